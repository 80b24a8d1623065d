// Stand-in for androidx.recyclerview (RecyclerView) built on android.view.ViewGroup.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that binds every adapter item to a child view (no recycling) and lets its layout manager
 * measure and place them. Scrolling is by position: r1(p) makes the line holding p the first one
 * shown. Touch events go to the OnItemTouchListeners as in the real widget.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerView extends ViewGroup {

    static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layout;
    private ItemAnimator itemAnimator;
    private boolean hasFixedSize;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private OnItemTouchListener interceptingListener;
    /** The position whose line is shown first. */
    int scrollPosition;
    /** The visible range last reported to the scroll listeners. */
    private int reportedFirst = NO_POSITION, reportedLast = NO_POSITION;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            bindAll();
        }
    };

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        removeAllViews();
        for (ViewHolder holder : holders) {
            holder.position = NO_POSITION;
        }
        holders.clear();
        scrollPosition = 0;
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        bindAll();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager manager) {
        if (manager != null && manager.recyclerView != null && manager.recyclerView != this) {
            throw new IllegalArgumentException("LayoutManager " + manager
                    + " is already attached to a RecyclerView");
        }
        if (layout != null) {
            layout.recyclerView = null;
        }
        layout = manager;
        if (manager != null) {
            manager.recyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    /** Kept for the caller; every change is laid out again anyway. */
    public void setHasFixedSize(boolean fixedSize) {
        hasFixedSize = fixedSize;
    }

    /** Kept for the caller; items appear without animation. */
    public void setItemAnimator(ItemAnimator animator) {
        itemAnimator = animator;
    }

    /** Adds an item touch listener. */
    public void j(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    /** Adds a scroll listener. */
    public void k(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Scrolls so the line holding position comes first, then tells the scroll listeners. */
    public void r1(int position) {
        if (layout == null) {
            return;
        }
        int oldOffset = layout.offsetOf(scrollPosition);
        int count = boundCount();
        scrollPosition = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
        int delta = layout.offsetOf(scrollPosition) - oldOffset;
        requestLayout();
        invalidate();
        reportedFirst = layout.firstVisible();
        reportedLast = layout.lastVisible();
        boolean vertical = layout.isVertical();
        dispatchScrolled(vertical ? 0 : delta, vertical ? delta : 0);
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            if (x >= child.getLeft() + tx && x <= child.getRight() + tx
                    && y >= child.getTop() + ty && y <= child.getBottom() + ty) {
                return child;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return NO_POSITION;
    }

    /** Makes one child per adapter item, reusing a position's holder when its view type stays. */
    private void bindAll() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || holder.viewType != type) {
                ViewHolder fresh = adapter.onCreateViewHolder(this, type);
                fresh.viewType = type;
                if (fresh.itemView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) fresh.itemView.getParent()).removeView(fresh.itemView);
                }
                if (holder != null) {
                    holder.position = NO_POSITION;
                    removeView(holder.itemView);
                    holders.set(i, fresh);
                } else {
                    holders.add(fresh);
                }
                addView(fresh.itemView, i);
                holder = fresh;
            }
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
        }
        while (holders.size() > count) {
            ViewHolder gone = holders.remove(holders.size() - 1);
            gone.position = NO_POSITION;
            removeView(gone.itemView);
        }
        scrollPosition = Math.max(0, Math.min(scrollPosition, count - 1));
        requestLayout();
        invalidate();
    }

    /** Items to lay out: those bound, and no more than the adapter has now. */
    int boundCount() {
        return adapter == null ? 0 : Math.min(holders.size(), adapter.getItemCount());
    }

    View boundView(int position) {
        return holders.get(position).itemView;
    }

    void setSize(int width, int height) {
        setMeasuredDimension(width, height);
    }

    private void dispatchScrolled(int dx, int dy) {
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
        } else {
            layout.measure(widthSpec, heightSpec);
        }
    }

    /** Lays the children out; when the visible range changed, scroll listeners hear (0, 0). */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout == null) {
            return;
        }
        layout.layoutChildren();
        int first = layout.firstVisible();
        int last = layout.lastVisible();
        if (first != reportedFirst || last != reportedLast) {
            reportedFirst = first;
            reportedLast = last;
            dispatchScrolled(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        interceptingListener = null;
        return findInterceptingListener(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (interceptingListener != null) {
            interceptingListener.onTouchEvent(this, e);
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                interceptingListener = null;
            }
            return true;
        }
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN && findInterceptingListener(e)) {
            return true;
        }
        return layout != null;
    }

    private boolean findInterceptingListener(MotionEvent e) {
        for (OnItemTouchListener listener : new ArrayList<>(touchListeners)) {
            if (listener.onInterceptTouchEvent(this, e)
                    && e.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                interceptingListener = listener;
                return true;
            }
        }
        return false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener listener : new ArrayList<>(touchListeners)) {
            listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams
                ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** Supplies the items: one view holder per position. */
    public abstract static class Adapter<VH extends ViewHolder> {

        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }
    }

    /** Hears that an adapter's data changed. */
    public abstract static class AdapterDataObserver {
        public abstract void onChanged();
    }

    /** Holds the view of one item. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Hears scrolling; both methods do nothing by default. */
    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    /** Sees the touch events of the RecyclerView before its children and itself. */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    /** Measures and places the children of a RecyclerView; see LinearLayoutManager. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        abstract void measure(int widthSpec, int heightSpec);

        abstract void layoutChildren();

        abstract int firstVisible();

        abstract int lastVisible();

        /** Pixels from the content start to the line holding position. */
        abstract int offsetOf(int position);

        abstract boolean isVertical();
    }

    /** Item animations; this stand-in runs none. */
    public abstract static class ItemAnimator {
    }
}
