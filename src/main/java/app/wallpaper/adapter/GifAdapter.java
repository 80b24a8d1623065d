/*
 * Adapts a list of GIF items, where null entries stand for ad slots, to a grid. getItemViewType
 * checks for null, so onCreateViewHolder builds either a banner container or a GIF cell.
 * onBindViewHolder fills only GIF cells, using Picasso. Callers that keep a list without ad slots
 * use getPositionInList to map an adapter position back. Once release() has run, taps reach no
 * listener.
 */
package app.wallpaper.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.listener.ItemClickListener;
import app.wallpaper.model.GifItem;

import com.google.android.gms.ads.AdView;
import com.newandromo.dev6308.app614059.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

/**
 * GIF grid. A null entry is an ad slot: it gets view type TYPE_AD and a full-width banner; every
 * other entry is a GIF cell whose tap reports its position.
 */
public class GifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * RecyclerView reuses holders only within the same view type, so a banner holder is never
     * bound as a GIF cell.
     */
    private static final int TYPE_GIF = 0, TYPE_AD = 1000;

    private Context context;
    private ArrayList<GifItem> items;
    private ItemClickListener listener;

    public GifAdapter(Context context, ArrayList<GifItem> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    static class GifHolder extends RecyclerView.ViewHolder {
        ImageView image;

        GifHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_item_gif);
        }
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        AdHolder(View view) {
            super(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // After release() the parent's context stands in for the screen's.
        Context ctx = context != null ? context : parent.getContext();
        if (viewType == TYPE_AD) {
            LinearLayout layout = new LinearLayout(ctx);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER);
            // Each ad holder gets its own banner, which is asked to load once at creation. Binding
            // does nothing to ad holders, so a recycled one keeps its banner.
            AdView adView = new AdView(ctx);
            layout.addView(adView);
            adView.loadAd();
            return new AdHolder(layout);
        }
        return new GifHolder(LayoutInflater.from(ctx).inflate(R.layout.item_gif, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Ad holders are skipped, so null entries are never dereferenced here.
        if (holder instanceof GifHolder) {
            RequestCreator picasso = Picasso.get().load(items.get(position).getImage());
            picasso.placeholder(R.drawable.placeholder_wall);
            picasso.into(((GifHolder) holder).image);
            // Each bind attaches a new click listener that captures this bind's position. The
            // listener field is read only at tap time, so taps after release() are ignored.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isAdItem(position) ? TYPE_AD : TYPE_GIF;
    }

    public boolean isAdItem(int position) {
        return items.get(position) == null;
    }

    /**
     * No more pages will come: redraws the list.
     */
    public void markEndReached() {
        // Nothing about the end is stored; the call only rebinds every row.
        notifyDataSetChanged();
    }

    /**
     * Index in list (which has no ad slots) of the item at adapterPos; -1 for an ad slot.
     */
    public int getPositionInList(int adapterPos, ArrayList<GifItem> list) {
        // GifItem defines no equals, so indexOf matches the same object. An ad slot is null, which
        // a list without ad slots does not contain, so it gives -1. Example: for items [g0, null,
        // g1] and list [g0, g1], adapter position 2 gives 1.
        return list.indexOf(items.get(adapterPos));
    }

    /**
     * Drops the references to the screen once its view is gone.
     */
    public void release() {
        context = null;
        listener = null;
    }
}
