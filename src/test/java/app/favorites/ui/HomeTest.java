/*
 * Exercises the home dashboard: the featured pager, the latest, popular, category and recent rows,
 * the wall type toggle and the see-all buttons. Small static helpers wrap findViewById, child
 * counts, taps and looper idling so each test reads as a user path. home() launches MainActivity
 * and waits until pb_home stops showing. Opened items are mostly checked through ids(), which
 * joins the ids in AppState.wallpapers, the list handed to the detail screen, so its order shows
 * which section supplied it. reset runs both before and after each test so the orientation flags
 * and the sign-in state never carry over.
 */
package app.favorites.ui;

import static com.newandromo.dev6308.app614059.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import androidx.viewpager.widget.ViewPager;
import com.evrezo.devwallpaper.*;
import com.evrezo.utils.*;
import com.like.LikeButton;
import com.newandromo.dev6308.app614059.R;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {
    @Before @After
    public void reset() {
        AppState.loggedIn = false;
        AppState.isPortraitEnabled = AppState.isLandscapeEnabled = AppState.isSquareEnabled = true;
    }

    static MainActivity home() {
        MainActivity a = launch();
        waitFor(() -> loaded(a));
        return a;
    }

    /**
     * Home counts as loaded once its progress bar no longer shows. isShown is also false while any
     * ancestor is hidden.
     */
    static boolean loaded(Activity a) {
        return !v(a, pb_home).isShown();
    }

    static <T extends View> T v(Activity a, int id) {
        return a.findViewById(id);
    }

    static int n(Activity a, int rv) {
        return ((ViewGroup) v(a, rv)).getChildCount();
    }

    /**
     * Taps child i of the given list and returns the intent of the activity this started, waiting
     * up to the waitFor limit for it to appear.
     */
    static Intent open(Activity a, int rv, int i) {
        ViewGroup r = v(a, rv);
        tap(r, r.getChildAt(i));
        return next(a);
    }

    /**
     * Advances the main looper's clock by s seconds so delayed posts such as the timed wall type
     * hint run; idle(0) runs only what is already due.
     */
    static void idle(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    static View page(Activity a, int i) {
        // Featured pages are found by a tag made of the prefix plus the position, so page(a, 0) is
        // the first slide.
        return v(a, infinitViewPager).findViewWithTag("ENCHANTED_VIEWPAGER_POSITION" + i);
    }

    static String label(Activity a) {
        return ((TextView) page(a, 0).findViewById(tv_pager_cat)).getText().toString();
    }

    static String hint(Activity a) {
        ViewGroup c = v(a, android.R.id.content);
        // The hint is taken to be a TextView added last to the content root; any other last child
        // yields an empty string.
        return c.getChildAt(c.getChildCount() - 1) instanceof TextView t ? t.getText().toString() : "";
    }

    static String ids() {
        // Joins ids in list order, for example "7,19" for two posts.
        return String.join(",", AppState.wallpapers.stream().map(p -> p.getId()).toList());
    }

    static void details(Intent i) {
        // Builds the detail screen directly from the intent and waits until the resolution text
        // fills, which marks the detail fetch as finished.
        Activity d = Robolectric.buildActivity(WallPaperDetailsActivity.class, i).setup().get();
        waitFor(() -> ((TextView) v(d, tv_details_resolution)).length() > 0);
    }

    static void offline(Activity a) {
        // Clearing the shadow's active network makes the app see no connection.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void loadsHome() {
        var a = home();
        assertEquals("Abstract", label(a));
        assertEquals(6, n(a, rv_home_latest));
        assertEquals(4, n(a, rv_home_cat));
        assertFalse(v(a, ll_recent).isShown());
    }

    @Test
    public void recentRowAndScreen() {
        var a = home();
        // After one detail visit the recent row is still hidden; only after a second visit does it
        // show, holding 2 entries.
        details(open(a, rv_home_latest, 1));
        a = home();
        assertFalse(v(a, ll_recent).isShown());
        details(open(a, rv_home_popular, 0));
        a = home();
        assertEquals(2, n(a, rv_home_recent));
        open(a, rv_home_recent, 0);
        // Opening from the recent row puts exactly the two visited posts into AppState.wallpapers.
        assertEquals("7,19", ids());
        v(a, button_recent_all).performClick();
        // Runs the fragment transaction started by the see-all click before the title is read.
        idle(0);
        assertEquals("Recent", a.getActionBar().getTitle());
        ViewGroup grid = a.getFragmentManager().findFragmentByTag("Recent").getView().findViewById(rv_wall);
        tap(grid, grid.getChildAt(1));
        // The Recent grid passes the tapped index as pos, and the hand-over list stays the same
        // two posts.
        assertEquals(1, next(a).getIntExtra("pos", 0));
        assertEquals("7,19", ids());
    }

    @Test
    public void offlineFromDatabase() {
        var a = home();
        details(open(a, rv_home_latest, 0));
        details(open(a, rv_home_latest, 1));
        // Both visits are stored locally. Going offline before the relaunch makes home rebuild
        // from the database, which keeps the featured label and the two recent entries, and
        // popular still yields six ids.
        offline(a);
        a = home();
        assertEquals("Abstract", label(a));
        assertEquals(2, n(a, rv_home_recent));
        open(a, rv_home_popular, 0);
        assertEquals("7,13,19,10,16,22", ids());
    }

    @Test
    public void wallTypeToggle() {
        var a = home();
        var t = DashboardFragment.pager;
        // Lets the delayed hint appear. Its text names the type the next click switches to,
        // Landscape here and then Square after the click.
        idle(2);
        assertTrue(hint(a).endsWith("landscape wallpapers."));
        ImageView fab = v(a, fab_wallType);
        fab.performClick();
        assertEquals("", hint(a));
        waitFor(() -> loaded(a));
        assertEquals("Landscape", new AdHelper(a).getWallType());
        assertEquals(R.drawable.landscape, shadowOf(fab.getDrawable()).getCreatedFromResId());
        // In landscape the featured pager is 30% of the screen width, truncated to an int; a width
        // of 1080 gives 324.
        assertEquals((int) (new WallpaperApi(a).getScreenWidth() * 0.3), v(a, infinitViewPager).getLayoutParams().height);
        page(a, 0).performClick();
        assertEquals("8,17,5,14,2,23", ids());
        // The switch marks the other dashboard tabs stale: tab 4 must refresh and tab 2 must load
        // again when next shown.
        assertTrue(((WallpaperFragment2) t.getAdapter().instantiateItem(t, 4)).needsRefresh);
        assertTrue(((CategoriesFragment) t.getAdapter().instantiateItem(t, 2)).firstLoad);
        idle(2);
        assertTrue(hint(a).endsWith("square wallpapers."));
    }

    @Test
    public void wallTypeCycleSkipsDisabled() {
        // With Square disabled, two clicks go from Portrait to Landscape and back to Portrait,
        // skipping Square.
        AppState.isSquareEnabled = false;
        var a = home();
        v(a, fab_wallType).performClick();
        v(a, fab_wallType).performClick();
        assertEquals("Portrait", new AdHelper(a).getWallType());
        AppState.isSquareEnabled = true;
        // With only Square enabled, the app starts in Square and hides the toggle because there is
        // nothing to cycle to.
        AppState.isPortraitEnabled = AppState.isLandscapeEnabled = false;
        a = home();
        assertEquals("Square", new AdHelper(a).getWallType());
        assertEquals(View.GONE, v(a, fab_wallType).getVisibility());
    }

    @Test
    public void viewMadeAgainThenScreenLeft() {
        // The controller is kept so the activity can be torn down at the end; the idle after
        // destroy then runs pending delayed work with the screen gone.
        var c = Robolectric.buildActivity(MainActivity.class).setup();
        var a = c.get();
        waitFor(() -> loaded(a));
        // Detaching and attaching the first bottom-pager fragment, found by its pager tag,
        // rebuilds home's view, and the featured pager must fill again.
        remake(a.getFragmentManager().findFragmentById(frame_layout).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + vp_bottom + ":0"));
        waitFor(() -> loaded(a) && page(a, 0) != null);
        assertEquals("Abstract", label(a));
        c.pause().stop().destroy();
        idle(2);
    }

    @Test
    public void featuredFavourite() {
        var a = home();
        LikeButton heart = page(a, 0).findViewById(button_pager_fav);
        heart.performClick();
        // The first heart tap while signed out opens sign-in, and signing in must not like the
        // wallpaper by itself.
        signIn(next(a, LoginActivity.class), "secret123");
        assertFalse(heart.isLiked());
        heart.performClick();
        waitFor(() -> "Added to favourites".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(heart.isLiked());
        a = home();
        heart = page(a, 0).findViewById(button_pager_fav);
        assertTrue(heart.isLiked());
        heart.performClick();
        waitFor(() -> "Removed from favourites".equals(ShadowToast.getTextOfLatestToast()));
        // Opening the featured slide after unliking shows that the post handed over has also lost
        // its favourite flag.
        page(a, 0).performClick();
        assertFalse(AppState.wallpapers.get(0).isFavorite());
        offline(a);
        heart.performClick();
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensEachSection() {
        var a = home();
        ((ViewPager) v(a, infinitViewPager)).setCurrentItem(1);
        page(a, 1).performClick();
        assertEquals(1, next(a).getIntExtra("pos", 0));
        assertEquals("22,10,19,7,16,4", ids());
        assertEquals(1, open(a, rv_home_latest, 1).getIntExtra("pos", 0));
        assertEquals("22,19,16,13,10,7", ids());
        open(a, rv_home_popular, 1);
        assertEquals("7,13,19,4,10,16", ids());
    }

    @Test
    public void opensCategory() {
        var a = home();
        ViewGroup cats = v(a, rv_home_cat);
        tap(cats, cats.getChildAt(1));
        var f = a.getFragmentManager().findFragmentByTag("Abstract");
        assertTrue(f instanceof CategoryWallpapersFragment);
        assertTrue(a.getFragmentManager().getFragments().get(0).isHidden());
        assertEquals("Abstract", a.getActionBar().getTitle());
        assertEquals("Abstract", a.getFragmentManager().getBackStackEntryAt(0).getName());
        ViewGroup grid = f.getView().findViewById(rv_wall);
        waitFor(() -> grid.getChildCount() == 2);
        a.onBackPressed();
        idle(0);
        assertEquals("Home", a.getActionBar().getTitle());
    }

    @Test
    public void allButtons() {
        var a = home();
        // Parallel arrays pair each see-all button with a pager index and a title, for example the
        // category button with index 2 and "Categories".
        int[] buttons = {button_latest_all, button_popular_all, button_cat_all}, pages = {1, 3, 2};
        String[] titles = {"Latest", "Popular", "Categories"};
        for (int k = 0; k < 3; k++) {
            v(a, buttons[k]).performClick();
            assertEquals(pages[k], DashboardFragment.pager.getCurrentItem());
            assertEquals(titles[k], a.getActionBar().getTitle());
        }
        // After the loop, the bottom bar keeps the item for the last page shown.
        assertEquals(nav_bottom_cat, DashboardFragment.bottomNav.getSelectedItemId());
    }
}
