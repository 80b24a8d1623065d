// Stand-in for androidx.viewpager (ViewPager) built on android.view.ViewGroup.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shows the current page at x=0 and the others a whole width apart; no swiping. Pages within the
 * offscreen limit are made once the pager is attached to a window, not in setAdapter.
 */
public class ViewPager extends ViewGroup {

    private static class Item {
        final Object object;
        int position;

        Item(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);

        void onPageSelected(int position);
    }

    private PagerAdapter adapter;
    private int cur, limit = 1;
    private final ArrayList<Item> items = new ArrayList<>();
    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter a) {
        if (adapter != null) {
            adapter.pager = null;
            adapter.startUpdate(this);
            for (Item item : items)
                adapter.destroyItem(this, item.position, item.object);
            adapter.finishUpdate(this);
            items.clear();
            cur = 0;
        }
        adapter = a;
        if (a != null) {
            a.pager = this;
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /** Makes item the current page; listeners hear onPageSelected(item) only when it really changed. */
    public void setCurrentItem(int item) {
        // Jumps straight to the new page and reports one onPageScrolled at offset 0, whereas the
        // library's setCurrentItem scrolls smoothly once the pager has been laid out and reports
        // onPageScrolled all through the scroll.
        if (adapter == null || adapter.getCount() <= 0)
            return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == cur && !items.isEmpty())
            return;
        boolean changed = item != cur;
        cur = item;
        populate();
        for (OnPageChangeListener l : new ArrayList<>(listeners)) {
            if (changed)
                l.onPageSelected(item);
        }
        for (OnPageChangeListener l : new ArrayList<>(listeners)) {
            if (!items.isEmpty())
                l.onPageScrolled(item, 0f, 0);
        }
    }

    public int getCurrentItem() {
        return cur;
    }

    public void setOffscreenPageLimit(int l) {
        l = Math.max(1, l);
        if (l != limit) {
            limit = l;
            populate();
        }
    }

    /** Adds a page change listener. */
    public void addOnPageChangeListener(OnPageChangeListener l) {
        listeners.add(l);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        populate();
    }

    /** Keeps exactly the pages from cur - limit to cur + limit and tells the adapter the current one. */
    private void populate() {
        if (adapter == null || !isAttachedToWindow())
            return;
        int start = Math.max(0, cur - limit), end = Math.min(adapter.getCount() - 1, cur + limit);
        adapter.startUpdate(this);
        for (Iterator<Item> it = items.iterator(); it.hasNext(); ) {
            Item item = it.next();
            if (item.position < start || item.position > end) {
                it.remove();
                adapter.destroyItem(this, item.position, item.object);
            }
        }
        Item current = cur <= end ? make(cur) : null;
        for (int p = start; p <= end; p++)
            make(p);
        adapter.setPrimaryItem(this, cur, current == null ? null : current.object);
        adapter.finishUpdate(this);
        requestLayout();
    }

    private Item make(int position) {
        for (Item item : items)
            if (item.position == position)
                return item;
        Item item = new Item(adapter.instantiateItem(this, position), position);
        items.add(item);
        return item;
    }

    /** The adapter's data changed: drop pages now POSITION_NONE, move the others, then refill. */
    void dataSetChanged() {
        int newCur = cur;
        boolean updating = false;
        for (Iterator<Item> it = items.iterator(); it.hasNext(); ) {
            Item item = it.next();
            int p = adapter.getItemPosition(item.object);
            if (p == PagerAdapter.POSITION_NONE) {
                it.remove();
                if (!updating)
                    adapter.startUpdate(this);
                updating = true;
                adapter.destroyItem(this, item.position, item.object);
            } else if (p != PagerAdapter.POSITION_UNCHANGED) {
                if (item.position == cur)
                    newCur = p;
                item.position = p;
            }
        }
        if (updating)
            adapter.finishUpdate(this);
        newCur = Math.max(0, Math.min(newCur, adapter.getCount() - 1));
        boolean changed = newCur != cur;
        cur = newCur;
        populate();
        for (OnPageChangeListener l : new ArrayList<>(listeners)) {
            if (changed)
                l.onPageSelected(newCur);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int ws, int hs) {
        setMeasuredDimension(getDefaultSize(0, ws), getDefaultSize(0, hs));
        // Every child is measured to exactly the padded size, whereas the library also skips gone
        // children and scales each page's width by its width factor.
        int w = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Offsets are taken relative to cur, so the current page always sits at the left padding
        // and the pager itself never scrolls, whereas the library places pages at fixed offsets,
        // sizes them by getPageWidth and moves scrollX instead.
        int width = r - l - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = cur;
            for (Item item : items) {
                if (adapter != null && adapter.isViewFromObject(child, item.object)) {
                    position = item.position;
                    break;
                }
            }
            int left = getPaddingLeft() + (position - cur) * width;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }
}
