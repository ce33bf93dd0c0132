// Stand-in for the Facebook SDK, which is a sign-in and ad service and is not rebuilt here: just
// what the app calls, so that its code runs. Nothing reaches Facebook.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** No ad network: loadAd() makes the ad loaded, and show() closes it at once. */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Reports display and dismissal, on the main looper, to the listener set by then. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
    }
}
