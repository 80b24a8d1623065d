// Stand-in for com.google.android.material (BottomSheetBehavior) built on android.view.View clicks.
package com.google.android.material.bottomsheet;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/** No dragging: a tap on the sheet toggles it collapsed (4) / expanded (3), telling the callbacks slide 0 or 1. */
public class BottomSheetBehavior {

    private static final WeakHashMap<View, BottomSheetBehavior> BEHAVIORS = new WeakHashMap<>();

    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    private int state = 4;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    private BottomSheetBehavior(View sheet) {
        sheet.setOnClickListener(v -> {
            state = 7 - state;
            for (BottomSheetCallback c : new ArrayList<>(callbacks)) {
                c.onSlide(v, state == 3 ? 1f : 0f);
                c.onStateChanged(v, state);
            }
        });
    }

    /** The behaviour of a sheet view (the same one for the same view). */
    public static BottomSheetBehavior from(View view) {
        // Works for any view and takes over its click listener, whereas the library throws unless
        // the view's layout params are CoordinatorLayout params holding this behaviour.
        return BEHAVIORS.computeIfAbsent(view, BottomSheetBehavior::new);
    }

    /** Adds a callback. */
    public void addBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.add(callback);
    }
}
