// Stand-in for the Facebook SDK, which is a sign-in and ad service and is not rebuilt here: just
// what the app calls, so that its code runs. Nothing reaches Facebook.
package com.facebook.share.model;

/** The app builds it empty, so it has no hashtag. */
public class ShareHashtag {

    public String getHashtag() {
        return null;
    }

    public static class Builder {

        public ShareHashtag build() {
            return new ShareHashtag();
        }
    }
}
