/*
 * Shows one tab of animated wallpapers as a three-column grid that fills page by page from the
 * server, or from the local favorites store when offline. The first fetch runs once the tab is
 * both reported visible and has views, from either setUserVisibleHint or onCreateView, and each
 * scroll to the end fetches again until endReached is set. Each page's results go into items,
 * which also gets null slots when an ad switch is on, and into loadedGifs, which keeps only real
 * entries and is what the detail screen receives. refreshList builds the adapter on the first
 * display and only notifies it for pages loaded by scrolling.
 */
package app.favorites.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.adapter.GifAdapter;
import app.wallpaper.listener.CategoryClickListener;
import app.wallpaper.listener.FetchCallback;
import app.wallpaper.listener.ItemClickListener;
import app.wallpaper.model.GifItem;
import app.wallpaper.task.FavoriteFetchTask;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evrezo.devwallpaper.GIFsDetailsActivity;
import com.evrezo.utils.AppState;
import com.evrezo.utils.DatabaseHelper;
import com.evrezo.utils.EndlessScrollListener;
import com.evrezo.utils.WallpaperApi;
import com.newandromo.dev6308.app614059.R;

import okhttp3.RequestBody;

import java.util.ArrayList;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class GifListFragment extends Fragment {

    private RecyclerView recyclerView;
    private GifAdapter adapter;
    /**
     * items is the list the adapter shows, null slots included; loadedGifs holds the same entries
     * without them, so positions in the two lists differ once any slot exists.
     */
    private ArrayList<GifItem> items, loadedGifs;
    private TextView emptyView;
    private ProgressBar progressBar;
    private RelativeLayout colorLayout;
    private GridLayoutManager layoutManager;
    private WallpaperApi api;
    private FloatingActionButton fab;
    /**
     * Set from the "pos" argument in onCreateView; it selects which request loadGifs builds.
     */
    private int tabPosition;
    private DatabaseHelper databaseHelper;
    /**
     * page is the next page number to request and only advances after a non-empty result; pageSize
     * is how many entries sit between null slots.
     */
    private int page, pageSize;
    /**
     * dataRequested guards the first load, loading switches refreshList from rebuilding the
     * adapter to notifying it, and visibleToUser keeps the last visibility hint for onCreateView
     * to check.
     */
    private Boolean dataRequested, loading, visibleToUser;
    /**
     * Once it is true, this tab's scroll loads stop fetching and only mark the end in the adapter.
     */
    public Boolean endReached = false;

    public GifListFragment() {
        loading = false;
        dataRequested = false;
        visibleToUser = false;
        page = 1;
        // This default of 12 applies when no ad switch in AppState is on; onCreateView may
        // replace it.
        pageSize = 12;
    }

    /**
     * Online, it builds a request for the current page and runs it asynchronously, and the
     * callback appends the results and advances page. Offline, it shows the stored favorites
     * instead and sets endReached so that scrolling does not fetch.
     */
    private void loadGifs() {
        if (api.isNetworkAvailable()) {
            RequestBody requestParams = null;
            // Tabs 0, 1 and 2 each send a different action string together with the current page
            // and the device id.
            if (tabPosition == 0)
                requestParams = api
                        .buildRequest("get_latest_gif", page, "", "", "", "", "", "", "", "", "", "", AppState.device.getDeviceId(), "");
            else if (tabPosition == 1)
                requestParams = api
                        .buildRequest("get_gif_wallpaper_most_viewed", page, "", "", "", "", "", "", "", "", "", "", AppState.device.getDeviceId(), "");
            else if (tabPosition == 2)
                requestParams = api
                        .buildRequest("get_gif_wallpaper_most_rated", page, "", "", "", "", "", "", "", "", "", "", AppState.device.getDeviceId(), "");

            FavoriteFetchTask fetchTask = new FavoriteFetchTask(new FetchCallback() {
                @Override
                public void onResult(String status, String countTotal, String message, ArrayList<GifItem> list, int listSize) {
                    // When getActivity() returns null, nothing is updated, not even the progress bar.
                    if (getActivity() != null) {
                        // A status other than "1" only refreshes the empty view; items is left as
                        // it was.
                        if (status.equals("1")) {
                            // A countTotal of "-1" is shown as an unauthorized-access error dialog
                            // that carries the server's message.
                            if (!countTotal.equals("-1")) {
                                // An empty page means nothing is left: the flag stops later scroll
                                // fetches and the adapter shows its end state.
                                if (list.size() == 0) {
                                    endReached = true;
                                    adapter.markEndReached();
                                    updateEmptyState();
                                } else {
                                    for (int i = 0; i < list.size(); i++) {
                                        items.add(list.get(i));
                                        // A null entry marks an extra slot after every pageSize items
                                        if (AppState.adsPrimaryEnabled || AppState.adsSecondaryEnabled || AppState.adsTertiaryEnabled) {
                                            int index = items.lastIndexOf(null);
                                            int count = items.size() - (index + 1);
                                            // count is the number of items since the last null, or
                                            // since the start when there is none. With pageSize
                                            // 12, the 12th item gives index -1 and count 12, so a
                                            // null goes at index 12. The 24th item gives size 25,
                                            // index 12 and count 12, so another null is added. No
                                            // null follows the batch's last item when loadedGifs,
                                            // which does not yet include this batch, and the batch
                                            // together hold listSize entries.
                                            if (count % pageSize == 0 && (list.size() - 1 != i || !(loadedGifs.size() + list.size() == listSize)))
                                                items.add(null);
                                        }
                                    }
                                    // Added only after the loop, so the slot check above compares
                                    // against the entry count from before this batch.
                                    loadedGifs.addAll(list);
                                    page++;
                                    refreshList();
                                }
                            } else {
                                api.showErrorDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            updateEmptyState();
                        }
                        // Hidden on every result that reaches this point, errors included.
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onStart() {
                    // Only the first page shows the spinner; later pages load under the grid that
                    // is already shown.
                    if (items.size() == 0)
                        progressBar.setVisibility(View.VISIBLE);
                }
            }, requestParams);

            fetchTask.execute();
        } else {
            // Offline: show the locally stored entries
            items = databaseHelper.getFavorites();
            loadedGifs.addAll(items);
            refreshList();
            endReached = true;
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the tab position under "pos", which onCreateView reads; going through arguments lets
     * the position survive the system recreating the fragment.
     */
    static GifListFragment newInstance(int tabPosition) {
        GifListFragment f = new GifListFragment();
        Bundle args = new Bundle();
        args.putInt("pos", tabPosition);
        f.setArguments(args);
        return f;
    }

    /**
     * Called after each refresh and after an empty or failed result, so the empty text appears
     * only while items holds nothing.
     */
    private void updateEmptyState() {
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        visibleToUser = isVisibleToUser;

        // Loads at most once per view, because dataRequested is set even if the fetch fails.
        // onCreateView repeats this check for the case where visibility was reported before the
        // views existed.
        if (visibleToUser && isAdded() && !dataRequested) {
            loadGifs();
            dataRequested = true;
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * With loading false it wraps a new GifAdapter in a fade-in adapter that animates each
     * position only the first time it appears; once a scroll load has set loading, it only
     * notifies the existing adapter.
     */
    public void refreshList() {
        if (!loading) {
            adapter = new GifAdapter(getActivity(), items, new ItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    // Passes the adapter position, which counts null slots, straight to
                    // api.openWallpaper.
                    api.openWallpaper(index, "", getActivity());
                }
            });
            AnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
            alphaAdapter.setFirstOnly(true);
            alphaAdapter.setDuration(500);
            alphaAdapter.setInterpolator(new OvershootInterpolator(.9f));
            recyclerView.setAdapter(alphaAdapter);
            updateEmptyState();
        } else
            adapter.notifyDataSetChanged();
    }

    /**
     * Resets all list state, wires the grid, both scroll listeners and the back-to-top button,
     * then runs the first load if visibility was reported before the views existed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        // The first ad switch that is on decides the page size.
        if (AppState.adsPrimaryEnabled)
            pageSize = AppState.adsPrimaryInterval;
        else if (AppState.adsSecondaryEnabled)
            pageSize = AppState.adsSecondaryInterval;
        else if (AppState.adsTertiaryEnabled)
            pageSize = AppState.adsTertiaryInterval;

        tabPosition = getArguments().getInt("pos");

        CategoryClickListener categoryClickListener = new CategoryClickListener() {
            @Override
            public void onCategoryClick(int position, String entryId) {
                // adapter.getPositionInList turns the clicked position into an index in
                // loadedGifs, which has no null slots.
                int index = adapter.getPositionInList(position, loadedGifs);
                Intent intent = new Intent(getActivity(), GIFsDetailsActivity.class);
                intent.putExtra("pos", index);
                // The detail screen is handed its list through the shared AppState.gifItems, so it
                // is refilled with this tab's entries before each launch.
                AppState.gifItems.clear();
                AppState.gifItems.addAll(loadedGifs);
                startActivity(intent);
            }
        };

        databaseHelper = new DatabaseHelper(getActivity());
        api = new WallpaperApi(getActivity(), categoryClickListener);
        // A view made again starts its lists afresh, so the fetch starts again from page 1.
        items = new ArrayList<>();
        loadedGifs = new ArrayList<>();
        page = 1;
        dataRequested = loading = endReached = false;
        colorLayout = (RelativeLayout) v.findViewById(R.id.layout_colors);
        colorLayout.setVisibility(View.GONE);
        progressBar = (ProgressBar) v.findViewById(R.id.pb_wall);
        emptyView = (TextView) v.findViewById(R.id.tv_empty_wall);
        fab = (FloatingActionButton) v.findViewById(R.id.fab);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_wall);
        recyclerView.setHasFixedSize(true);
        // Three columns; the lookup below widens some items to the full row.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Item types below 1000 that are not ad items take one column of three; any other
                // item takes layoutManager.getSpanCount() spans.
                return (adapter.getItemViewType(position) < 1000 && !adapter.isAdItem(position)) ? 1 : layoutManager.getSpanCount();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage, int totalItemsCount) {
                // Waits 500 ms before fetching; setting loading first makes the refreshList that
                // follows notify the adapter rather than rebuild it.
                if (!endReached) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GifListFragment.this.loading = true;
                            loadGifs();
                        }
                    }, 500);
                } else
                    adapter.markEndReached();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the first visible position passes 6, which is from the
                // eighth item on, and hides again nearer the top.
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

        if (visibleToUser && !dataRequested) {
            loadGifs();
            dataRequested = true;
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        // adapter stays null if no result ever reached refreshList.
        if (adapter != null)
            adapter.release();
        super.onDestroyView();
    }
}
