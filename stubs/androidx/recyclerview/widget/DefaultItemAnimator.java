// Stand-in for androidx.recyclerview (DefaultItemAnimator); the RecyclerView stand-in runs no animations.
package androidx.recyclerview.widget;

/** The default item animator. */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
