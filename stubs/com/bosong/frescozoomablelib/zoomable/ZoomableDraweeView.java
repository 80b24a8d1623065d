// Stand-in for com.bosong.frescozoomablelib (ZoomableDraweeView) built on android.widget.ImageView.
package com.bosong.frescozoomablelib.zoomable;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.facebook.drawee.controller.AbstractDraweeController;

/**
 * Shows a plain placeholder instead of downloading, feeds touches to the tap listener and follows
 * a downward swipe, reporting it to the swipe listener.
 */
public class ZoomableDraweeView extends ImageView {

    private GestureDetector taps;
    private f_2.b swipe;
    private float downY;

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTapListener(DoubleTapGestureListener listener) {
        taps = new GestureDetector(getContext(), listener);
    }

    /** Shows the placeholder and tells the controller's listener the image is set. */
    public void setController(AbstractDraweeController controller) {
        // The controller's image is never loaded: a grey fill is shown and the listener hears
        // onFinalImageSet within this call, whereas Fresco reports the final image later, once it
        // has been fetched and decoded.
        setImageDrawable(new ColorDrawable(0xFF424242));
        controller.onAttach();
    }

    public void setSwipeDownListener(f_2.b listener) {
        swipe = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (taps != null)
            taps.onTouchEvent(e);
        float distance = Math.max(0f, e.getRawY() - downY);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationY(distance);
                if (swipe != null)
                    swipe.a(getHeight() > 0 ? distance / getHeight() : 0f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setTranslationY(0f);
                if (swipe != null)
                    swipe.b(distance);
        }
        return true;
    }
}
