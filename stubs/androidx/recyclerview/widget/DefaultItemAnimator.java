// Stand-in for androidx.recyclerview (DefaultItemAnimator); the RecyclerView stand-in runs no animations.
package androidx.recyclerview.widget;

/**
 * Animates nothing here.
 */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
