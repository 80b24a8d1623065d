// Stand-in for the recyclerview-animators ScaleInAnimationAdapter, built on the adapter wrapper stand-in.
package h.a.a.a;

import androidx.recyclerview.widget.RecyclerView;

/** Adapter wrapper (scale-in variant). */
public class c_2 extends a {

    public c_2(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }
}
