/*
 * load is the only path to the network. It runs at start and whenever EndlessScrollListener asks
 * for more, and the loading and endReached flags make extra calls return at once. Each successful
 * non-empty page is appended to items, a list shared with the GifAdapter, and advances page; the
 * first empty page ends paging. Opening a GIF copies items into AppState.gifItems, which
 * GIFsDetailsActivity reads.
 */
package com.evrezo.devwallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.adapter.GifAdapter;
import app.wallpaper.listener.FetchCallback;
import app.wallpaper.listener.ItemClickListener;
import app.wallpaper.model.GifItem;
import app.wallpaper.task.FavoriteFetchTask;

import com.evrezo.utils.AppState;
import com.evrezo.utils.EndlessScrollListener;
import com.evrezo.utils.WallpaperApi;
import com.newandromo.dev6308.app614059.R;

import java.util.ArrayList;

/**
 * GIFs matching AppState.searchQuery, fetched page by page as the grid scrolls.
 */
public class SearchGIFActivity extends AppCompatActivity {

    private WallpaperApi api;
    private final ArrayList<GifItem> items = new ArrayList<>();
    private GifAdapter adapter;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private ProgressBar progressBar;
    /**
     * The next page to request; it advances only after a page returns results, so a failed request
     * retries the same page on the next scroll.
     */
    private int page = 1;
    private boolean loading, endReached;

    private void load() {
        // Scroll events can arrive while a request is running; without this guard the same page
        // would be requested and appended twice.
        if (loading || endReached)
            return;
        loading = true;
        new FavoriteFetchTask(new FetchCallback() {
            @Override
            public void onStart() {
                // The spinner appears only for the first load; later pages load under the grid
                // already on screen.
                if (items.isEmpty())
                    progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(String status, String success, String message, ArrayList<GifItem> gifs, int total) {
                loading = false;
                progressBar.setVisibility(View.GONE);
                // success "-1" from a status entry means access was refused; the server's message
                // is shown in a dialog and nothing is appended.
                if (status.equals("1") && success.equals("-1")) {
                    api.showErrorDialog(getString(R.string.error_unauth_access), message);
                } else if (status.equals("1")) {
                    // An empty page stops paging for good: with 12 GIFs on page 1 and none on page
                    // 2, page stays 2 and every later load returns at once.
                    if (gifs.isEmpty()) {
                        endReached = true;
                        adapter.markEndReached();
                    } else {
                        items.addAll(gifs);
                        page++;
                        adapter.notifyDataSetChanged();
                    }
                }
                // Also runs after a failure, so a failed first load shows the empty view.
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }, api.buildRequest("search_gif", page, "", "", "", "", "", "", AppState.searchQuery, "", "", "",
                AppState.device.getDeviceId(), "gif")).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_gif);
        getSupportActionBar().setTitle(AppState.searchQuery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        api = new WallpaperApi(this);
        emptyView = (TextView) findViewById(R.id.tv_empty_search);
        progressBar = (ProgressBar) findViewById(R.id.pb_search);
        recyclerView = (RecyclerView) findViewById(R.id.rv_search_gif);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GifAdapter(this, items, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The details screen indexes AppState.gifItems with this position, so it must hold
                // exactly this list in the same order.
                AppState.gifItems.clear();
                AppState.gifItems.addAll(items);
                Intent intent = new Intent(SearchGIFActivity.this, GIFsDetailsActivity.class);
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int nextPage, int totalItemsCount) {
                // nextPage is ignored; the activity's own page counter decides which page is
                // requested.
                load();
            }
        });
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
