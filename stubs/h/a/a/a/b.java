// Stand-in for the recyclerview-animators AlphaInAnimationAdapter, built on the adapter wrapper stand-in.
package h.a.a.a;

import androidx.recyclerview.widget.RecyclerView;

/** Adapter wrapper (fade-in variant). */
public class b extends a {

    public b(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }
}
