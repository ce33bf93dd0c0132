// Stand-in for the Facebook SDK, which is a sign-in and ad service and is not rebuilt here: just
// what the app calls, so that its code runs. Nothing reaches Facebook.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
