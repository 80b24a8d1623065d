/*
 * Robolectric tests of the favourites screen, reached through the nav_favourites button, reusing
 * DashboardTabsTest's helpers. Favourites are added either directly on the server with favourite
 * or through the app's heart buttons. Each test checks the favourites lists, the intents they
 * open, and the shared AppState lists they hand to the details screens.
 */
package app.favorites.ui;

import static app.favorites.ui.DashboardTabsTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.evrezo.devwallpaper.*;
import com.evrezo.utils.*;
import com.like.LikeButton;
import com.newandromo.dev6308.app614059.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends AppTestSupport {

    static void favourite(String type, int n) {
        // Favourites ids 1 to n of the given type. The id travels in buildRequest's third
        // argument, so it is sent in the color_ids field.
        for (int i = 1; i <= n; i++)
            HttpUtils.request(server.baseUrl(), new WallpaperApi(null).buildRequest("favorite_post", 0, "" + i, "", "", "",
                    "", "", "", "", "", "", AppState.device.getDeviceId(), type));
    }

    static MainActivity favourites() {
        MainActivity a = launch();
        a.findViewById(R.id.nav_favourites).performClick();
        waitFor(() -> a.findViewById(R.id.tv_fav_log) != null);
        return a;
    }

    @Test
    public void signedOutPromptSignedInTabs() {
        MainActivity a = favourites();
        assertTrue(a.findViewById(R.id.tv_fav_log).isShown());
        assertFalse(a.findViewById(R.id.ll_fav).isShown());
        // Signing in without an activity and then reopening favourites must replace the prompt
        // with the two tabs.
        signIn(null, "secret123");
        a.findViewById(R.id.nav_favourites).performClick();
        waitFor(() -> a.findViewById(R.id.ll_fav).isShown());
        ViewPager vp = a.findViewById(R.id.container_fav);
        TextView wall = a.findViewById(R.id.tv_tab_wall), gif = a.findViewById(R.id.tv_tabs_gif);
        int accent = a.getColor(R.color.colorAccent);
        // The tab labels and the pager stay in step in both directions, and the selected label
        // takes the accent colour.
        gif.performClick();
        assertEquals(1, vp.getCurrentItem());
        assertEquals(accent, gif.getCurrentTextColor());
        vp.setCurrentItem(0);
        assertEquals(accent, wall.getCurrentTextColor());
        // With GIFs off, reopening builds a new pager that holds only the wallpapers page and
        // hides the tab bar.
        AppState.gifsEnabled = false;
        a.findViewById(R.id.nav_favourites).performClick();
        waitFor(() -> a.findViewById(R.id.container_fav) != vp);
        assertFalse(a.findViewById(R.id.ll_fav).isShown());
        assertEquals(1, ((ViewPager) a.findViewById(R.id.container_fav)).getAdapter().getCount());
    }

    @Test
    public void wallpapersTabPagesIntoDetails() throws Exception {
        signIn(null, "secret123");
        favourite("wallpaper", 13);
        MainActivity a = favourites();
        RecyclerView rv = list(page(a.findViewById(R.id.container_fav), 0), 12);
        Intent in = open(a, rv, 0);
        // Favourites report pos_type 4, and page 3 with assertShows checks the same two-page rule
        // as the dashboard lists, here with no wall type.
        assertEquals(4, in.getIntExtra("pos_type", -1));
        assertEquals(3, in.getIntExtra("page", -1));
        assertShows("get_favorite_post", "", "");
        ((ViewPager) Robolectric.buildActivity(WallPaperDetailsActivity.class, in).setup().get().findViewById(R.id.vp_wall_details))
                .setCurrentItem(11);
        waitFor(() -> AppState.wallpapers.size() == 13);
        View fab = a.getFragmentManager().findFragmentByTag("screen").getView().findViewById(R.id.fab);
        // The fab appears once the list is scrolled down, and clicking it hides it again.
        rv.smoothScrollToPosition(9);
        assertTrue(fab.isShown());
        fab.performClick();
        assertFalse(fab.isShown());
    }

    @Test
    public void gifsTabListsFavouriteGifs() {
        signIn(null, "secret123");
        favourite("gif", 8);
        MainActivity a = favourites();
        a.findViewById(R.id.tv_tabs_gif).performClick();
        Object tab = page(a.findViewById(R.id.container_fav), 1);
        Intent in = open(a, list(tab, 8), 7);
        assertTrue(in.getComponent().getClassName().endsWith("GIFsDetailsActivity"));
        // Row 7, the last of eight, holds id 1, the first one favourited, so the GIF tab lists
        // favourites newest first.
        assertEquals("1", AppState.gifItems.get(in.getIntExtra("pos", -1)).getId());
        // Once all pages are fetched, reopening the tab and recreating its fragment must still
        // show exactly eight rows, with none added twice.
        waitFor(() -> ((WallpaperFragment) tab).endReached);
        a.findViewById(R.id.nav_favourites).performClick();
        waitFor(() -> a.findViewById(R.id.container_fav) != null);
        a.findViewById(R.id.tv_tabs_gif).performClick();
        Object again = page(a.findViewById(R.id.container_fav), 1);
        list(again, 8);
        remake((android.app.Fragment) again);
        list(again, 8);
    }

    @Test
    public void gifDetailsHeartAddsToGifsTab() {
        MainActivity a = launch();
        // Lists the six GIFs on the screen that SearchTest.gifs opens, then taps the first one.
        RecyclerView rv = list(page(SearchTest.gifs(a), 0), 6);
        tap(rv, rv.getChildAt(0));
        Activity d = next(a, GIFsDetailsActivity.class);
        String want = AppState.gifItems.get(0).getId() + "," + AppState.gifItems.get(1).getId();
        LikeButton heart = d.findViewById(R.id.button_gif_fav);
        // Hearting while signed out opens LoginActivity, and the sign-in happens there before any
        // heart counts.
        heart.performClick();
        signIn(next(d, LoginActivity.class), "secret123");
        for (int i = 0; i < 2; i++) {
            // Each heart on GIFs 0 and 1 must show the toast "Added to favourites" and leave the
            // button liked; the reset stops an earlier toast from satisfying the wait.
            ShadowToast.reset();
            ((ViewPager) d.findViewById(R.id.vp_gif_details)).setCurrentItem(i);
            heart.performClick();
            waitFor(() -> "Added to favourites".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(heart.isLiked());
        }
        a.findViewById(R.id.nav_favourites).performClick();
        waitFor(() -> a.findViewById(R.id.container_fav) != null);
        a.findViewById(R.id.tv_tabs_gif).performClick();
        open(a, list(page(a.findViewById(R.id.container_fav), 1), 2), 0);
        // The favourites GIF tab must hold the two hearted GIFs as its first two items, in the
        // same order as on the GIF screen.
        assertEquals(want, AppState.gifItems.get(0).getId() + "," + AppState.gifItems.get(1).getId());
    }

    @Test
    public void favouriteChangesShowAfterNextLoad() {
        signIn(null, "secret123");
        MainActivity a = launch();
        waitFor(() -> a.findViewById(R.id.button_pager_fav) != null);
        // Favouriting from the home pager and unfavouriting from details must each show in the
        // favourites list only once it is reopened.
        a.findViewById(R.id.button_pager_fav).performClick();
        waitFor(() -> "Added to favourites".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.nav_favourites).performClick();
        waitFor(() -> a.findViewById(R.id.container_fav) != null);
        Intent in = open(a, list(page(a.findViewById(R.id.container_fav), 0), 1), 0);
        Robolectric.buildActivity(WallPaperDetailsActivity.class, in).setup().get().findViewById(R.id.button_wall_fav).performClick();
        waitFor(() -> "Removed from favourites".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.nav_favourites).performClick();
        // Removing the only favourite leaves the reopened list showing its empty view.
        waitFor(() -> a.getFragmentManager().findFragmentByTag("screen").getView().findViewById(R.id.tv_empty_wall).isShown());
    }
}
