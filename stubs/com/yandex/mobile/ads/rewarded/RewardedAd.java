/*
 * Stand-in for the Yandex Mobile Ads SDK's RewardedAd: with no ad server here a load gives a
 * placeholder ad; it is loaded from then until show(), which reports it shown, then the reward,
 * then its dismissal.
 */
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.common.AdLoading;
import com.yandex.mobile.ads.common.AdRequest;

public class RewardedAd {
    private String adUnitId;
    private RewardedAdEventListener listener;
    private boolean loaded;

    public RewardedAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        AdLoading.answer(() -> {
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onAdShown();
        listener.onRewarded(new Reward() {
        });
        listener.onAdDismissed();
    }
}
