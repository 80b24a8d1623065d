/*
 * Registered as an item-touch listener, it watches touches without consuming them. Every event
 * goes to a GestureDetector, and a completed single tap over a child is reported to
 * ItemClickListener. Scrolling and the children's own clicks keep working because interception
 * always returns false.
 */
package com.evrezo.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a tap on a RecyclerView child into onItemClick with that child's adapter position.
 */
public class RecyclerClickHelper implements RecyclerView.OnItemTouchListener {

    private ItemClickListener listener;
    private GestureDetector detector;
    /**
     * Set when a child asks not to be intercepted; cleared at the next touch down.
     */
    private boolean disallowIntercept;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerClickHelper(Context context, ItemClickListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only a single tap-up is claimed. Long presses, flings and scrolls leave
                // onTouchEvent returning false, so they never produce a click.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            disallowIntercept = false;
        }
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The detector sees every event, so it reports a tap only on the finger-up of one.
        if (child != null && listener != null && detector.onTouchEvent(e) && !disallowIntercept) {
            // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a child that is
            // being removed, and that value is passed on unchanged.
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        detector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The request is stored here rather than passed on, so it only affects whether this helper
        // reports taps.
        this.disallowIntercept = disallowIntercept;
    }
}
