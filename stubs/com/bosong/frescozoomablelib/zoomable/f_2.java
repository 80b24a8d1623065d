// Stand-in for com.bosong.frescozoomablelib (swipe-down support): holds the swipe listener type.
package com.bosong.frescozoomablelib.zoomable;

public final class f_2 {

    /** a: progress (distance / height) while swiping down; b: the distance at release. */
    public interface b {
        void a(float progress);

        void b(float current);
    }
}
