/*
 * Drives the GIF tabs through Robolectric. Each test launches the app, opens the GIF pager with
 * SearchTest.gifs, and waits for a page's RecyclerView adapter to reach an expected item count
 * before acting on it. Scrolling to the last item is what pulls the next batch, so tab 0 grows
 * from 6 to 12 to 14 items before its end flag is set. The tests also cover ad slots, the detail
 * screen and the offline fallback, checked against AppState.gifItems, which the app fills as GIFs
 * are opened.
 */
package app.favorites.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.wallpaper.adapter.GifAdapter;
import com.evrezo.devwallpaper.*;
import com.evrezo.utils.AppState;
import com.google.android.gms.ads.AdView;
import com.newandromo.dev6308.app614059.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class GifTest extends AppTestSupport {
    /**
     * Finds the list on pager child i and blocks until its adapter holds exactly n items, so a
     * scroll can be chained straight after. If the count stops at, for example, 12 when 14 was
     * expected, waitFor fails after its timeout.
     */
    private static RecyclerView page(ViewPager pager, int i, int n) {
        RecyclerView rv = pager.getChildAt(i).findViewById(R.id.rv_wall);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        return rv;
    }

    @Test
    public void tabsPageToTheEndAndFollowThePager() {
        MainActivity main = launch();
        ViewPager pager = SearchTest.gifs(main);
        RecyclerView rv = page(pager, 0, 6);
        // Scrolling to the last of the first 6 items triggers the next load. The following calls
        // expect 12 and then 14 items, so the third batch is short and the list ends there.
        rv.smoothScrollToPosition(5);
        page(pager, 0, 12).smoothScrollToPosition(11);
        page(pager, 0, 14).smoothScrollToPosition(13);
        // Reaches the fragment at position 0 so its endReached flag can be polled.
        GifListFragment latest = (GifListFragment) pager.getAdapter().instantiateItem(pager, 0);
        waitFor(() -> latest.endReached);
        View fab = pager.getChildAt(0).findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        assertNotEquals(View.VISIBLE, fab.getVisibility());
        // Tapping the rated tab header moves the pager to index 2, and that page then loads its
        // own batches independently of tab 0.
        main.findViewById(R.id.tv_gif_rated).performClick();
        assertEquals(2, pager.getCurrentItem());
        page(pager, 2, 6).smoothScrollToPosition(5);
        page(pager, 2, 12);
        // Switching to index 1 must recolour the popular header, compared as the exact ARGB int
        // that getCurrentTextColor returns.
        pager.setCurrentItem(1);
        assertEquals(0xFFC2185B, ((TextView) main.findViewById(R.id.tv_gif_popular)).getCurrentTextColor());
        // Detaching and reattaching the latest fragment rebuilds its view while the instance
        // stays. Going back to tab 0 must then show a fresh first batch of 6.
        remake(latest);
        pager.setCurrentItem(0);
        DashboardTabsTest.list(latest, 6);
    }

    @Test
    public void adSlotsKeepPositionsInTheList() {
        // With interval 4, the first 6 GIFs are expected as 7 rows. The ad takes index 4 with a
        // view type of 1000 or more and spans wider than the plain cell at index 3.
        AppState.adsPrimaryEnabled = true;
        AppState.adsPrimaryInterval = 4;
        // The finally block restores the static ad settings even when an assertion fails, so later
        // tests start with ads off.
        try {
            MainActivity main = launch();
            RecyclerView rv = page(SearchTest.gifs(main), 0, 7);
            assertTrue(rv.getAdapter().getItemViewType(4) >= 1000);
            assertTrue(((ViewGroup) rv.getChildAt(4)).getChildAt(0) instanceof AdView);
            assertTrue(rv.getChildAt(4).getWidth() > 2 * rv.getChildAt(3).getWidth());
            // Row 5 sits after the ad, yet the detail intent carries pos 4. The ad slot is skipped
            // when mapping a row back to a GIF index, and gifItems holds only the 6 GIFs.
            tap(rv, rv.getChildAt(5));
            Activity d = next(main, GIFsDetailsActivity.class);
            assertEquals(4, d.getIntent().getIntExtra("pos", -1));
            assertEquals(6, AppState.gifItems.size());
            // This adapter's click callback fails the test. After release(), creating, binding and
            // clicking a cell must never reach that callback.
            GifAdapter adapter = new GifAdapter(main, AppState.gifItems, p -> fail());
            adapter.release();
            RecyclerView.ViewHolder h = adapter.onCreateViewHolder(rv, 0);
            adapter.onBindViewHolder(h, 0);
            h.itemView.performClick();
        } finally {
            AppState.adsPrimaryEnabled = false;
            AppState.adsPrimaryInterval = 12;
        }
    }

    @Test
    public void openedGifsAreShownKeptAndListedOffline() {
        MainActivity main = launch();
        RecyclerView rv = page(SearchTest.gifs(main), 0, 6);
        // Opening row 2 records that GIF, and the joined string checks its id, category and view
        // count in one assertion.
        tap(rv, rv.getChildAt(2));
        Activity d = next(main, GIFsDetailsActivity.class);
        TextView cat = d.findViewById(R.id.tv_gif_cat), views = d.findViewById(R.id.tv_gif_views);
        assertEquals("12 Nature 30", AppState.gifItems.get(2).getId() + " " + cat.getText() + " " + views.getText());
        ((ViewPager) d.findViewById(R.id.vp_gif_details)).setCurrentItem(3);
        assertEquals("Abstract 441", cat.getText() + " " + views.getText());
        // With no active network the GIF list is expected to come back with only 2 rows, matching
        // the two GIFs viewed above. Opening the second one shows its stored category.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        rv = page(SearchTest.gifs(main), 0, 2);
        tap(rv, rv.getChildAt(1));
        d = next(main, GIFsDetailsActivity.class);
        assertEquals("Nature", ((TextView) d.findViewById(R.id.tv_gif_cat)).getText().toString());
    }
}
