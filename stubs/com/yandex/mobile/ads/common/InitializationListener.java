/*
 * Stand-in for the Yandex Mobile Ads SDK: told that the SDK is set up.
 */
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
