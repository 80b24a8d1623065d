// Stand-in for com.bosong.frescozoomablelib (double-tap gesture listener) built on android.view.GestureDetector.
package com.bosong.frescozoomablelib.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A double tap toggles the view between normal size and twice its size. */
public class d_2 extends GestureDetector.SimpleOnGestureListener {

    private static final float ZOOMED_SCALE = 2f;

    private final ZoomableDraweeView view;

    public d_2(ZoomableDraweeView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        float scale = view.getScaleX() > 1f ? 1f : ZOOMED_SCALE;
        view.setScaleX(scale);
        view.setScaleY(scale);
        return true;
    }
}
