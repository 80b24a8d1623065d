/*
 * Builds a three-column grid from the recent posts stored in the local database. The posts are
 * read once, when the view is created, so the grid stays the same until the view is made again. It
 * reuses the paged grid's layout but hides the colour bar, the spinner and the scroll-to-top
 * button. A tap copies the whole list into the shared AppState.wallpapers and opens the details
 * screen at the tapped position.
 */
package app.favorites.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.adapter.PostAdapter;
import app.wallpaper.listener.ItemClickListener;
import app.wallpaper.model.Post;

import com.evrezo.devwallpaper.WallPaperDetailsActivity;
import com.evrezo.utils.AdHelper;
import com.evrezo.utils.AppState;
import com.evrezo.utils.DatabaseHelper;
import com.newandromo.dev6308.app614059.R;

import java.util.ArrayList;

/**
 * Grid of the wallpapers opened lately on this device, for the current wall type.
 */
public class RecentFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        String wallType = new AdHelper(getActivity()).getWallType();
        // The query runs synchronously while the view is built, so the grid is filled before it
        // first draws.
        final ArrayList<Post> posts = new DatabaseHelper(getActivity()).getRecentPosts(wallType, "", "50");

        view.findViewById(R.id.layout_colors).setVisibility(View.GONE);
        view.findViewById(R.id.pb_wall).setVisibility(View.GONE);
        view.findViewById(R.id.fab).setVisibility(View.GONE);
        // Exactly one of the empty message and the grid is visible, chosen by whether the query
        // returned any rows.
        view.findViewById(R.id.tv_empty_wall).setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_wall);
        recyclerView.setVisibility(posts.isEmpty() ? View.GONE : View.VISIBLE);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(new PostAdapter(getActivity(), wallType, posts, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // AppState.wallpapers is shared, so it is cleared and refilled with exactly this
                // grid's posts before each launch. The pos extra then indexes into that list.
                AppState.wallpapers.clear();
                AppState.wallpapers.addAll(posts);
                Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                intent.putExtra("pos", position);
                // Page 0 is also what WallpaperFragment2 sends for lists the details screen cannot
                // page further.
                intent.putExtra("page", 0);
                startActivity(intent);
            }
        }));
        return view;
    }
}
