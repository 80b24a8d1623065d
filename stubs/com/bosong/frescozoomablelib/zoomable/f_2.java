// Stand-in for com.bosong.frescozoomablelib (swipe-down support), holds the swipe listener type.
package com.bosong.frescozoomablelib.zoomable;

/** Holder of the swipe-down listener type. */
public final class f_2 {

    private f_2() {
    }

    /** Hears a downward swipe: a with the progress (distance / view height), b with the distance at release. */
    public interface b {
        void a(float progress);

        void b(float current);
    }
}
