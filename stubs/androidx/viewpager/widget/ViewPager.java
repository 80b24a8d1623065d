// Stand-in for androidx.viewpager (ViewPager) built on android.view.ViewGroup.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shows one page of a PagerAdapter at a time: the current page at x=0, the others offset by
 * whole widths. Pages within the offscreen limit of the current one are made once the pager is
 * attached to a window (not in setAdapter), and remade or added when the adapter's data changes.
 * There is no swiping: the current page changes through setCurrentItem.
 */
public class ViewPager extends ViewGroup {

    /** One page the adapter made: its object and position. */
    private static class ItemInfo {
        final Object object;
        int position;

        ItemInfo(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    /** Receives page changes. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** The scroll state changed. */
        void b(int state);

        /** The page at position became the current one. */
        void c(int position);
    }

    private PagerAdapter adapter;
    private int curItem;
    private int offscreenPageLimit = 1;
    private final ArrayList<ItemInfo> items = new ArrayList<>();
    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.viewPager = null;
            adapter.startUpdate(this);
            for (ItemInfo item : items) {
                adapter.a(this, item.position, item.object);
            }
            adapter.finishUpdate(this);
            items.clear();
            curItem = 0;
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.viewPager = this;
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /** Makes item the current page; listeners hear c(item) only when it really changed. */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == curItem && !items.isEmpty()) {
            return;
        }
        boolean changed = item != curItem;
        curItem = item;
        populate();
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.c(item);
            }
        }
        if (!items.isEmpty()) {
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageScrolled(item, 0f, 0);
            }
        }
    }

    public int getCurrentItem() {
        return curItem;
    }

    /** How many pages on each side of the current one are kept (at least 1). */
    public void setOffscreenPageLimit(int limit) {
        limit = Math.max(1, limit);
        if (limit != offscreenPageLimit) {
            offscreenPageLimit = limit;
            populate();
        }
    }

    /** Adds a page change listener. */
    public void b(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        populate();
    }

    /**
     * Makes the pages from current - limit to current + limit that are missing, destroys those
     * outside that range and tells the adapter which page is current. Runs only when attached.
     */
    private void populate() {
        if (adapter == null || !isAttachedToWindow()) {
            return;
        }
        int count = adapter.getCount();
        int start = Math.max(0, curItem - offscreenPageLimit);
        int end = Math.min(count - 1, curItem + offscreenPageLimit);
        adapter.startUpdate(this);
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
            ItemInfo item = it.next();
            if (item.position < start || item.position > end) {
                it.remove();
                adapter.a(this, item.position, item.object);
            }
        }
        ItemInfo current = null;
        if (curItem <= end) {
            current = makeItem(curItem);
        }
        for (int position = start; position <= end; position++) {
            makeItem(position);
        }
        adapter.setPrimaryItem(this, curItem, current == null ? null : current.object);
        adapter.finishUpdate(this);
        requestLayout();
    }

    private ItemInfo makeItem(int position) {
        for (ItemInfo item : items) {
            if (item.position == position) {
                return item;
            }
        }
        ItemInfo item = new ItemInfo(adapter.instantiateItem(this, position), position);
        items.add(item);
        return item;
    }

    /** The adapter's data changed: drop pages now POSITION_NONE, move the others, then refill. */
    void dataSetChanged() {
        int count = adapter.getCount();
        int newCur = curItem;
        boolean updating = false;
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
            ItemInfo item = it.next();
            int newPosition = adapter.getItemPosition(item.object);
            if (newPosition == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPosition == PagerAdapter.POSITION_NONE) {
                it.remove();
                if (!updating) {
                    adapter.startUpdate(this);
                    updating = true;
                }
                adapter.a(this, item.position, item.object);
                continue;
            }
            if (item.position != newPosition) {
                if (item.position == curItem) {
                    newCur = newPosition;
                }
                item.position = newPosition;
            }
        }
        if (updating) {
            adapter.finishUpdate(this);
        }
        newCur = Math.max(0, Math.min(newCur, count - 1));
        boolean changed = newCur != curItem;
        curItem = newCur;
        populate();
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.c(newCur);
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int position = curItem;
            for (ItemInfo item : items) {
                if (adapter != null && adapter.isViewFromObject(child, item.object)) {
                    position = item.position;
                    break;
                }
            }
            int left = getPaddingLeft() + (position - curItem) * width;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }
}
