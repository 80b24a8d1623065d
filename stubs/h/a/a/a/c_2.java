// Stand-in for the recyclerview-animators ScaleInAnimationAdapter.
package h.a.a.a;

import androidx.recyclerview.widget.RecyclerView;

public class c_2 extends a {
    public c_2(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }
}
