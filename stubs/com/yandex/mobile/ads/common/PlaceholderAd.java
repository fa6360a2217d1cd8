/*
 * Part of the Yandex Mobile Ads stand-in: a full-screen placeholder ad, given by every load since
 * no ad server is here. It is loaded from the load's answer until show().
 */
package com.yandex.mobile.ads.common;

public abstract class PlaceholderAd {
    private String adUnitId;
    private boolean loaded;

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        AdLoading.answer(() -> {
            loaded = true;
            onLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            onShow();
        }
    }

    /** Tells the listener that the ad has loaded. */
    protected abstract void onLoaded();

    /** Tells the listener what showing the ad brings, in the order the SDK reports it. */
    protected abstract void onShow();
}
