/*
 * Chooses the title and the fragment argument in onCreate, places a WallpaperFragment2 in
 * search_container and adds an up button that closes the screen.
 */
package com.evrezo.devwallpaper;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.favorites.ui.WallpaperFragment2;

import com.evrezo.utils.AppState;
import com.newandromo.dev6308.app614059.R;

/**
 * Wallpapers matching a tag picked on the details screen, or else the query typed in search.
 */
public class SearchWallActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        WallpaperFragment2 fragment = WallpaperFragment2.newInstance(5);
        String title;
        // A non-empty tag takes priority over the query, and the fragment then gets a "tag"
        // argument instead of "search".
        if (!AppState.searchTag.isEmpty()) {
            title = AppState.searchTag;
            fragment.getArguments().putString("tag", title);
            // Cleared once used, so the next search opened without a tag falls back to the query.
            AppState.searchTag = "";
        } else {
            title = AppState.searchQuery;
            fragment.getArguments().putString("search", title);
        }
        getFragmentManager().beginTransaction().replace(R.id.search_container, fragment).commit();

        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
