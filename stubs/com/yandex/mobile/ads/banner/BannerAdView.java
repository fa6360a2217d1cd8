/*
 * Stand-in for the Yandex Mobile Ads SDK's BannerAdView: with no ad server here a load shows a
 * placeholder ad, a plain labelled strip, and tells the listener it has loaded.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.yandex.mobile.ads.common.AdLoading;
import com.yandex.mobile.ads.common.AdRequest;

public class BannerAdView extends TextView {
    private String adUnitId;
    private AdSize adSize;
    private BannerAdEventListener listener;

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        AdLoading.answer(() -> {
            setBackgroundColor(Color.DKGRAY);
            setTextColor(Color.WHITE);
            setGravity(Gravity.CENTER);
            setText("Ad " + adUnitId);
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }
}
