/*
 * Robolectric tests that drive MainActivity's dashboard through its bottom navigation and pager
 * against the test server from AppTestSupport. The static helpers are reused by other test
 * classes: page instantiates a pager page, list waits until a page's RecyclerView holds an exact
 * number of rows, and open taps a row and returns the intent from next. assertShows checks that
 * the list handed to the details screen equals the server's first two pages.
 */
package app.favorites.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.evrezo.devwallpaper.*;
import com.evrezo.utils.*;
import com.newandromo.dev6308.app614059.R;
import java.util.*;
import org.json.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTabsTest extends AppTestSupport {

    static void assertShows(String method, String cid, String wallType) throws Exception {
        List<String> want = new ArrayList<>(), shown = new ArrayList<>();
        for (int p = 1; p < 3; p++) {
            // Sends the same request as the app for pages 1 and 2, with an empty colour filter and
            // this device's id, and collects the ids in reply order from the HD_WALLPAPER array.
            JSONArray a = new JSONObject(HttpUtils.request(server.baseUrl(), new WallpaperApi(null).buildRequest(method, p, "",
                    wallType, cid, "", "", "", "", "", "", "", AppState.device.getDeviceId(), ""))).getJSONArray("HD_WALLPAPER");
            for (int i = 0; i < a.length(); i++) want.add(a.getJSONObject(i).getString("id"));
        }
        AppState.wallpapers.forEach(w -> shown.add(w.getId()));
        assertEquals(want, shown);
    }

    static Object page(ViewPager pager, int i) {
        return pager.getAdapter().instantiateItem(pager, i);
    }

    static RecyclerView list(Object screen, int n) {
        RecyclerView rv = ((Fragment) screen).getView().findViewById(screen instanceof CategoriesFragment ? R.id.rv_cat : R.id.rv_wall);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        return rv;
    }

    static Intent open(Activity a, RecyclerView rv, int i) {
        tap(rv, rv.getChildAt(i));
        return next(a);
    }

    static void tab(int i) {
        DashboardFragment.bottomNav.getChildAt(i).performClick();
    }

    static RecyclerView dash(int i, int n) {
        tab(i);
        return list(page(DashboardFragment.pager, i), n);
    }

    @Test
    public void listsPageOpenDetailsFollowWallType() throws Exception {
        MainActivity a = launch();
        String[] methods = {"get_latest", "get_wallpaper_most_viewed", "get_wallpaper_most_rated"};
        // These are the pager indices of the lists in methods; loop position i is the pos_type
        // expected from that list.
        int[] pages = {1, 3, 4};
        for (int i = 0; i < 3; i++) {
            RecyclerView rv = dash(pages[i], 8);
            // Scrolling near the end lets the list load more before the tap, and assertShows then
            // expects both pages.
            rv.smoothScrollToPosition(7);
            Intent in = open(a, rv, 7);
            assertEquals(7, in.getIntExtra("pos", -1));
            assertEquals(i, in.getIntExtra("pos_type", -1));
            // Once two pages are held, the next page to request is 3, and the intent carries that
            // number.
            assertEquals(3, in.getIntExtra("page", -1));
            assertShows(methods[i], "", "Portrait");
        }
        tab(0);
        // The wall-type button on the home tab switches the type, after which the Rated list must
        // reload as Landscape.
        a.findViewById(R.id.fab_wallType).performClick();
        open(a, dash(4, 8), 0);
        assertShows(methods[2], "", "Landscape");
    }

    @Test
    public void categoriesFilterOpenAndBack() throws Exception {
        MainActivity a = launch();
        RecyclerView rv = dash(2, 4);
        SearchView sv = (SearchView) shadowOf(a).getOptionsMenu().findItem(R.id.menu_search).getActionView();
        sv.setIconified(false);
        // Typing "an" into the search view must narrow the four categories to one, and tapping it
        // opens a fragment tagged and titled Animals.
        sv.setQuery("an", false);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        tap(rv, rv.getChildAt(0));
        waitFor(() -> "Animals".equals(a.getActionBar().getTitle()));
        Intent in = open(a, list(a.getFragmentManager().findFragmentByTag("Animals"), 2), 1);
        assertEquals(3, in.getIntExtra("pos_type", -1));
        // Category lists report pos_type 3 and pass the category id as text.
        assertEquals("4", in.getStringExtra("cid"));
        assertShows("get_wallpaper", "4", "Portrait");
        a.onBackPressed();
        waitFor(() -> DashboardFragment.pager.isShown() && "Categories".equals(a.getActionBar().getTitle()));
    }

    @Test
    public void bottomNavigationAndPagerInStep() {
        MainActivity a = launch();
        String[] titles = {"Home", "Latest", "Categories", "Popular", "Rated"};
        // Counting down while setting the pager to 4 - i checks both directions on different
        // indices in each pass; for example, i = 4 clicks Rated, then pages to Home.
        for (int i = 4; i >= 0; i--) {
            tab(i);
            assertEquals(i, DashboardFragment.pager.getCurrentItem());
            assertEquals(titles[i], a.getActionBar().getTitle());
            DashboardFragment.pager.setCurrentItem(4 - i);
            assertTrue(DashboardFragment.bottomNav.getChildAt(4 - i).isSelected());
        }
    }

    @Test
    public void unauthorisedAndOffline() {
        launch();
        dash(2, 4);
        // The second launch reads the cleared device id. The old dialog is remembered so that the
        // wait only accepts a dialog raised by the Latest tab.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "");
        MainActivity a = launch();
        waitFor(() -> !a.findViewById(R.id.pb_home).isShown());
        AlertDialog old = ShadowAlertDialog.getLatestAlertDialog();
        tab(1);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != old);
        assertEquals("Unauthorised access", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // With no active network, the categories tab must still show the four categories from the
        // earlier runs.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        launch();
        dash(2, 4);
    }
}
