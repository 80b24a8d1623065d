// Stand-in for the recyclerview-animators AlphaInAnimationAdapter.
package h.a.a.a;

import androidx.recyclerview.widget.RecyclerView;

public class b extends a {
    public b(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }
}
