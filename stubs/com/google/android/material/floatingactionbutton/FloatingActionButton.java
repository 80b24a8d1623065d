// Stand-in for com.google.android.material (FloatingActionButton) built on android.widget.ImageButton.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** An image button that can be shown and hidden. */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** show */
    public void t() {
        setVisibility(VISIBLE);
    }

    /** hide */
    public void l() {
        setVisibility(GONE);
    }
}
