/*
 * Tests the search paths: the options-menu query on home, tags on a wallpaper's detail screen, and
 * the query on the GIF tabs. Each path opens a search activity whose list must reach an expected
 * count. gifs and details are public helpers reused by other test classes. search submits text
 * through the menu's SearchView, and list waits for an exact adapter size.
 */
package com.evrezo.devwallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import app.wallpaper.model.*;
import com.evrezo.utils.AppState;
import com.newandromo.dev6308.app614059.R;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestSupport {
    // Home's 2 s hint needs home attached, so the GIF tabs open after it.
    public static ViewPager gifs(MainActivity main) {
        View home = main.findViewById(R.id.pb_home);
        // home is null when the progress bar is not in the current layout, and then there is
        // nothing to wait for.
        waitFor(() -> home == null || home.getVisibility() != View.VISIBLE);
        // Three seconds is past that 2 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.findViewById(R.id.nav_gifs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.container_gifs);
    }

    public static Activity details(MainActivity main) {
        RecyclerView latest = main.findViewById(R.id.rv_home_latest);
        waitFor(() -> latest.getChildCount() > 0);
        tap(latest, latest.getChildAt(0));
        return next(main, WallPaperDetailsActivity.class);
    }

    static void search(Activity a, String q) {
        ((SearchView) shadowOf(a).getOptionsMenu().findItem(R.id.menu_search).getActionView()).setQuery(q, true);
    }

    static RecyclerView list(Activity a, int id, int n) {
        RecyclerView rv = a.findViewById(id);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        return rv;
    }

    @Test
    public void homeSearchListsMatchesOrNothing() {
        MainActivity main = launch();
        search(main, "night");
        Activity s = next(main, SearchWallActivity.class);
        assertEquals("night", s.getActionBar().getTitle());
        RecyclerView rv = list(s, R.id.rv_wall, 3);
        tap(rv, rv.getChildAt(2));
        // Search results replace AppState.wallpapers, so the detail screen gets pos 2 of exactly
        // those 3 posts, each tagged night.
        assertEquals(2, next(s, WallPaperDetailsActivity.class).getIntent().getIntExtra("pos", -1));
        assertEquals(3, AppState.wallpapers.size());
        for (Post p : AppState.wallpapers) assertTrue(p.getTags().contains("night"));
        // A second query from the same main activity starts another search activity; with no match
        // its empty view becomes visible.
        search(main, "zzz");
        Activity none = next(main, SearchWallActivity.class);
        waitFor(() -> none.findViewById(R.id.tv_empty_wall).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tagOnDetailsListsWallpapersWithIt() {
        Activity details = details(launch());
        RecyclerView tags = details.findViewById(R.id.rv_tags);
        // Tag chips are TextViews in list order, and child 2 must read "minimal".
        assertEquals("minimal", ((TextView) tags.getChildAt(2)).getText().toString());
        tap(tags, tags.getChildAt(2));
        Activity s = next(details, SearchWallActivity.class);
        assertEquals("minimal", s.getActionBar().getTitle());
        list(s, R.id.rv_wall, 2);
        // The tag is handed to the search screen and then cleared from AppState.searchTag.
        assertEquals("", AppState.searchTag);
    }

    @Test
    public void gifTabsSearchListsMatchesOrNothing() {
        MainActivity main = launch();
        gifs(main);
        search(main, "abstract");
        Activity s = next(main, SearchGIFActivity.class);
        assertEquals("abstract", s.getActionBar().getTitle());
        RecyclerView rv = list(s, R.id.rv_search_gif, 4);
        tap(rv, rv.getChildAt(1));
        assertEquals(1, next(s, GIFsDetailsActivity.class).getIntent().getIntExtra("pos", -1));
        assertEquals(4, AppState.gifItems.size());
        // The 4 results replace AppState.gifItems, and each has the category Abstract.
        for (GifItem g : AppState.gifItems) assertEquals("Abstract", g.getCategoryName());
        search(main, "zzz");
        Activity none = next(main, SearchGIFActivity.class);
        waitFor(() -> none.findViewById(R.id.tv_empty_search).getVisibility() == View.VISIBLE);
    }
}
