/*
 * Shows each string of the given list as a text chip, one view per tag. The item layout's root
 * must itself be a TextView, because onCreateViewHolder casts the inflated view.
 */
package app.wallpaper.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.newandromo.dev6308.app614059.R;

import java.util.ArrayList;

/**
 * One text chip per tag of a wallpaper.
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.ViewHolder> {

    private ArrayList<String> tags;

    public TagAdapter(ArrayList<String> tags) {
        this.tags = tags;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tag;

        ViewHolder(TextView view) {
            super(view);
            tag = view;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The caller's list is read directly, so a caller that changes it must notify the adapter.
        holder.tag.setText(tags.get(position));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }
}
