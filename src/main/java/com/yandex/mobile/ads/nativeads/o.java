/*
 * Tracks the in-flight load tasks of type p for one Context, all under the single lock a. Each
 * load method creates a p with this instance and adds it to list c. It then gives the task the
 * stored listener for its kind of load and starts it with the caller's arguments. The three
 * setters store a listener and push it to every task still in the list. Tasks leave the list
 * through a(p), or all at once through a().
 */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;

import com.yandex.mobile.ads.impl.no0;
import com.yandex.mobile.ads.impl.r01;
import com.yandex.mobile.ads.impl.so0;

import java.util.ArrayList;
import java.util.List;

class o implements no0 {

    /**
     * Guarded by a; every read and write of this list happens inside synchronized (a).
     */
    private final List<p> c;
    private final Object a = new Object();
    private final Context b;
    private NativeAdLoadListener d;
    private NativeBulkAdLoadListener e;
    private SliderAdLoadListener f;

    o(Context context) {
        this.b = context;
        c = new ArrayList<>();
    }

    @Override
    public void a(final p requestTask) {
        synchronized (a) {
            c.remove(requestTask);
        }
    }

    void b(
            final NativeAdRequestConfiguration adRequestConfiguration,
            final com.yandex.mobile.ads.base.t nativeAdViewBinder,
            final com.yandex.mobile.ads.base.u sliderView,
            final r01<so0> listener
    ) {
        synchronized (a) {
            final p requestTask = new p(b, this);
            c.add(requestTask);
            // Gets the slider listener f as it is at this moment, including null if none has been
            // set.
            requestTask.a(f);
            requestTask.a(adRequestConfiguration, nativeAdViewBinder, sliderView, listener);
        }
    }

    void a(final NativeAdLoadListener adLoadListener) {
        synchronized (a) {
            this.d = adLoadListener;
            // Every pending task receives the new listener, not only single-ad loads, so a
            // listener set after a load started still reaches that task.
            for (final p requestTask : c) {
                requestTask.a(adLoadListener);
            }
        }
    }

    void a(final NativeBulkAdLoadListener adLoadListener) {
        synchronized (a) {
            this.e = adLoadListener;
            for (final p requestTask : c) {
                requestTask.a(adLoadListener);
            }
        }
    }

    public void a(final SliderAdLoadListener adLoadListener) {
        synchronized (a) {
            this.f = adLoadListener;
            for (final p requestTask : c) {
                requestTask.a(adLoadListener);
            }
        }
    }

    void a(
            final NativeAdRequestConfiguration adRequestConfiguration,
            final com.yandex.mobile.ads.base.t nativeAdViewBinder,
            final com.yandex.mobile.ads.base.u adView,
            final r01<so0> listener
    ) {
        synchronized (a) {
            final p requestTask = new p(b, this);
            c.add(requestTask);
            requestTask.a(d);
            requestTask.a(adRequestConfiguration, nativeAdViewBinder, adView, listener);
        }
    }

    void a(
            final NativeAdRequestConfiguration adRequestConfiguration,
            final com.yandex.mobile.ads.base.t nativeAdViewBinder,
            final com.yandex.mobile.ads.base.u adView,
            final r01<so0> listener,
            final int count
    ) {
        synchronized (a) {
            final p requestTask = new p(b, this);
            c.add(requestTask);
            requestTask.a(e);
            requestTask.a(adRequestConfiguration, nativeAdViewBinder, adView, listener, count);
        }
    }

    /**
     * Calls a() on each task first and only then empties the list, all while holding the lock.
     */
    void a() {
        synchronized (a) {
            for (final p requestTask : c) {
                requestTask.a();
            }
            c.clear();
        }
    }
}
