// Stand-in for com.bosong.frescozoomablelib (gesture listener): a double tap toggles between normal and double size.
package com.bosong.frescozoomablelib.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final ZoomableDraweeView view;

    public DoubleTapGestureListener(ZoomableDraweeView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        float scale = view.getScaleX() > 1f ? 1f : 2f;
        view.setScaleX(scale);
        view.setScaleY(scale);
        return true;
    }
}
