// Stand-in for androidx.recyclerview (LinearLayoutManager), the list layout of the RecyclerView stand-in.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out in lines along the orientation: one item per line here, several (by span size)
 * in GridLayoutManager. The first line shown is the one holding the RecyclerView's scroll
 * position; the others follow it (lines before it sit off screen).
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private final boolean reverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    /** First visible position, or -1 when there are no items. */
    public int Y1() {
        return firstVisible();
    }

    /** Last position at least partly inside the list, or -1 when there are no items. */
    public int findLastVisibleItemPosition() {
        return lastVisible();
    }

    /** The adapter's item count. */
    public int getItemCount() {
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The number of visible items. */
    public int getChildCount() {
        int first = firstVisible();
        return first < 0 ? 0 : lastVisible() - first + 1;
    }

    int spanCount() {
        return 1;
    }

    int spanSize(int position) {
        return 1;
    }

    @Override
    boolean isVertical() {
        return orientation == VERTICAL;
    }

    /** The lines as {first position, last position}, filled with up to spanCount spans each. */
    private List<int[]> lines() {
        List<int[]> lines = new ArrayList<>();
        int count = recyclerView == null ? 0 : recyclerView.boundCount();
        int spans = spanCount();
        int used = 0;
        int start = 0;
        for (int position = 0; position < count; position++) {
            int size = clampSpan(spanSize(position));
            if (used > 0 && used + size > spans) {
                lines.add(new int[]{start, position - 1});
                start = position;
                used = 0;
            }
            used += size;
        }
        if (count > 0) {
            lines.add(new int[]{start, count - 1});
        }
        return lines;
    }

    private int clampSpan(int size) {
        return Math.max(1, Math.min(size, spanCount()));
    }

    private int lineIndexOf(List<int[]> lines, int position) {
        for (int i = 0; i < lines.size(); i++) {
            if (position <= lines.get(i)[1]) {
                return i;
            }
        }
        return Math.max(0, lines.size() - 1);
    }

    /** The size of a line along the orientation: its largest child with margins. */
    private int lineSize(int[] line) {
        int size = 0;
        for (int position = line[0]; position <= line[1]; position++) {
            View child = recyclerView.boundView(position);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            size = Math.max(size, isVertical()
                    ? child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                    : child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        return size;
    }

    private int mainPadding() {
        return isVertical() ? recyclerView.getPaddingTop() + recyclerView.getPaddingBottom()
                : recyclerView.getPaddingLeft() + recyclerView.getPaddingRight();
    }

    private int crossPadding() {
        return isVertical() ? recyclerView.getPaddingLeft() + recyclerView.getPaddingRight()
                : recyclerView.getPaddingTop() + recyclerView.getPaddingBottom();
    }

    @Override
    int firstVisible() {
        List<int[]> lines = lines();
        if (lines.isEmpty()) {
            return RecyclerView.NO_POSITION;
        }
        return lines.get(lineIndexOf(lines, recyclerView.scrollPosition))[0];
    }

    @Override
    int lastVisible() {
        List<int[]> lines = lines();
        if (lines.isEmpty()) {
            return RecyclerView.NO_POSITION;
        }
        int viewport = (isVertical() ? recyclerView.getMeasuredHeight() : recyclerView.getMeasuredWidth())
                - mainPadding();
        if (viewport <= 0) {
            return lines.get(lines.size() - 1)[1];
        }
        int last = RecyclerView.NO_POSITION;
        int filled = 0;
        for (int i = lineIndexOf(lines, recyclerView.scrollPosition); i < lines.size(); i++) {
            last = lines.get(i)[1];
            filled += lineSize(lines.get(i));
            if (filled >= viewport) {
                break;
            }
        }
        return last;
    }

    @Override
    int offsetOf(int position) {
        List<int[]> lines = lines();
        int offset = 0;
        int index = lines.isEmpty() ? 0 : lineIndexOf(lines, position);
        for (int i = 0; i < index; i++) {
            offset += lineSize(lines.get(i));
        }
        return offset;
    }

    @Override
    void measure(int widthSpec, int heightSpec) {
        boolean vertical = isVertical();
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainMode = View.MeasureSpec.getMode(mainSpec);
        int mainAvail = Math.max(0, View.MeasureSpec.getSize(mainSpec) - mainPadding());
        int crossMode = View.MeasureSpec.getMode(crossSpec);
        int crossAvail = Math.max(0, View.MeasureSpec.getSize(crossSpec) - crossPadding());
        int spans = spanCount();
        int contentMain = 0;
        int contentCross = 0;
        for (int[] line : lines()) {
            int lineMain = 0;
            int lineCross = 0;
            int used = 0;
            for (int position = line[0]; position <= line[1]; position++) {
                View child = recyclerView.boundView(position);
                int span = clampSpan(spanSize(position));
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int mainMargins = vertical ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
                int crossMargins = vertical ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
                int mainSize = vertical ? lp.height : lp.width;
                int crossSize = vertical ? lp.width : lp.height;

                int childMainSpec;
                if (mainSize >= 0) {
                    childMainSpec = View.MeasureSpec.makeMeasureSpec(mainSize, View.MeasureSpec.EXACTLY);
                } else if (mainSize == ViewGroup.LayoutParams.MATCH_PARENT
                        && mainMode != View.MeasureSpec.UNSPECIFIED) {
                    childMainSpec = View.MeasureSpec.makeMeasureSpec(
                            Math.max(0, mainAvail - mainMargins), View.MeasureSpec.EXACTLY);
                } else {
                    childMainSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                }

                int childCrossSpec;
                if (spans == 1 || crossMode == View.MeasureSpec.UNSPECIFIED) {
                    childCrossSpec = ViewGroup.getChildMeasureSpec(
                            View.MeasureSpec.makeMeasureSpec(crossAvail, crossMode), crossMargins, crossSize);
                } else {
                    int cell = crossAvail * (used + span) / spans - crossAvail * used / spans;
                    if (crossSize >= 0) {
                        childCrossSpec = View.MeasureSpec.makeMeasureSpec(crossSize, View.MeasureSpec.EXACTLY);
                    } else {
                        childCrossSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, cell - crossMargins),
                                crossSize == ViewGroup.LayoutParams.MATCH_PARENT
                                        ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
                    }
                }
                if (vertical) {
                    child.measure(childCrossSpec, childMainSpec);
                } else {
                    child.measure(childMainSpec, childCrossSpec);
                }
                used += span;
                if (child.getVisibility() != View.GONE) {
                    lineMain = Math.max(lineMain, (vertical ? child.getMeasuredHeight() : child.getMeasuredWidth())
                            + mainMargins);
                    lineCross += (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight()) + crossMargins;
                }
            }
            contentMain += lineMain;
            contentCross = Math.max(contentCross, lineCross);
        }
        int main = View.resolveSize(contentMain + mainPadding(), mainSpec);
        int cross = View.resolveSize(contentCross + crossPadding(), crossSpec);
        if (vertical) {
            recyclerView.setSize(cross, main);
        } else {
            recyclerView.setSize(main, cross);
        }
    }

    @Override
    void layoutChildren() {
        boolean vertical = isVertical();
        int mainStart = vertical ? recyclerView.getPaddingTop() : recyclerView.getPaddingLeft();
        int mainEnd = (vertical ? recyclerView.getHeight() - recyclerView.getPaddingBottom()
                : recyclerView.getWidth() - recyclerView.getPaddingRight());
        int crossStart = vertical ? recyclerView.getPaddingLeft() : recyclerView.getPaddingTop();
        int crossAvail = (vertical ? recyclerView.getWidth() : recyclerView.getHeight()) - crossPadding();
        int spans = spanCount();
        int offset = -offsetOf(recyclerView.scrollPosition);
        for (int[] line : lines()) {
            int size = lineSize(line);
            int lineStart = reverseLayout ? mainEnd - offset - size : mainStart + offset;
            int used = 0;
            for (int position = line[0]; position <= line[1]; position++) {
                View child = recyclerView.boundView(position);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cell = crossStart + crossAvail * used / spans;
                used += clampSpan(spanSize(position));
                int left = vertical ? cell + lp.leftMargin : lineStart + lp.leftMargin;
                int top = vertical ? lineStart + lp.topMargin : cell + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            offset += size;
        }
    }
}
