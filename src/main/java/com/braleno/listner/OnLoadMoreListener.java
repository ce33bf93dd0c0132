package com.braleno.listner;

public interface OnLoadMoreListener {
    void onLoadMore();
}
