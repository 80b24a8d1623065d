/*
 * Checks the main navigation entries: each click swaps the fragment in frame_layout, and the
 * action bar title and bottom bar visibility follow.
 */
package com.evrezo.devwallpaper;

import static com.newandromo.dev6308.app614059.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import app.favorites.ui.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {
    /**
     * Clicks an entry, runs the main looper so the fragment transaction commits, and returns
     * whatever now sits in frame_layout.
     */
    static Fragment go(Activity a, int entry) {
        a.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a.getFragmentManager().findFragmentById(frame_layout);
    }

    @Test
    public void startsOnDashboardAndEntriesSwapScreens() {
        var a = launch();
        assertEquals("Home", a.getActionBar().getTitle());
        assertTrue(a.findViewById(navigation_bottom).isShown());
        assertEquals(0, DashboardFragment.pager.getCurrentItem());
        // Selecting Popular before leaving shows that returning to wallpapers keeps that tab, so
        // the title becomes Popular rather than Home.
        DashboardFragment.bottomNav.setSelectedItemId(nav_bottom_popular);
        assertTrue(go(a, nav_gifs) instanceof GifTabsFragment);
        assertEquals("GIFs", a.getActionBar().getTitle());
        assertFalse(a.findViewById(navigation_bottom).isShown());
        assertTrue(go(a, nav_favourites) instanceof FavouriteFragment);
        assertEquals("Favourites", a.getActionBar().getTitle());
        assertTrue(go(a, nav_wallpapers) instanceof DashboardFragment);
        assertEquals("Popular", a.getActionBar().getTitle());
    }
}
