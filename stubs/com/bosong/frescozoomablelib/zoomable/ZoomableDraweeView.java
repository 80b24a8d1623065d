// Stand-in for com.bosong.frescozoomablelib (ZoomableDraweeView) built on android.widget.ImageView.
package com.bosong.frescozoomablelib.zoomable;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image view for one controller: it shows a plain placeholder instead of downloading, feeds
 * touches to the tap listener and follows a downward swipe, reporting it to the swipe listener.
 */
public class ZoomableDraweeView extends ImageView {

    private static final int PLACEHOLDER_COLOR = 0xFF424242;

    private GestureDetector tapDetector;
    private f_2.b swipeDownListener;
    private float downY;

    public ZoomableDraweeView(Context context) {
        super(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTapListener(d_2 listener) {
        tapDetector = new GestureDetector(getContext(), listener);
    }

    /** Shows the placeholder and tells the controller's listener the image is set. */
    public void setController(com.facebook.drawee.d.a controller) {
        setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
        if (controller != null) {
            controller.onAttach();
        }
    }

    public void setSwipeDownListener(f_2.b listener) {
        swipeDownListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tapDetector != null) {
            tapDetector.onTouchEvent(event);
        }
        float distance = Math.max(0f, event.getRawY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationY(distance);
                if (swipeDownListener != null) {
                    swipeDownListener.a(getHeight() > 0 ? distance / getHeight() : 0f);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setTranslationY(0f);
                if (swipeDownListener != null) {
                    swipeDownListener.b(distance);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
