// Stand-in for the recyclerview-animators ScaleInAnimationAdapter.
package jp.wasabeef.recyclerview.adapters;

import androidx.recyclerview.widget.RecyclerView;

public class ScaleInAnimationAdapter extends AnimationAdapter {
    public ScaleInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }
}
