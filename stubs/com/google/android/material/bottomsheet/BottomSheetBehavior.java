// Stand-in for com.google.android.material (BottomSheetBehavior) built on android.view.View clicks.
package com.google.android.material.bottomsheet;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * The sheet behaviour of a view. Without a coordinator layout there is no dragging: a tap on the
 * sheet toggles it between collapsed and expanded and tells the callbacks (slide 0 or 1).
 */
public class BottomSheetBehavior {

    private static final int STATE_EXPANDED = 3;
    private static final int STATE_COLLAPSED = 4;

    private static final WeakHashMap<View, BottomSheetBehavior> BEHAVIORS = new WeakHashMap<>();

    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    private int state = STATE_COLLAPSED;

    /** Hears the sheet's state and slide offset. */
    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    private BottomSheetBehavior(View sheet) {
        sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state = state == STATE_COLLAPSED ? STATE_EXPANDED : STATE_COLLAPSED;
                for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
                    callback.onSlide(v, state == STATE_EXPANDED ? 1f : 0f);
                    callback.onStateChanged(v, state);
                }
            }
        });
    }

    /** The behaviour of a sheet view (the same one for the same view). */
    public static BottomSheetBehavior from(View view) {
        BottomSheetBehavior behavior = BEHAVIORS.get(view);
        if (behavior == null) {
            behavior = new BottomSheetBehavior(view);
            BEHAVIORS.put(view, behavior);
        }
        return behavior;
    }

    /** Adds a callback. */
    public void c0(BottomSheetCallback callback) {
        callbacks.add(callback);
    }
}
