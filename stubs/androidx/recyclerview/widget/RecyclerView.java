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
 * Binds every adapter item to a child (no recycling) and lays them out in lines as its
 * LinearLayoutManager says. smoothScrollToPosition(p) makes the line holding p the first one shown.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerView extends ViewGroup {

    private Adapter adapter;
    LinearLayoutManager lm;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnItemTouchListener> touch = new ArrayList<>();
    private final List<OnScrollListener> scroll = new ArrayList<>();
    private OnItemTouchListener active;
    private int top, first = -1, last = -1;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            bindAll();
        }
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter a) {
        if (adapter != null)
            adapter.unregisterAdapterDataObserver(observer);
        removeAllViews();
        holders.clear();
        top = 0;
        adapter = a;
        if (a != null)
            a.registerAdapterDataObserver(observer);
        bindAll();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public LinearLayoutManager getLayoutManager() {
        return lm;
    }

    public void setLayoutManager(LinearLayoutManager m) {
        lm = m;
        m.rv = this;
        requestLayout();
    }

    // Ignored here; the library uses the flag to skip re-measuring the list itself when adapter
    // contents change.
    public void setHasFixedSize(boolean fixed) {
    }

    // The animator is dropped, so no item animations run; the library's default animator animates
    // adds, removes, moves and changes.
    public void setItemAnimator(ItemAnimator animator) {
    }

    /** Adds an item touch listener. */
    public void addOnItemTouchListener(OnItemTouchListener l) {
        touch.add(l);
    }

    /** Adds a scroll listener. */
    public void addOnScrollListener(OnScrollListener l) {
        scroll.add(l);
    }

    /** Scrolls so the line holding position comes first, then tells the scroll listeners. */
    public void smoothScrollToPosition(int position) {
        // This stub jumps at once and reports the whole distance in a single onScrolled call. The
        // library animates the scroll, calls onScrolled many times, and scrolls only as far as
        // needed to bring the item into view.
        if (lm == null)
            return;
        int[] line = new int[count()];
        int[] starts = lines(line, null);
        int old = line.length == 0 ? 0 : starts[line[top]];
        top = Math.max(0, Math.min(position, line.length - 1));
        int d = line.length == 0 ? 0 : starts[line[top]] - old;
        requestLayout();
        first = visible(false);
        last = visible(true);
        scrolled(lm.vertical ? 0 : d, lm.vertical ? d : 0);
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View c = getChildAt(i);
            float tx = c.getTranslationX(), ty = c.getTranslationY();
            if (x >= c.getLeft() + tx && x <= c.getRight() + tx && y >= c.getTop() + ty && y <= c.getBottom() + ty)
                return c;
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder h : holders)
            if (h.itemView == child)
                return h.position;
        return -1;
    }

    /** One child per item; a position keeps its holder while its view type stays. */
    private void bindAll() {
        // Every position is created and bound on each change, visible or not, and views are never
        // recycled between positions; the library binds only what its layout manager lays out.
        int n = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < n; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder h = i < holders.size() ? holders.get(i) : null;
            if (h == null || h.viewType != type) {
                ViewHolder fresh = adapter.onCreateViewHolder(this, type);
                fresh.viewType = type;
                if (fresh.itemView.getParent() != null)
                    ((ViewGroup) fresh.itemView.getParent()).removeView(fresh.itemView);
                if (h != null) {
                    h.position = -1;
                    removeView(h.itemView);
                    holders.set(i, fresh);
                } else {
                    holders.add(fresh);
                }
                addView(fresh.itemView, i);
                h = fresh;
            }
            h.position = i;
            adapter.onBindViewHolder(h, i);
        }
        while (holders.size() > n) {
            ViewHolder gone = holders.remove(holders.size() - 1);
            gone.position = -1;
            removeView(gone.itemView);
        }
        top = Math.max(0, Math.min(top, n - 1));
        requestLayout();
        invalidate();
    }

    /** Items laid out: those bound, and no more than the adapter has now. */
    int count() {
        return adapter == null ? 0 : Math.min(holders.size(), adapter.getItemCount());
    }

    private int span(int i) {
        // A span size above the span count is cut to the span count here, and one below 1 is
        // raised to 1; the library rejects a size above the span count with
        // IllegalArgumentException.
        return Math.max(1, Math.min(lm.span(i), lm.spans()));
    }

    /**
     * Fills line[i] with the line of item i and cell[i] (if given) with its first span; returns
     * the start of each line along the orientation, from the measured children.
     */
    private int[] lines(int[] line, int[] cell) {
        int n = line.length, used = 0, l = 0, size = 0;
        int[] starts = new int[n + 1];
        for (int i = 0; i < n; i++) {
            int s = span(i);
            if (used > 0 && used + s > lm.spans()) {
                starts[l + 1] = starts[l] + size;
                l++;
                size = used = 0;
            }
            line[i] = l;
            if (cell != null)
                cell[i] = used;
            used += s;
            View c = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            if (c.getVisibility() != GONE)
                size = Math.max(size, lm.vertical ? c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                        : c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        if (n > 0)
            starts[l + 1] = starts[l] + size;
        return starts;
    }

    /** The first position of the first line shown, or (last) the last one at least partly inside. */
    int visible(boolean lastOne) {
        int n = count();
        if (n == 0)
            return -1;
        int[] line = new int[n];
        int[] starts = lines(line, null);
        int i = top;
        while (!lastOne && i > 0 && line[i - 1] == line[top])
            i--;
        int view = lm.vertical ? getMeasuredHeight() - getPaddingTop() - getPaddingBottom()
                : getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        while (lastOne && i + 1 < n && (view <= 0 || starts[line[i + 1]] - starts[line[top]] < view))
            i++;
        return i;
    }

    private void scrolled(int dx, int dy) {
        for (OnScrollListener l : new ArrayList<>(scroll))
            l.onScrolled(this, dx, dy);
    }

    @Override
    protected void onMeasure(int ws, int hs) {
        if (lm == null) {
            super.onMeasure(ws, hs);
            return;
        }
        boolean v = lm.vertical;
        int ms = v ? hs : ws, cs = v ? ws : hs, spans = lm.spans(), n = count();
        int mp = v ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int cp = v ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int avail = MeasureSpec.getSize(cs) - cp, cross = 0, row = 0, used = 0;
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int s = span(i);
            if (used > 0 && used + s > spans)
                row = used = 0;
            used += s;
            int mm = v ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
            int cm = v ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
            int msz = v ? lp.height : lp.width, csz = v ? lp.width : lp.height;
            int mainSpec = msz == LayoutParams.WRAP_CONTENT ? 0 : getChildMeasureSpec(ms, mp + mm, msz);
            int crossSpec = spans == 1 ? getChildMeasureSpec(cs, cp + cm, csz)
                    : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(Math.max(0, avail * s / spans), MeasureSpec.EXACTLY), cm, csz);
            if (v)
                c.measure(crossSpec, mainSpec);
            else
                c.measure(mainSpec, crossSpec);
            if (c.getVisibility() != GONE)
                cross = Math.max(cross, row += (v ? c.getMeasuredWidth() : c.getMeasuredHeight()) + cm);
        }
        int[] starts = lines(new int[n], null);
        int main = resolveSize(starts[starts.length - 1] + mp, ms), crossSize = resolveSize(cross + cp, cs);
        setMeasuredDimension(v ? crossSize : main, v ? main : crossSize);
    }

    /** Places the children; when the visible range changed, scroll listeners hear (0, 0). */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (lm == null)
            return;
        boolean v = lm.vertical;
        int n = count();
        int[] line = new int[n], cell = new int[n];
        int[] starts = lines(line, cell);
        int off = (v ? getPaddingTop() : getPaddingLeft()) - (n == 0 ? 0 : starts[line[top]]);
        int cs = v ? getPaddingLeft() : getPaddingTop();
        int avail = (v ? getWidth() - getPaddingRight() : getHeight() - getPaddingBottom()) - cs;
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int x = cs + avail * cell[i] / lm.spans(), m = off + starts[line[i]];
            int left = (v ? x : m) + lp.leftMargin, tp = (v ? m : x) + lp.topMargin;
            c.layout(left, tp, left + c.getMeasuredWidth(), tp + c.getMeasuredHeight());
        }
        int f = visible(false), la = visible(true);
        if (f != first || la != last) {
            first = f;
            last = la;
            scrolled(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        active = null;
        return intercept(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (active != null) {
            active.onTouchEvent(this, e);
            int a = e.getActionMasked();
            if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL)
                active = null;
            return true;
        }
        return e.getActionMasked() != MotionEvent.ACTION_DOWN && intercept(e) || lm != null;
    }

    private boolean intercept(MotionEvent e) {
        for (OnItemTouchListener l : new ArrayList<>(touch)) {
            if (l.onInterceptTouchEvent(this, e) && e.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                active = l;
                return true;
            }
        }
        return false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener l : new ArrayList<>(touch))
            l.onRequestDisallowInterceptTouchEvent(disallow);
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Plain MarginLayoutParams here; the library gives its own RecyclerView.LayoutParams
        // subclass.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(observers))
                o.onChanged();
        }

        public void registerAdapterDataObserver(AdapterDataObserver o) {
            // Duplicates are kept here and notified twice; the library's observable throws for a
            // null or already registered observer.
            observers.add(o);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver o) {
            // An observer that isn't registered is ignored here; the library throws
            // IllegalStateException.
            observers.remove(o);
        }
    }

    public abstract static class AdapterDataObserver {
        public abstract void onChanged();
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1, viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    // Has no onScrollStateChanged here, so changes of scroll state are never reported, unlike the
    // library.
    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public abstract static class ItemAnimator {
    }
}
