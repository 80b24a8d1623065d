/*
 * Shows favourites as a three-column grid that loads page by page. When apiClient reports a login,
 * loadFavorites asks the server for one page through FavoriteFetchTask, adds it to items (with
 * null ad placeholders) and to allItems (without them), then advances page; otherwise it takes the
 * whole list from the local DatabaseHelper store at once. The first fetch waits until the fragment
 * is both visible and built, through setUserVisibleHint or onCreateView, and the endless-scroll
 * listener requests later pages. updateList builds a new animated adapter on the first load and
 * only notifies it on later ones, as chosen by the loadingMore flag.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evrezo.devwallpaper.GIFsDetailsActivity;
import com.evrezo.utils.AppState;
import com.evrezo.utils.DatabaseHelper;
import com.evrezo.utils.EndlessScrollListener;
import com.evrezo.utils.WallpaperApi;
import com.newandromo.dev6308.app614059.R;
import app.wallpaper.task.FavoriteFetchTask;
import app.wallpaper.adapter.GifAdapter;
import app.wallpaper.listener.CategoryClickListener;
import app.wallpaper.listener.FetchCallback;
import app.wallpaper.listener.ItemClickListener;
import app.wallpaper.model.GifItem;

import java.util.ArrayList;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class WallpaperFragment extends Fragment {

    private DatabaseHelper favoritesStore;
    private ArrayList<GifItem> items;
    private ArrayList<GifItem> allItems;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyText;
    private FloatingActionButton fab;
    private RelativeLayout colorsLayout;
    private GridLayoutManager gridLayoutManager;
    /**
     * Number of items between null placeholders in items; onCreateView replaces the default with
     * the interval of the first enabled ad source.
     */
    private int spanCount = 12;
    private WallpaperApi apiClient;
    private GifAdapter adapter;
    /**
     * Set once a server page comes back empty or the local store has been loaded; after that,
     * scrolling requests no more pages.
     */
    public Boolean endReached = false;
    /**
     * False for the first load, so updateList builds the adapter; set true before each
     * scroll-triggered load, so later pages only notify the existing adapter.
     */
    private Boolean loadingMore = false;
    private Boolean fetchStarted = false;
    private Boolean visibleToUser = false;
    /**
     * Server page to request next; it advances only after a non-empty batch.
     */
    private int page = 1;


    private void loadFavorites() {

        if (apiClient.isLoggedIn()) {

            new FavoriteFetchTask(new FetchCallback() {
                @Override
                public void onStart() {
                    // The spinner appears only while the list is still empty, not for later pages.
                    if (items.size() == 0)
                        progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResult(String status, String errorCode, String message, ArrayList<GifItem> itemsAdd, int totalSize) {

                    // Results are dropped when getActivity() is null, before any view is touched.
                    if (getActivity() != null) {

                        // Items are added only when status is "1" and errorCode is not "-1";
                        // errorCode "-1" shows an error dialog with the server message, and any
                        // other status only refreshes the empty state.
                        if (status.equals("1")) {

                            if (!errorCode.equals("-1")) {

                                if (itemsAdd.size() == 0) {
                                    // An empty batch ends paging: the adapter is told the end is
                                    // reached, and the empty text shows if nothing was ever
                                    // loaded.
                                    endReached = true;
                                    try {
                                        adapter.markEndReached();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    updateEmptyState();

                                } else {

                                    for (int i = 0; i < itemsAdd.size(); i++) {

                                        items.add(itemsAdd.get(i));

                                        // Insert a null placeholder after every spanCount items
                                        if (AppState.adsPrimaryEnabled || AppState.adsSecondaryEnabled || AppState.adsTertiaryEnabled) {
                                            // Counts the items added since the last placeholder,
                                            // or since the start when there is none, since
                                            // lastIndexOf then returns -1. With spanCount 12 and
                                            // an empty list, the twelfth item gives (12 - 0) % 12
                                            // == 0, so a null goes in at index 12, and the count
                                            // starts again after it.
                                            int lastNullIndex = items.lastIndexOf(null);
                                            if (((items.size() - (lastNullIndex + 1)) % spanCount) == 0) {
                                                // allItems still holds only earlier batches here.
                                                // The trailing null after a batch's last item is
                                                // skipped when those batches and this one add up to
                                                // totalSize, so none follows the very last item.
                                                if (itemsAdd.size() - 1 != i || allItems.size() + itemsAdd.size() != totalSize)
                                                    items.add(null);
                                            }
                                        }

                                    }

                                    // allItems takes the batch without placeholders; the click
                                    // handler maps positions against it and copies it for the
                                    // detail screen.
                                    allItems.addAll(itemsAdd);

                                    page++;
                                    updateList();

                                }
                            } else {
                                apiClient.showErrorDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            updateEmptyState();
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, apiClient.buildRequest("get_favorite_post", page, "", "", "", "", "", "", "", "", "", "",
                    AppState.device.getDeviceId(), "gif")).execute();
        } else {
            // Without a login the whole list comes from the local store in one go, so items is
            // replaced, no placeholders are added, and endReached stops scroll loads.
            items = favoritesStore.getFavorites();
            allItems.addAll(items);
            updateList();
            endReached = true;
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the empty text instead of the grid when items holds nothing.
     */
    private void updateEmptyState() {
        if (items.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        visibleToUser = isVisibleToUser;

        // The fetch runs once per view, on the first call where both the visibility flag and
        // isAdded() hold. onCreateView covers the case where the view is built after this call.
        if (isVisibleToUser && isAdded()) {
            if (!fetchStarted) {
                loadFavorites();
                fetchStarted = true;
            }
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    public void updateList() {
        if (!loadingMore) {
            // First load: a new GifAdapter over items is wrapped in an alpha fade-in that runs
            // only the first time each position appears, over 500 ms with an overshoot
            // interpolator.
            adapter = new GifAdapter(getActivity(), items, new ItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    apiClient.openWallpaper(position, "", getActivity());
                }

            });
            AnimationAdapter adapterWrapper = new AlphaInAnimationAdapter(adapter);
            adapterWrapper.setFirstOnly(true);
            adapterWrapper.setDuration(500);
            adapterWrapper.setInterpolator(new OvershootInterpolator(.9f));
            recyclerView.setAdapter(adapterWrapper);
            updateEmptyState();
        } else {
            // Later pages reuse the adapter built by the first load.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        // The first enabled ad source, checked in primary, secondary, tertiary order, sets the
        // placeholder interval; with none enabled it stays 12, and no placeholders are inserted
        // anyway.
        if (AppState.adsPrimaryEnabled)
            spanCount = AppState.adsPrimaryInterval;
        else if (AppState.adsSecondaryEnabled)
            spanCount = AppState.adsSecondaryInterval;
        else if (AppState.adsTertiaryEnabled)
            spanCount = AppState.adsTertiaryInterval;

        CategoryClickListener categoryClickListener = new CategoryClickListener() {
            @Override
            public void onCategoryClick(int position, String type) {
                // The grid position is mapped through adapter.getPositionInList against allItems,
                // which holds no placeholders, before it is sent as the "pos" extra.
                position = adapter.getPositionInList(position, allItems);

                Intent intent = new Intent(getActivity(), GIFsDetailsActivity.class);
                intent.putExtra("pos", position);

                // AppState.gifItems is refilled from allItems before each launch, so it holds the
                // same list that "pos" was mapped against.
                AppState.gifItems.clear();
                AppState.gifItems.addAll(allItems);
                startActivity(intent);
            }
        };

        favoritesStore = new DatabaseHelper(getActivity());
        apiClient = new WallpaperApi(getActivity(), categoryClickListener);

        // A view made again starts its lists afresh, so the fetch starts again from page 1.
        items = new ArrayList<>();
        allItems = new ArrayList<>();
        page = 1;
        fetchStarted = endReached = loadingMore = false;

        colorsLayout = (RelativeLayout) view.findViewById(R.id.layout_colors);
        colorsLayout.setVisibility(View.GONE);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_wall);
        emptyText = (TextView) view.findViewById(R.id.tv_empty_wall);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_wall);
        recyclerView.setHasFixedSize(true);
        // Three columns; this count has nothing to do with the spanCount field, which sets the
        // placeholder interval.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions whose view type is below 1000 and that are not ad items take one
                // column. All others take gridLayoutManager.getSpanCount().
                if (adapter.getItemViewType(position) < 1000 && !adapter.isAdItem(position)) {
                    return 1;
                }
                return gridLayoutManager.getSpanCount();
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                if (!endReached) {
                    Handler handler = new Handler();
                    // The load runs 500 ms later through a Handler, and loadingMore is set first
                    // so the result only notifies the existing adapter.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingMore = true;
                            loadFavorites();
                        }
                    }, 500);
                } else {
                    // Past the end, each further load request tells the adapter again.
                    adapter.markEndReached();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll-to-top button shows once the first visible position passes 6 and
                // hides at 6 or less.
                if (gridLayoutManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // Covers a setUserVisibleHint(true) that came before this view existed; fetchStarted was
        // just reset, so a rebuilt visible view fetches again.
        if (visibleToUser && !fetchStarted) {
            loadFavorites();
            fetchStarted = true;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // adapter stays null if no load ever reached updateList, hence the check.
        if (adapter != null)
            adapter.release();
        super.onDestroyView();
    }
}
