package app.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.model.Category;

import com.newandromo.dev6308.app614059.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

/**
 * Category row of the home screen: one card per category with its name over the cover.
 */
public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.ViewHolder> {

    private Context context;
    private ArrayList<Category> categories;

    public CategoryAdapter2(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_item_cat_home);
            name = (TextView) view.findViewById(R.id.tv_item_cat_home);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category_home, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Category category = categories.get(position);
        holder.name.setText(category.getName());
        RequestCreator picasso = Picasso.get().load(category.getImage());
        picasso.g(R.drawable.placeholder_wall);
        picasso.into(holder.image);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
