/*
 * Stand-in for the Yandex Mobile Ads SDK's RewardedAd: showing the placeholder ad reports it
 * shown, then the reward, then its dismissal.
 */
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.common.PlaceholderAd;

public class RewardedAd extends PlaceholderAd {
    private RewardedAdEventListener listener;

    public RewardedAd(Context context) {
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onAdLoaded();
    }

    @Override
    protected void onShow() {
        listener.onAdShown();
        listener.onRewarded(new Reward() {
        });
        listener.onAdDismissed();
    }
}
