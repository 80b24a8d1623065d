// Stand-in for com.tiagosantos.enchantedviewpager (EnchantedViewPager) built on the ViewPager stand-in.
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager that can shrink (X) and fade (Y) the pages beside the current one. */
public class EnchantedViewPager extends ViewPager {

    private static final float SIDE_SCALE = 0.9f;
    private static final float SIDE_ALPHA = 0.5f;

    private boolean scalePages;
    private boolean fadePages;

    public EnchantedViewPager(Context context) {
        super(context);
    }

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shrinks the pages beside the current one. */
    public void X() {
        scalePages = true;
        requestLayout();
    }

    /** Fades the pages beside the current one. */
    public void Y() {
        fadePages = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            boolean current = page.getLeft() == getPaddingLeft();
            if (scalePages) {
                page.setScaleX(current ? 1f : SIDE_SCALE);
                page.setScaleY(current ? 1f : SIDE_SCALE);
            }
            if (fadePages) {
                page.setAlpha(current ? 1f : SIDE_ALPHA);
            }
        }
    }
}
