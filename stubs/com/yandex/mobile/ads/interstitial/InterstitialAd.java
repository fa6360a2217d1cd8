/*
 * Stand-in for the Yandex Mobile Ads SDK's InterstitialAd: showing the placeholder ad reports it
 * shown, then dismissed.
 */
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.PlaceholderAd;

public class InterstitialAd extends PlaceholderAd {
    private InterstitialAdEventListener listener;

    public InterstitialAd(Context context) {
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onAdLoaded();
    }

    @Override
    protected void onShow() {
        listener.onAdShown();
        listener.onAdDismissed();
    }
}
