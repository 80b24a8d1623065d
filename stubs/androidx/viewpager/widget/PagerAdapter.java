// Stand-in for androidx.viewpager (PagerAdapter), the page source of the ViewPager stand-in.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

/** Supplies the pages of a ViewPager; notifyDataSetChanged makes the pager update them. */
public abstract class PagerAdapter {

    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    /** The pager showing this adapter, told about data changes. */
    ViewPager viewPager;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    /** destroyItem */
    public void a(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /** The new position of a page object, POSITION_UNCHANGED or POSITION_NONE (remake it). */
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public void notifyDataSetChanged() {
        if (viewPager != null) {
            viewPager.dataSetChanged();
        }
    }

    /** Called before the pager changes its pages; nothing to do by default. */
    public void startUpdate(ViewGroup container) {
    }

    /** Called with the page that is now current; nothing to do by default. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    /** Called after the pager changed its pages; nothing to do by default. */
    public void finishUpdate(ViewGroup container) {
    }
}
