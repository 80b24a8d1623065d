/*
 * Fetches the category list from CategoryListTask or DatabaseHelper and keeps it in the categories
 * list. The grid adapter, the search filter and the category click handler all read that list.
 * setUserVisibleHint starts the load and loadCategories picks the source. showCategories and
 * updateEmptyState then decide whether the grid or the empty text shows. onCreateView must run
 * first, because it creates the helpers, the list and the view references that the loading and
 * display code use. A category tap opens CategoryWallpapersFragment over this tab in the same
 * frame layout.
 */
package app.favorites.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.adapter.CategoryAdapter;
import app.wallpaper.callback.CategoryCallback;
import app.wallpaper.listener.CategoryClickListener;
import app.wallpaper.model.Category;
import app.wallpaper.task.CategoryListTask;

import com.evrezo.devwallpaper.MainActivity;
import com.evrezo.utils.AdHelper;
import com.evrezo.utils.DatabaseHelper;
import com.evrezo.utils.RecyclerClickHelper;
import com.evrezo.utils.WallpaperApi;
import com.newandromo.dev6308.app614059.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import okhttp3.RequestBody;

import java.util.ArrayList;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

/**
 * Dashboard tab showing categories in a three-column grid. They load once per view, on the first
 * setUserVisibleHint call with isVisibleToUser true, from the server or, when offline, from the local cache.
 */
public class CategoriesFragment extends Fragment {

    private WallpaperApi wallpaperApi;
    private DatabaseHelper database;
    /**
     * The full, unfiltered list behind the grid. onCreateView creates it and setUserVisibleHint
     * empties it. loadCategories then either appends server results or replaces it with the
     * database copy, which can be null.
     */
    private ArrayList<Category> categories;
    /**
     * Set in setUserVisibleHint and cleared only by the server callback.
     */
    private Boolean isLoading = false;
    /**
     * Together with isLoading, this makes the load run at most once per view; onCreateView sets
     * firstLoad back to true for a view made again.
     */
    Boolean firstLoad = true;

    private CircularProgressBar progressBar;
    private TextView emptyView;
    private RecyclerView recyclerView;
    /**
     * Stays null until the first showCategories call, and each later call replaces it with a new
     * instance.
     */
    private CategoryAdapter categoryAdapter;
    private SearchView searchView;
    private AdHelper userSession;

    /**
     * Linear search for categoryId in the full list that stops at the first match and returns 0
     * when nothing matches, including on an empty list. With ids a, b, c, looking up c gives 2 and
     * looking up x gives 0.
     */
    private int findCategoryIndex(String categoryId) {
        int index = 0; //return first category as fallback
        for (int i = 0; i < categories.size(); i++) {
            if (categoryId.equals(categories.get(i).getId())) {
                index = i; break;
            }
        }

        return index;
    }

    private void loadCategories() {
        // The connectivity check picks the source once per call, so a request that fails later
        // does not fall back to the database.
        if (wallpaperApi.isNetworkAvailable()) {
            RequestBody params = wallpaperApi.buildRequest("get_category", 0, "", userSession.getUserId(), "",
                    "", "", "", "", "", "",
                    "", "", "");

            new CategoryListTask(
                    getActivity(),
                    new CategoryCallback() {
                        @Override
                        public void onResult(String status, String success, String message, ArrayList<Category> results) {
                            // When getActivity() is null, nothing is updated, including isLoading.
                            if (getActivity() != null) {
                                // status is the task's own outcome and success is the server's
                                // flag. A success of -1 shows the unauthorized dialog and leaves
                                // the list empty.
                                if (status.equals("1")) {
                                    if (!success.equals("-1")) {
                                        // Appends rather than replaces, which relies on
                                        // setUserVisibleHint having cleared the list before the
                                        // request.
                                        categories.addAll(results);
                                        showCategories();
                                    } else {
                                        wallpaperApi.showErrorDialog(getString(R.string.error_unauth_access), message);
                                    }
                                } else {
                                    // The list was cleared before loading, so this shows the empty
                                    // text.
                                    updateEmptyState();
                                }

                                progressBar.setVisibility(View.GONE);
                                isLoading = false;
                            }
                        }

                        @Override
                        public void onStart() {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    },
                    params
            ).execute();
        } else {
            // Replaces the list object itself, so the next adapter reads the database list. A null
            // result leaves categories null and the views as they were.
            categories = database.getCategories();
            if (categories != null) {
                showCategories();
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    private void updateEmptyState() {
        if (categories.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The load starts only for the first visible hint after onCreateView and never while one
        // is running. Hiding the tab goes straight to super.
        if (isVisibleToUser && firstLoad && !isLoading) {
            isLoading = true;
            firstLoad = false;
            // Notifying an existing adapter removes the old rows at once, before the new data
            // arrives.
            categories.clear();

            if (categoryAdapter != null) {
                categoryAdapter.notifyDataSetChanged();
            }

            loadCategories();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void showCategories() {
        categoryAdapter = new CategoryAdapter(getActivity(), categories);

        AnimationAdapter animatedAdapter = new AlphaInAnimationAdapter(categoryAdapter);
        // Rows fade in only the first time each appears, over 500 ms with a slight overshoot, and
        // not again when scrolled back into view.
        animatedAdapter.setFirstOnly(true);
        animatedAdapter.setDuration(500);
        animatedAdapter.setInterpolator(new OvershootInterpolator(.9f));

        recyclerView.setAdapter(animatedAdapter);
        updateEmptyState();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the search item in the menu, whatever was inflated into it
        // before.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);

        MenuItem mi = menu.findItem(R.id.menu_search);
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String query) {
            // Filtering is skipped when searchView.isIconified() is true, or before showCategories
            // has built an adapter.
            if (!searchView.isIconified() && categoryAdapter != null) {
                // Filtering goes through the adapter. The click handler maps the adapter's id back
                // to the full list rather than using the position directly.
                categoryAdapter.getFilter().filter(query);
                categoryAdapter.notifyDataSetChanged();
            }

            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning true marks submit as handled, so the SearchView takes no default action.
            // Results already follow each keystroke.
            return true;
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);

        CategoryClickListener categoryListener = new CategoryClickListener() {
            @Override
            public void onCategoryClick(int position, String categoryName) {
                // The bundle is filled from categories at the looked-up index, not from the tapped
                // position. An id that is not found falls back to the first category.
                String categoryId = categoryAdapter.getCategoryId(position);
                int index = findCategoryIndex(categoryId);

                Fragment detailFragment = new CategoryWallpapersFragment();

                Bundle args = new Bundle();
                args.putString("cid", categories.get(index).getId());
                args.putString("cname", categories.get(index).getName());
                args.putString("from", "");
                detailFragment.setArguments(args);

                // Show the category on top of the hidden parent fragment
                FragmentTransaction ft = F().z().beginTransaction();
                ft.hide(F());
                // The category name serves as both the fragment tag and the back-stack name.
                // Pressing back reverses the transaction, removing the detail and showing again
                // what was hidden.
                ft.add(R.id.frame_layout, detailFragment, categories.get(index).getName());
                ft.addToBackStack(categories.get(index).getName());
                // Lets the commit go through after the activity saved its state, at the cost of
                // losing the change if that state is restored.
                ft.commitAllowingStateLoss();

                ((MainActivity) getActivity()).getSupportActionBar().setTitle(categories.get(index).getName());
            }
        };

        // These must exist before setUserVisibleHint starts a load.
        userSession = new AdHelper(getActivity());
        database = new DatabaseHelper(getActivity());
        wallpaperApi = new WallpaperApi(getActivity(), categoryListener);
        categories = new ArrayList<>();
        firstLoad = true;

        progressBar = (CircularProgressBar) view.findViewById(R.id.pb_cat);
        emptyView = (TextView) view.findViewById(R.id.tv_empty_cat);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_cat);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // Taps pass the raw adapter position to openWallpaper.
        recyclerView.addOnItemTouchListener(
                new RecyclerClickHelper(getActivity(), new RecyclerClickHelper.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        wallpaperApi.openWallpaper(position, "", getActivity());
                    }
                })
        );

        // Without this, onCreateOptionsMenu is never called and the search item never appears.
        setHasOptionsMenu(true);

        return view;
    }
}
