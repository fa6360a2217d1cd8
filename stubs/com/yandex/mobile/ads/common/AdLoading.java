/*
 * Part of the Yandex Mobile Ads stand-in: with no ad server here each load is answered with a
 * placeholder ad, on the main thread, as the SDK answers.
 */
package com.yandex.mobile.ads.common;

import android.os.Handler;
import android.os.Looper;

public final class AdLoading {
    private AdLoading() {
    }

    public static void answer(Runnable onAdLoaded) {
        new Handler(Looper.getMainLooper()).post(onAdLoaded);
    }
}
