/*
 * Shows one server list of wallpapers in a three-column grid and fetches it page by page as the
 * user scrolls. onCreateView reads the arguments and wires the views. reload() then starts again
 * from page 1 once the fragment is visible, either at once or later through setUserVisibleHint.
 * Each load() sends one request through WallpaperListTask; a non-empty reply is appended to items,
 * the list the adapter shows, and advances page. The loading flag allows one request at a time,
 * and the generation counter discards replies from before the latest reload.
 */
package app.favorites.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.adapter.PostAdapter;
import app.wallpaper.callback.StatusCallback;
import app.wallpaper.listener.ItemClickListener;
import app.wallpaper.model.Post;
import app.wallpaper.task.WallpaperListTask;

import com.evrezo.devwallpaper.WallPaperDetailsActivity;
import com.evrezo.utils.AdHelper;
import com.evrezo.utils.AppState;
import com.evrezo.utils.EndlessScrollListener;
import com.evrezo.utils.WallpaperApi;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.newandromo.dev6308.app614059.R;

import java.util.ArrayList;

/**
 * Paged grid of wallpapers. The type picks the list: 0 latest, 1 most viewed, 2 most rated,
 * 3 one category ("cid"), 4 the user's favourites, 5 search ("search" query or "tag").
 */
public class WallpaperFragment2 extends Fragment {

    /**
     * Indexed by type, so the order must match the list numbers; a type outside 0 to 5 throws when
     * load() builds the request.
     */
    private static final String[] METHODS = {"get_latest", "get_wallpaper_most_viewed",
            "get_wallpaper_most_rated", "get_wallpaper", "get_favorite_post", "search_wallpaper"};

    /**
     * Set by the home screen when the wall type changes; the list reloads the next time it shows.
     */
    public boolean needsRefresh;

    private WallpaperApi api;
    private ArrayList<Post> items;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ProgressBar progressBar;
    private TextView emptyView;
    private String wallType, catId, search, text;
    /**
     * page is the next page to request, starting at 1. It moves forward only after a non-empty
     * page arrives.
     */
    private int type, page;
    /**
     * Bumped by every reload, so a page requested before it is dropped when it arrives.
     */
    private int generation;
    /**
     * loaded means a first reload has run for this view, loading means a request is in flight, and
     * endReached means the server returned an empty page, which stops scroll-triggered loads.
     */
    private boolean loaded, loading, endReached;

    /**
     * Stores type under "type", which listType() reads back; cid, search and tag are not set, so
     * arg() returns empty strings for them.
     */
    public static WallpaperFragment2 newInstance(int type) {
        WallpaperFragment2 f = new WallpaperFragment2();
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }

    /**
     * The list this fragment shows; subclasses with a fixed list override it.
     */
    protected int listType() {
        return getArguments().getInt("type");
    }

    /**
     * A missing argument bundle or key gives an empty string instead of null, so the request
     * builder always receives strings.
     */
    private String arg(String key) {
        return getArguments() == null ? "" : getArguments().getString(key, "");
    }

    /**
     * Empties the grid and fetches it again from page 1 for the current wall type.
     */
    private void reload() {
        // Incrementing first makes any reply still in flight fail the check in onResult, so it is
        // dropped.
        generation++;
        loaded = true;
        // This must be reset here: a stale reply returns before clearing loading, so without this
        // reset the load() below would be blocked.
        loading = false;
        needsRefresh = false;
        endReached = false;
        page = 1;
        // items is emptied in place, and the new adapter below holds this same list object, so
        // later addAll calls show after notifyDataSetChanged.
        items.clear();
        // Types 4 and 5 send an empty wall type; the others read the stored one on every reload,
        // so a change signalled through needsRefresh takes effect.
        wallType = type >= 4 ? "" : new AdHelper(getActivity()).getWallType();
        // A new adapter is set each time because PostAdapter keeps the wall type it was built
        // with, and that wall type sets the card height.
        recyclerView.setAdapter(new PostAdapter(getActivity(), wallType, items, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openDetails(position);
            }
        }));
        load();
    }

    private void load() {
        // Scroll events during a fetch are ignored; the next scroll after the reply triggers the
        // following page.
        if (loading)
            return;
        loading = true;
        // Captures the generation this request belongs to, for comparison when the reply arrives.
        final int request = generation;
        new WallpaperListTask(new StatusCallback() {
            @Override
            public void onStart() {
                // The spinner shows only while the grid is empty, so later pages load without
                // covering it.
                if (items.isEmpty())
                    progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(String status, String success, String message, ArrayList<Post> posts, int count) {
                // Replies from before a reload, and replies that arrive after the fragment has
                // left its activity, are ignored entirely.
                if (request != generation || getActivity() == null)
                    return;
                loading = false;
                progressBar.setVisibility(View.GONE);
                // status "1" with success "-1" shows an access-error dialog and adds nothing. Any
                // status other than "1" adds nothing and only refreshes the empty view.
                if (status.equals("1") && success.equals("-1")) {
                    api.showErrorDialog(getString(R.string.error_unauth_access), message);
                } else if (status.equals("1")) {
                    // An empty page marks the end and does not advance page. Example: pages 1 and
                    // 2 are full and page 3 is empty, so page stays 3 and endReached becomes true.
                    if (posts.isEmpty()) {
                        endReached = true;
                    } else {
                        items.addAll(posts);
                        page++;
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
                // Runs for every outcome, so a failed first page leaves the empty message showing.
                updateEmptyState();
            }
        }, api.buildRequest(METHODS[type], page, "", wallType, catId, text, "", "", search, "", "", "",
                AppState.device.getDeviceId(), type == 4 ? "wallpaper" : "")).execute();
    }

    private void updateEmptyState() {
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Copies the current items into the shared AppState.wallpapers and passes what the details
     * screen needs to continue the same request. That is the list type, the next page to fetch,
     * the wall type and the category id.
     */
    private void openDetails(int position) {
        AppState.wallpapers.clear();
        AppState.wallpapers.addAll(items);
        Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
        intent.putExtra("pos", position);
        intent.putExtra("pos_type", type);
        // The details screen keeps paging from here; search results it cannot page.
        intent.putExtra("page", type == 5 ? 0 : page);
        intent.putExtra("wallType", wallType);
        // Always empty, because this grid hides its colour bar and never filters by colour.
        intent.putExtra("color_ids", "");
        intent.putExtra("cid", catId);
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null && (!loaded || needsRefresh))
            reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        // type is fixed for the view's lifetime by listType(), so subclasses choose their list
        // without needing arguments.
        type = listType();
        catId = arg("cid");
        search = arg("search");
        text = arg("tag");
        api = new WallpaperApi(getActivity());
        // A rebuilt view starts with an empty list and loaded set to false, so it fetches again
        // even if an earlier view had loaded.
        items = new ArrayList<>();
        loaded = false;
        loading = false;

        ((RelativeLayout) view.findViewById(R.id.layout_colors)).setVisibility(View.GONE);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_wall);
        emptyView = (TextView) view.findViewById(R.id.tv_empty_wall);
        final FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_wall);

        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // The listener's own page number is ignored; this fragment's page field decides what is
        // fetched.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int nextPage, int totalItemsCount) {
                if (!endReached)
                    load();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // The button shows once the first visible index passes 6, a little more than two
                // rows of three.
                if (layoutManager.findFirstVisibleItemPosition() > 6)
                    fab.show();
                else
                    fab.hide();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // If the fragment is already visible when its view is made, setUserVisibleHint may have
        // run before the view existed and skipped loading, so the first load starts here.
        if (getUserVisibleHint())
            reload();
        return view;
    }
}
