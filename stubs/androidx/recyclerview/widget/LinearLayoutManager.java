// Stand-in for androidx.recyclerview (LinearLayoutManager): the orientation and spans the RecyclerView stand-in lays out by.
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Not a RecyclerView.LayoutManager here, unlike the library's class.
 */
public class LinearLayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    final boolean vertical;
    RecyclerView rv;

    /**
     * reverseLayout is ignored here, where the library lays items out in reverse.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        vertical = orientation == VERTICAL;
    }

    /** First visible position, or -1 when there are no items. */
    public int findFirstVisibleItemPosition() {
        return rv == null ? -1 : rv.visible(false);
    }

    /** Last position at least partly inside the list, or -1 when there are no items. */
    public int findLastVisibleItemPosition() {
        return rv == null ? -1 : rv.visible(true);
    }

    public int getItemCount() {
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    int spans() {
        return 1;
    }

    int span(int position) {
        return 1;
    }
}
