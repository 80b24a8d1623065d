/*
 * Binds Category objects to grid cells and loads each cover with Picasso over a placeholder. It
 * keeps the full list and a filtered view of it; until a filter publishes, both are the same list
 * object. Filtering builds a new list on the Filter worker thread and swaps it in when results are
 * published. Click handlers should therefore map positions with getCategoryId, which reads the
 * filtered list.
 */
package app.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.model.Category;

import com.newandromo.dev6308.app614059.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Category grid. getFilter() narrows the shown categories to names containing the query (any
 * case); positions always refer to the filtered list.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> implements Filterable {

    private Context context;
    private ArrayList<Category> categories;
    private ArrayList<Category> filtered;
    /**
     * One filter per adapter, so a newer query supersedes a pending one.
     */
    private Filter filter;
    private final int layout;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this(context, categories, R.layout.item_category);
    }

    /**
     * Lets subclasses in this package choose the cell layout. That layout must contain iv_item_cat
     * and tv_item_cat, which ViewHolder looks up.
     */
    CategoryAdapter(Context context, ArrayList<Category> categories, int layout) {
        this.context = context;
        this.categories = categories;
        // filtered starts as the caller's list itself, so changes to that list show while no
        // filter has run. After a filter, the adapter holds a separate list of the matching
        // objects.
        this.filtered = categories;
        this.layout = layout;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_item_cat);
            name = (TextView) view.findViewById(R.id.tv_item_cat);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position counts in the filtered list, not the full one.
        Category category = filtered.get(position);
        holder.name.setText(category.getName());
        RequestCreator picasso = Picasso.get().load(category.getImage());
        picasso.placeholder(R.drawable.placeholder_wall);
        picasso.into(holder.image);
    }

    @Override
    public int getItemCount() {
        return filtered.size();
    }

    /**
     * Id of the category shown at position.
     */
    public String getCategoryId(int position) {
        return filtered.get(position).getId();
    }

    @Override
    public Filter getFilter() {
        if (filter != null) {
            return filter;
        }
        filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null query becomes empty, and every name contains the empty string, so
                // clearing the query shows all categories. Locale.ROOT keeps lower-casing the same
                // on every device locale. Example: "NAT" matches "Nature" and "Supernatural".
                String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                ArrayList<Category> matches = new ArrayList<>();
                // Always scans the full list, so each query starts fresh rather than narrowing the
                // previous result.
                for (Category category : categories) {
                    if (category.getName().toLowerCase(Locale.ROOT).contains(query)) {
                        matches.add(category);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread; the whole result list replaces the shown one and the
                // grid is redrawn.
                filtered = (ArrayList<Category>) results.values;
                notifyDataSetChanged();
            }
        };
        return filter;
    }
}
