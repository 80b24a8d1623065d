/*
 * Binds Post thumbnails to cards and sizes each card once, when its holder is created rather than
 * on every bind. In a horizontal row the wall type sets the card width; in a grid the card fills
 * its column and the wall type sets the height. Taps go straight to the listener with the position
 * captured at bind time.
 */
package app.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.listener.ItemClickListener;
import app.wallpaper.model.Post;

import com.newandromo.dev6308.app614059.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

/**
 * Wallpaper thumbnails of a home row. The wall type sets the card width (the row sets the
 * height); a tap reports the item's position.
 */
public class PostAdapter extends RecyclerView.Adapter<PostAdapter.ViewHolder> {

    private Context context;
    private String wallType;
    private ArrayList<Post> posts;
    private ItemClickListener listener;

    public PostAdapter(Context context, String wallType, ArrayList<Post> posts, ItemClickListener listener) {
        this.context = context;
        this.wallType = wallType;
        this.posts = posts;
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_item_post);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_post, parent, false);
        // Portrait cards are narrow, landscape ones wide, square ones in between (in dp).
        int width = 130, height = 180;
        // Any other wall type, including empty, keeps the portrait size. Calling equals on the
        // literal means a null wall type does not throw.
        if ("Landscape".equals(wallType)) {
            width = 200;
            height = 80;
        } else if ("Square".equals(wallType)) {
            width = 160;
            height = 110;
        }
        // Sizes are in dp, and multiplying by density gives pixels. Example: a landscape card at
        // density 2.0 is 400 px wide in a row, or 160 px tall in a grid.
        float density = context.getResources().getDisplayMetrics().density;
        // In a grid the card fills its column and the wall type sets its height instead.
        if (((RecyclerView) parent).getLayoutManager() instanceof GridLayoutManager) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.getLayoutParams().height = (int) (height * density);
        } else {
            view.getLayoutParams().width = (int) (width * density);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Loads the thumbnail URL, not the full image.
        RequestCreator picasso = Picasso.get().load(posts.get(position).getThumb());
        picasso.placeholder(R.drawable.placeholder_wall);
        picasso.into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is not null-checked, so every PostAdapter must be built with one.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }
}
