// Stand-in for com.tiagosantos.enchantedviewpager (EnchantedViewPager) built on the ViewPager stand-in.
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager that can shrink (X) and fade (Y) the pages beside the current one. */
public class EnchantedViewPager extends ViewPager {

    private boolean scale, fade;

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void X() {
        scale = true;
        requestLayout();
    }

    public void Y() {
        fade = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            boolean current = page.getLeft() == getPaddingLeft();
            if (scale) {
                page.setScaleX(current ? 1f : 0.9f);
                page.setScaleY(current ? 1f : 0.9f);
            }
            if (fade)
                page.setAlpha(current ? 1f : 0.5f);
        }
    }
}
