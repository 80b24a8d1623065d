// Stand-in for com.tiagosantos.enchantedviewpager (EnchantedViewPagerAdapter) built on the PagerAdapter stand-in.
package com.tiagosantos.enchantedviewpager;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** A pager adapter over a list: one page per entry, each page view being its own object. */
public abstract class a extends PagerAdapter {

    private final List<?> items;

    public a(List<?> items) {
        this.items = items;
    }

    /** Prepares the pages; this stand-in reads the list directly, so there is nothing to prepare. */
    public void q() {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
