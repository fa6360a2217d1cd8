/*
 * Holds weak references to the views of one ad layout. The views are filled in through the nested
 * builder b and read back through single-letter getters. The builder keeps strong references until
 * a() copies each one into a WeakReference, so an a0 never keeps a view alive, and any getter
 * returns null once its view has been collected or if it was never set. Setter, field and getter
 * letters do not line up. For example, builder f(TextView) stores m, which becomes field n and is
 * read by n(). Builder a(ImageView) stores f, which becomes field g and is read by f().
 */
package com.yandex.mobile.ads.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class a0 {

    /**
     * Each field is final and fixed at construction, so binding a different view means building a
     * new a0.
     */
    private final WeakReference<TextView> p;
    private final WeakReference<View> a;
    private final WeakReference<TextView> c;
    private final WeakReference<TextView> d;
    private final WeakReference<View> m;
    private final WeakReference<TextView> e;
    private final WeakReference<ImageView> g;
    private final WeakReference<ImageView> j;
    private final WeakReference<ImageView> h;
    private final WeakReference<ImageView> i;
    private final WeakReference<MediaView> k;
    private final WeakReference<TextView> f;
    private final WeakReference<TextView> l;
    private final WeakReference<TextView> n;
    private final WeakReference<TextView> o;
    private final WeakReference<TextView> b_3;
    private final WeakReference<TextView> q;

    /**
     * Returns the view given to builder a(TextView), carried through builder field b into field
     * b_3.
     */
    public TextView a() {
        return b_3.get();
    }

    public TextView b() {
        return c.get();
    }

    public TextView c() {
        return d.get();
    }

    public TextView d() {
        return e.get();
    }

    public TextView e() {
        return f.get();
    }

    public ImageView f() {
        return g.get();
    }

    public ImageView g() {
        return h.get();
    }

    public ImageView h() {
        return i.get();
    }

    public ImageView i() {
        return j.get();
    }

    public MediaView j() {
        return k.get();
    }

    /**
     * Returns the root view passed to the builder constructor, the only view the builder requires.
     */
    public View k() {
        return a.get();
    }

    public TextView l() {
        return l.get();
    }

    public View m() {
        return m.get();
    }

    public TextView n() {
        return n.get();
    }

    public TextView o() {
        return o.get();
    }

    public TextView p() {
        return p.get();
    }

    public TextView q() {
        return q.get();
    }

    /**
     * Package-private, so instances come only from b.a(). The builder field on each right-hand
     * side decides which getter serves that view. Field e is the one slot with no builder source,
     * so d() always returns null.
     */
    a0(final b builder) {
        this.a = new WeakReference<>(builder.a);
        this.b_3 = new WeakReference<>(builder.b);
        this.c = new WeakReference<>(builder.c);
        this.d = new WeakReference<>(builder.d);
        // this view is never bound
        this.e = new WeakReference<>(null);
        this.f = new WeakReference<>(builder.e);
        this.g = new WeakReference<>(builder.f);
        this.h = new WeakReference<>(builder.g);
        this.i = new WeakReference<>(builder.h);
        this.j = new WeakReference<>(builder.i);
        this.k = new WeakReference<>(builder.j);
        this.l = new WeakReference<>(builder.k);
        this.m = new WeakReference<>(builder.l);
        this.n = new WeakReference<>(builder.m);
        this.o = new WeakReference<>(builder.n);
        this.p = new WeakReference<>(builder.o);
        this.q = new WeakReference<>(builder.p);
    }

    /**
     * Collects views with strong references. Every setter returns this for chaining, and a later
     * call to the same overload replaces the earlier view.
     */
    public static final class b {

        private TextView o;
        private final View a;
        private TextView c;
        private TextView d;
        private View l;
        private ImageView f;
        private ImageView i;
        private ImageView g;
        private ImageView h;
        private MediaView j;
        private TextView e;
        private TextView k;
        private TextView m;
        private TextView n;
        private TextView b;
        private TextView p;

        public b(final View adView) {
            this.a = adView;
        }

        public a0 a() {
            return new a0(this);
        }

        public b b(final TextView textView) {
            this.c = textView;
            return this;
        }

        public b c(final TextView textView) {
            this.d = textView;
            return this;
        }

        public b d(final TextView textView) {
            this.e = textView;
            return this;
        }

        public b e(final TextView textView) {
            this.k = textView;
            return this;
        }

        public b f(final TextView textView) {
            this.m = textView;
            return this;
        }

        public b g(final TextView textView) {
            this.n = textView;
            return this;
        }

        public b h(final TextView textView) {
            this.o = textView;
            return this;
        }

        public b i(final TextView textView) {
            this.p = textView;
            return this;
        }

        /**
         * Overloads are chosen by the argument's static type, so a TextView held in a View
         * variable goes to a(View), not here.
         */
        public b a(final TextView textView) {
            this.b = textView;
            return this;
        }

        public b b(final ImageView imageView) {
            this.g = imageView;
            return this;
        }

        public b c(final ImageView imageView) {
            this.h = imageView;
            return this;
        }

        public b d(final ImageView imageView) {
            this.i = imageView;
            return this;
        }

        public b a(final ImageView imageView) {
            this.f = imageView;
            return this;
        }

        public b a(final MediaView mediaView) {
            this.j = mediaView;
            return this;
        }

        /**
         * Stores into l, which is read back through m().
         */
        public b a(final View view) {
            this.l = view;
            return this;
        }
    }
}
