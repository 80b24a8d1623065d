package com.evrezo.devwallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.favorites.ui.*;
import com.newandromo.dev6308.app614059.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {
    private static Fragment go(MainActivity a, int entry) {
        if (entry != 0) a.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a.getFragmentManager().findFragmentById(R.id.frame_layout);
    }

    @Test
    public void startsOnDashboardAndEntriesSwapScreens() {
        MainActivity a = launch();
        assertTrue(go(a, 0) instanceof DashboardFragment);
        assertEquals("Home", a.getActionBar().getTitle());
        assertTrue(a.findViewById(R.id.navigation_bottom).isShown());
        assertTrue(a.findViewById(R.id.infinitViewPager).getParent() != null);
        assertEquals(0, DashboardFragment.pager.getCurrentItem());
        assertTrue(go(a, R.id.nav_gifs) instanceof GifTabsFragment);
        assertEquals("GIFs", a.getActionBar().getTitle());
        assertNull(a.findViewById(R.id.navigation_bottom));
        assertTrue(a.findViewById(R.id.tv_gif_latest).isShown());
        assertTrue(go(a, R.id.nav_favourites) instanceof FavouriteFragment);
        assertEquals("Favourites", a.getActionBar().getTitle());
        assertTrue(a.findViewById(R.id.tv_fav_log).isShown() || a.findViewById(R.id.ll_fav).isShown());
        assertTrue(go(a, R.id.nav_wallpapers) instanceof DashboardFragment);
        assertEquals("Home", a.getActionBar().getTitle());
        assertTrue(a.findViewById(R.id.navigation_bottom).isShown());
    }

    @Test
    public void backAndEntriesDropScreenOpenedOverDashboard() {
        MainActivity a = launch();
        RecyclerView cats = a.findViewById(R.id.rv_home_cat);
        waitFor(() -> cats.getChildCount() == 4);
        tap(cats, cats.getChildAt(0));
        assertTrue(go(a, 0) instanceof CategoryWallpapersFragment);
        assertEquals("Nature", a.getActionBar().getTitle());
        a.onBackPressed();
        assertTrue(go(a, 0) instanceof DashboardFragment);
        assertEquals("Home", a.getActionBar().getTitle());
        assertTrue(a.findViewById(R.id.navigation_bottom).isShown());
        tap(cats, cats.getChildAt(0));
        assertTrue(go(a, R.id.nav_gifs) instanceof GifTabsFragment);
        assertEquals(0, a.getFragmentManager().getBackStackEntryCount());
        assertEquals("GIFs", a.getActionBar().getTitle());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
