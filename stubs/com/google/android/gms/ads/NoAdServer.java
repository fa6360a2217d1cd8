/*
 * Part of the Google Mobile Ads stand-in: answers every load later on the main thread, as a
 * network SDK does, with the error that no ad server can be reached.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class NoAdServer {
    private NoAdServer() {
    }

    public static void failLater(Consumer<LoadAdError> onAdFailedToLoad) {
        new Handler(Looper.getMainLooper()).post(() -> onAdFailedToLoad.accept(LoadAdError.NO_AD_SERVER));
    }
}
