// Stand-in for the recyclerview-animators AlphaInAnimationAdapter.
package jp.wasabeef.recyclerview.adapters;

import androidx.recyclerview.widget.RecyclerView;

public class AlphaInAnimationAdapter extends AnimationAdapter {
    public AlphaInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }
}
