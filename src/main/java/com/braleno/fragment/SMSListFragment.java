/*
 * Shows a paged list of SMS texts for one category and subcategory, fetched with Volley GET
 * requests and parsed from JSON into smsList, which the inner adapter renders directly. Scrolling
 * near the end adds a null loading row and, after a one second delay, requests the next page. The
 * parse and error paths remove that row and re-enable loading. Each row can be copied, shared
 * through a chooser, or sent to WhatsApp. A share_counter kept in preferences makes every second
 * such tap go through a Facebook interstitial ad, which is preloaded on the tap before.
 */
package com.braleno.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.braleno.R;
import com.braleno.bean.SMS;
import com.braleno.listner.OnLoadMoreListener;
import com.braleno.utils.Network;
import com.braleno.utils.SharedPrefrences;
import com.braleno.utils.Utils;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSListFragment extends Fragment {

    /**
     * Bound by ButterKnife in onCreateView; initUI and the adapter constructor both use it, so it
     * must be bound before either runs.
     */
    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    /**
     * Taken from getActivity() in initUI and used as the Context for the request queue, dialog,
     * toasts and preferences.
     */
    Activity activity;
    private static String TAG = SMSListFragment.class.getName();

    /**
     * Read from the fragment arguments and left null when there are none; cat_id and subcat_id go
     * into every request URL, and subcat_name becomes the action bar title in onResume.
     */
    String cat_id, subcat_id, subcat_name;

    Unbinder unbinder;
    ArrayList<SMS> smsList;
    SMSListAdapter smsListAdapter;
    /**
     * One-based number of the next page to request; it is advanced only after a response parses
     * without a JSONException. While it is 1, no loading row is in the list.
     */
    int page = 1;
    /**
     * Stays 0 until a response with success "true" arrives, so before then onLoadMore never adds a
     * loading row or requests anything.
     */
    int totalpg;
    /**
     * Static, so the failure count is shared by every instance of this fragment and persists
     * across them until a response or a third failure resets it.
     */
    static int API_COUNTER = 1;
    /**
     * Shown for the first page and by the ad listeners, and dismissed on the parse, failure and
     * ad-displayed paths.
     */
    ProgressDialog progressDialog;
    /**
     * Request code for the chooser and WhatsApp activities started with startActivityForResult;
     * their results reach onActivityResult and go on to callbackManager.
     */
    public static final int SHARE_CODE = 333;
    ShareDialog shareDialog;
    private CallbackManager callbackManager;
    /**
     * Holds 1 or 2 in practice and mirrors the "share_counter" preference, which every row action
     * rereads before deciding whether an ad is due.
     */
    private int share_counter;
    /**
     * Replaced by a fresh instance that starts loading whenever a tap raises share_counter to 2,
     * so a later tap shows the ad loaded for it.
     */
    InterstitialAd interstitialAd;
    /**
     * Created on first use in callSMSListAPI and reused for later pages and retries.
     */
    RequestQueue queue;

    /**
     * Reports the outcome of the share dialog as toasts; it receives results only after initFB
     * registers it, through callbackManager in onActivityResult.
     */
    private FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            Utils.showToast(activity, "Successfully posted");

        }

        @Override
        public void onCancel() {
            Utils.showToast(activity, "Sharing cancelled");

        }

        @Override
        public void onError(FacebookException e) {
            Log.v(TAG, e.getMessage());
        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        View root = inflater.inflate(R.layout.fragment_sms_list, container, false);
        // Binding comes before initUI, which needs recycleView; the Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        initUI();
        return root;
    }

    private void initUI() {
        activity = getActivity();

        Bundle bundle = getArguments();

        if (bundle != null) {
            cat_id = bundle.getString("cat_id");
            subcat_id = bundle.getString("subcat_id");
            subcat_name = bundle.getString("subcat_name");
        }

        try
        {
            // A missing or non-numeric preference makes parseInt throw, and the catch falls back
            // to 1, so a first run starts with no ad due.
            share_counter = Integer.parseInt(SharedPrefrences.getStringPref(activity,"share_counter"));
        }
        catch (Exception ex)
        {
            share_counter = 1;
        }

        //setup FB
        initFB();

        // This instance is never loaded. If the stored counter is already 2, the first tap finds
        // isAdLoaded false, performs the action directly and destroys it.
        interstitialAd = new InterstitialAd(activity, getResources().getString(R.string.fb_intertitial_id));

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // Not cancelable, so only the dismiss calls in the response, error and ad paths close it.
        progressDialog.setCancelable(false);

        smsList = new ArrayList<>();
        // The layout manager is set before the adapter is built, because the SMSListAdapter
        // constructor casts recycleView.getLayoutManager() to LinearLayoutManager.
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        smsListAdapter = new SMSListAdapter();
        recycleView.setAdapter(smsListAdapter);

        // The scroll listener sets isLoading even when this adds nothing. Once page is past
        // totalpg, for example page 4 with totalpg 3, no further page is requested.
        smsListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add progress item
                Log.e("haint", "Load More");
                //add null , so the adapter will check view_type and show progress bar at bottom

                if (page <= totalpg) {
                    // getItemViewType maps this null to the loading row. The response or error
                    // path removes it from the end before adding new items.
                    smsList.add(null);

                    smsListAdapter.notifyItemInserted(smsList.size() - 1);

                    // The Handler is created on the main thread, since onLoadMore comes from
                    // onScrolled, so the request is queued from there one second later and uses
                    // whatever page holds at that moment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callSMSListAPI(cat_id, subcat_id);
                        }
                    }, 1000);
                }
            }
        });

        // Without a network, no request is made and the list stays empty; onLoadMore does nothing
        // either, because totalpg is still 0.
        if (Network.isNetworkAvailable(activity)) {
            progressDialog.show();
            callSMSListAPI(cat_id, subcat_id);
        }
    }

    /**
     * The casts require the host activity to be an AppCompatActivity with a support action bar.
     * The title is set again each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle(subcat_name);
    }

    private void initFB() {
        // The SDK is initialized before the ShareDialog is built, using the application context so
        // that it does not hold the activity.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, callback);
    }

    /**
     * Every result, including SHARE_CODE ones from the chooser and WhatsApp, is passed to
     * callbackManager, which is built in initFB during onCreateView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Requests the page held in the page field at call time, not at response time. A success goes
     * to parseGetSMSListResponse, and a failure either retries at once with a new request or gives
     * up.
     */
    private void callSMSListAPI(final String catId, final String subCatId) {

        // A single queue serves all pages and retries, so requests made during one fragment's life
        // share its cache and threads.
        if (queue == null) queue = Volley.newRequestQueue(activity);
        StringRequest sr = new StringRequest(Request.Method.GET,
                "http://sms-service.example/webservice/post.php?catid=" + catId + "&subcatid=" + subCatId + "&page=" + String.valueOf(page),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Resetting on any success means a later failure sequence starts its count
                        // from 1 again.
                        API_COUNTER = 1;
                        parseGetSMSListResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // retry up to three times before giving up
                        if (API_COUNTER == 3) {
                            // Reached on the third consecutive failure: the first sees 1, retries
                            // and sets 2; the second sees 2, retries and sets 3; the third sees 3
                            // and stops. That is one request plus two retries, with the dialog
                            // left up in between.
                            API_COUNTER = 1;

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // A later page's loading row goes, so that the next scroll asks again.
                            if (page != 1) {
                                smsList.remove(smsList.size() - 1);
                                // After the remove, size() equals the index the loading row had;
                                // for example, 21 rows including the row leave 20, and index 20 is
                                // reported removed.
                                smsListAdapter.notifyItemRemoved(smsList.size());
                            }
                            // Clearing isLoading lets the next scroll call onLoadMore again; page
                            // has not advanced, so the same page is requested.
                            smsListAdapter.setLoaded();
                            Utils.showToast(activity, activity.getResources().getString(R.string.msg_failed));
                        } else {
                            // Each retry builds a new request from the current page, and adds it
                            // to the same RequestQueue through callSMSListAPI.
                            callSMSListAPI(cat_id, subCatId);
                            // Volley posts callbacks to the main thread, and this callback is
                            // running there, so the increment happens before the retry's own
                            // response or error can be handled.
                            API_COUNTER++;
                        }
                    }
                });

        queue.add(sr);
    }

    /**
     * A null response is ignored. Otherwise the loading row is removed, items are appended and
     * page is advanced, and any JSONException still clears the loading flag and the dialog.
     */
    private void parseGetSMSListResponse(String response) {
        if (response != null) {
            try {
                // For any page after the first, the last item is the null added by onLoadMore,
                // because later pages are requested only from there. It is removed before parsing
                // so that it also goes when parsing fails.
                if (page != 1) {
                    //here remove prog bar
                    smsList.remove(smsList.size() - 1);
                    smsListAdapter.notifyItemRemoved(smsList.size());
                }

                // The expected body is an object whose "postsms" array holds at its first index an
                // object with "success", "totalpg" and "sms_list", each entry of which has
                // "sms_id" and "sms_desc".
                JSONObject jsonRootObject = new JSONObject(response);

                JSONArray jsonArray = jsonRootObject.getJSONArray("postsms");

                JSONObject jsonObject = jsonArray.getJSONObject(0);
                // When success is not "true", no items are added and totalpg keeps its old value,
                // yet page still advances below.
                if (jsonObject.getString("success").equals("true")) {
                    //sms list
                    totalpg = Integer.parseInt(jsonObject.getString("totalpg"));

                    JSONArray JArraySMSList = jsonObject.getJSONArray("sms_list");
                    for (int j = 0; j < JArraySMSList.length(); j++) {

                        JSONObject JOSMSList = JArraySMSList.getJSONObject(j);

                        SMS oSMS = new SMS();
                        oSMS.sms_id = JOSMSList.getString("sms_id");
                        oSMS.sms_desc = JOSMSList.getString("sms_desc");

                        // skip entries whose description is null
                        if (!oSMS.sms_desc.equals("null")) {
                            // getString turns a JSON null into the text "null", which is why the
                            // check above compares strings rather than testing for a null
                            // reference.
                            smsList.add(oSMS);
                        }
                    }
                }

                // A full rebind is used instead of a range insert, so all visible rows are bound
                // again and their click listeners are set anew.
                smsListAdapter.notifyDataSetChanged();
                smsListAdapter.setLoaded();

                // For example, with totalpg 3, pages 1 to 3 are requested in turn; after page 3
                // parses, page becomes 4 and onLoadMore adds nothing more.
                page++;
                progressDialog.dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
                // The loading row was already removed above and page is not advanced, so the next
                // scroll asks for the same page again.
                smsListAdapter.setLoaded();
                progressDialog.dismiss();
            }
        }

    }

    /**
     * Holds the views of one SMS row; it is static, so it keeps no reference to the fragment.
     */
    static class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSMS;
        public RelativeLayout relCopy, relShare, relWhatsapp;
        public ShareButton shareButton;

        public UserViewHolder(View view) {
            super(view);
            tvSMS = view.findViewById(R.id.tvSMS);
            relCopy = view.findViewById(R.id.relCopy);
            relShare = view.findViewById(R.id.relShare);
            relWhatsapp = view.findViewById(R.id.relWhatsapp);
            shareButton = view.findViewById(R.id.fb_share_button);

        }
    }

    /**
     * Holds the spinner for the null row that marks a page being loaded.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Reads smsList from the fragment directly instead of keeping its own copy, so every change to
     * that list must be followed by a notify call on this adapter.
     */
    class SMSListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;

        private OnLoadMoreListener mOnLoadMoreListener;

        private boolean isLoading;
        /**
         * Loading starts when the last visible position is within this many rows of the end; for
         * example, with 20 items, last visible index 15 gives 20 <= 15 + 5 and triggers it.
         */
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;

        public SMSListAdapter() {

            // This cast is why initUI sets the LinearLayoutManager before constructing the
            // adapter; with no layout manager set, the listener would later fail with a
            // NullPointerException.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycleView
                    .getLayoutManager();

            recycleView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // The scroll listener reads positions from the layout manager, which
                            // counts the loading row too.
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            if (!isLoading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // End has been reached
                                if (mOnLoadMoreListener != null) {
                                    mOnLoadMoreListener.onLoadMore();
                                }
                                // Set after onLoadMore returns; only setLoaded, called from the
                                // parse and failure paths, clears it again.
                                isLoading = true;
                            }
                        }
                    });
        }

        public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is the loading row added by onLoadMore; any other entry is an SMS.
            return smsList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(activity).inflate(R.layout.list_sms_item, parent, false);
                return new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(activity).inflate(R.layout.layout_loading_item, parent, false);
                return new LoadingViewHolder(view);
            }
            // getItemViewType returns only the two types above, so this return is not reached.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof UserViewHolder) {
                // Listeners are set again on every bind, because holders are recycled and each
                // listener captures the holder whose text it copies or sends.
                final SMS sms = smsList.get(position);
                final UserViewHolder userViewHolder = (UserViewHolder) holder;

                // The flag-taking overload exists from API 24 onward; both branches render the
                // HTML, so the text that is copied or shared below is the rendered text, not the
                // raw markup.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    userViewHolder.tvSMS.setText(Html.fromHtml(sms.sms_desc, Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
                } else {
                    userViewHolder.tvSMS.setText(Html.fromHtml(sms.sms_desc)); // or for older api
                }

                // The quote is taken from the rendered TextView, so it has to be built after
                // setText above.
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.allstatusmessage"))
                        .setShareHashtag(new ShareHashtag.Builder().build())
                        .setQuote(userViewHolder.tvSMS.getText().toString())
                        .build();
                userViewHolder.shareButton.setShareContent(content);

                // Every second action across the copy, share and WhatsApp buttons goes through the
                // ad. Counter 1 copies at once and rises to 2, which preloads an ad; at counter 2
                // the ad is shown and the copy happens when it closes, or, if no ad is loaded, the
                // copy happens directly. Either way the counter returns to 1.
                userViewHolder.relCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try
                        {
                            // The counter is reread from preferences on each tap, so the three
                            // buttons share one count.
                            share_counter = Integer.parseInt(SharedPrefrences.getStringPref(getActivity(),"share_counter"));
                        }
                        catch (Exception ex)
                        {
                            share_counter = 1;
                        }


                        // Counter 2 means the previous tap preloaded an ad. If the ad has not
                        // loaded yet, the text is copied right away instead and the ad is dropped,
                        // as it would not be shown. In both cases the counter is stored back as 1.
                        if (share_counter == 2) {
                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            }
                            else
                            {
                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("Copied", userViewHolder.tvSMS.getText().toString());
                                clipboard.setPrimaryClip(clip);
                                Utils.showToast(getActivity(), "Copied");
                                interstitialAd.destroy();
                            }

                            // The listener is attached after show() is called.
                            // onInterstitialDismissed then performs the copy, and the dialog
                            // opened in onAdLoaded is closed in onInterstitialDisplayed.
                            interstitialAd.setAdListener(new InterstitialAdListener() {

                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {

                                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("Copied", userViewHolder.tvSMS.getText().toString());
                                    clipboard.setPrimaryClip(clip);
                                    Utils.showToast(getActivity(), "Copied");
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    Log.d("tag", "===== onError");
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    progressDialog.show();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }
                            });

                            share_counter = 1;
                            // Stored back as 1 whether the ad was shown or destroyed, so the next
                            // tap acts directly and preloads again.
                            SharedPrefrences.storeStringPref(getActivity(), "share_counter", String.valueOf(share_counter));

                        }else {

                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Copied", userViewHolder.tvSMS.getText().toString());
                            clipboard.setPrimaryClip(clip);
                            Utils.showToast(getActivity(), "Copied");

                            // Going from 1 to 2 stores the value before the ad is created, so the
                            // next tap reads 2 even if this fragment is recreated in between.
                            share_counter++;
                            SharedPrefrences.storeStringPref(getActivity(),"share_counter",String.valueOf(share_counter));

                            if (share_counter == 2)
                            {
                                // The previous instance is replaced without being destroyed;
                                // loading starts now so the ad can be ready by the next tap.
                                interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.fb_intertitial_id));
                                interstitialAd.loadAd();
                            }
                        }
                    }
                });

                // Uses the same counter scheme as copy. The direct path opens the chooser with
                // startActivityForResult and SHARE_CODE, while the ad paths use plain
                // startActivity.
                userViewHolder.relShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try
                        {
                            share_counter = Integer.parseInt(SharedPrefrences.getStringPref(activity,"share_counter"));
                        }
                        catch (Exception ex)
                        {
                            share_counter = 1;
                        }


                        // At counter 2, either the loaded ad is shown and the chooser opens when
                        // it closes, or the chooser opens at once and the unloaded ad is
                        // destroyed.
                        if (share_counter == 2) {
                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            }
                            else {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, userViewHolder.tvSMS.getText().toString());
                                startActivity(Intent.createChooser(sendIntent, "Share via"));
                                interstitialAd.destroy();
                            }

                            interstitialAd.setAdListener(new InterstitialAdListener() {

                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    sendIntent.setType("text/plain");
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, userViewHolder.tvSMS.getText().toString());
                                    startActivity(Intent.createChooser(sendIntent, "Share via"));
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    Log.d("tag", "===== onError");
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    progressDialog.show();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }
                            });

                            share_counter = 1;
                            SharedPrefrences.storeStringPref(activity,"share_counter",String.valueOf(share_counter));
                        }
                        else
                        {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, userViewHolder.tvSMS.getText().toString());
                            // Opening the chooser for a result sends its outcome through
                            // onActivityResult to callbackManager.
                            startActivityForResult(Intent.createChooser(sendIntent, "Share via"), SHARE_CODE);

                            share_counter++;
                            SharedPrefrences.storeStringPref(activity,"share_counter",String.valueOf(share_counter));

                            if (share_counter == 2)
                            {
                                interstitialAd = new InterstitialAd(activity, getResources().getString(R.string.fb_intertitial_id));
                                interstitialAd.loadAd();
                            }
                        }
                    }
                });

                // Uses the same counter scheme again. Only the direct path targets WhatsApp
                // through setPackage; when an ad is due, the text goes through the general chooser
                // instead.
                userViewHolder.relWhatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try
                        {
                            share_counter = Integer.parseInt(SharedPrefrences.getStringPref(activity,"share_counter"));
                        }
                        catch (Exception ex)
                        {
                            share_counter = 1;
                        }


                        if (share_counter == 2)
                        {
                            // Both the no-ad branch here and the dismiss callback below open a
                            // chooser rather than WhatsApp itself.
                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            }else {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, userViewHolder.tvSMS.getText().toString());
                                startActivity(Intent.createChooser(sendIntent, "Share via"));
                                interstitialAd.destroy();
                            }

                            interstitialAd.setAdListener(new InterstitialAdListener() {

                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    sendIntent.setType("text/plain");
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, userViewHolder.tvSMS.getText().toString());
                                    startActivity(Intent.createChooser(sendIntent, "Share via"));
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    Log.d("tag", "===== onError");
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    progressDialog.show();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }
                            });

                            share_counter = 1;
                            SharedPrefrences.storeStringPref(activity,"share_counter",String.valueOf(share_counter));
                        }
                        else
                        {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.setPackage("com.whatsapp");

                            intent.putExtra(Intent.EXTRA_TEXT, userViewHolder.tvSMS.getText().toString());
                            // If no installed activity matches the package, startActivityForResult
                            // throws ActivityNotFoundException, which is reported with a toast.
                            try {
                                startActivityForResult(intent, SHARE_CODE);
                            } catch (ActivityNotFoundException ex) {
                                Utils.showToast(activity, "Whatsapp have not been installed.");
                            }

                            // The counter advances even when WhatsApp is missing, so a failed
                            // attempt still counts toward the next ad.
                            share_counter++;
                            SharedPrefrences.storeStringPref(activity,"share_counter",String.valueOf(share_counter));

                            if (share_counter == 2)
                            {
                                interstitialAd = new InterstitialAd(activity, getResources().getString(R.string.fb_intertitial_id));
                                interstitialAd.loadAd();
                            }
                        }
                    }
                });

            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                // Indeterminate because the row only shows that a request is pending, not its
                // progress.
                loadingViewHolder.progressBar.setIndeterminate(true);
            }

        }

        @Override
        public int getItemCount() {
            // Guards against calls made before initUI has created smsList.
            return smsList == null ? 0 : smsList.size();
        }

        /**
         * Lets the scroll listener call onLoadMore again; the parse and failure paths both call
         * it, so a failed page does not block further loading.
         */
        public void setLoaded() {
            isLoading = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, recycleView is null, and anything that reaches it through initUI or the
        // adapter constructor must run only while the view exists.
        unbinder.unbind();
    }


}
