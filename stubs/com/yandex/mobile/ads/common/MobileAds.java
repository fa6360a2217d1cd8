/*
 * Stand-in for the Yandex Mobile Ads SDK, which no registry serves: there is nothing to set up,
 * so the listener is told at once, on the main thread, that initialisation is done.
 */
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    public static void initialize(Context context, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }
}
