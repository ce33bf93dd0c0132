// Stand-in for the Facebook SDK, which is a sign-in and ad service and is not rebuilt here: just
// what the app calls, so that its code runs. Nothing reaches Facebook.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * No ad network: loadAd() makes the ad loaded on the main looper and reports it, and show() closes
 * it at once.
 */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    loaded = true;
                    if (listener != null) {
                        listener.onAdLoaded(InterstitialAd.this);
                    }
                }
            }
        });
    }

    /** Stops a load in progress: the ad neither loads nor reports anything after this. */
    public void destroy() {
        destroyed = true;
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
