/*
 * Tests the wallpaper detail screen, opened from the Latest tab of the bottom bar. open() taps a
 * row, keeps the intent in opened, builds the activity into d and sets p to the post at that
 * position in AppState.wallpapers; every other helper acts on d. Server values are read back
 * through ask(), so assertions compare what the screen shows with what the server now holds.
 * Favouring, rating and reporting go through sign-in first, while download, set-as and share
 * depend on the storage permission from grant().
 */
package com.evrezo.devwallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.wallpaper.model.Post;
import com.evrezo.utils.*;
import com.like.LikeButton;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.newandromo.dev6308.app614059.R;

import java.io.*;
import java.net.*;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperDetailsTest extends AppTestSupport {
    /**
     * d, opened and p are set by open() and read by every helper, so each test calls open before
     * anything else.
     */
    WallPaperDetailsActivity d;
    Intent opened;
    Post p;

    @Before
    public void signOut() {
        AppState.loggedIn = false;
    }

    /** Opens the wallpaper at pos of the Latest tab. */
    private void open(int pos) {
        MainActivity m = launch();
        ((BottomNavigationView) m.findViewById(R.id.navigation_bottom)).setSelectedItemId(R.id.nav_bottom_latest);
        // FragmentPagerAdapter names its fragments "android:switcher:" plus the pager id and the
        // index, and index 1 here is the Latest tab.
        RecyclerView rv = m.getFragmentManager().findFragmentById(R.id.frame_layout).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_bottom + ":1").getView().findViewById(R.id.rv_wall);
        // Waits until the row at pos exists; pos 4, for example, needs at least 5 children.
        waitFor(() -> rv.getChildCount() > pos);
        tap(rv, rv.getChildAt(pos));
        opened = next(m);
        // The activity is built from the recorded intent rather than started automatically, and
        // reopen can rebuild it from that same intent.
        reopen();
        p = AppState.wallpapers.get(pos);
    }

    private void reopen() {
        d = Robolectric.buildActivity(WallPaperDetailsActivity.class, opened).setup().get();
    }

    private Intent click(int id) {
        d.findViewById(id).performClick();
        return next(d);
    }
    private String text(int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private void toast(String s) {
        waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    private JSONObject ask(String method) throws Exception {
        // Only the method, page 1, Portrait, p's id and the device id are filled in. The reply's
        // first HD_WALLPAPER object is returned.
        return new JSONObject(HttpUtils.request(AppState.baseUrl, new WallpaperApi(d).buildRequest(method, 1, "",
                "Portrait", "", "", p.getId(), "", "", "", "", "", AppState.device.getDeviceId(), "wallpaper")))
                .getJSONArray("HD_WALLPAPER").getJSONObject(0);
    }

    private RatingBar bar() {
        // Reads the bar in the rating dialog shown last, which rate() sets before pressing submit.
        return ShadowDialog.getLatestDialog().findViewById(R.id.rating_add);
    }

    private void rate(float stars) {
        bar().setRating(stars);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_submit_rating).performClick();
    }

    @Test
    public void showsWallpaperDetails() throws Exception {
        open(1);
        String views = text(R.id.tv_wall_details_views);
        assertEquals(p.getCategoryName(), text(R.id.tv_details_cat));
        assertEquals(Float.parseFloat(p.getAverageRating()), ((RatingBar) d.findViewById(R.id.rating_wall_details)).getRating(), 0.01);
        assertEquals(p.getTags().split(",").length, ((RecyclerView) d.findViewById(R.id.rv_tags)).getChildCount());
        // The size fills after the single-wallpaper fetch, so server values are read only once it
        // has.
        waitFor(() -> !text(R.id.tv_details_size).isEmpty());
        JSONObject s = ask("get_single_wallpaper");
        assertEquals(s.getString("resolution"), text(R.id.tv_details_resolution));
        assertEquals(s.getString("size"), text(R.id.tv_details_size));
        assertEquals(s.getString("total_download"), text(R.id.tv_wall_details_downloads));
        // If the screen shows 30 views, the server must now report 32 and the locally saved recent
        // post 31.
        assertEquals(Integer.parseInt(views) + 2, s.getInt("total_views"));
        Post saved = new DatabaseHelper(d).getRecentPosts("", "", "1").get(0);
        assertEquals(p.getId(), saved.getId());
        assertEquals(Integer.parseInt(views) + 1 + "", saved.getTotalViews());
        // p has no rating from this user yet, held as the string "0".
        assertEquals("0", p.getUserRating());
    }

    @Test
    public void swipeFollowsPageAndLoadsNextPage() throws Exception {
        open(4);
        ViewPager vp = d.findViewById(R.id.vp_wall_details);
        // Moving to index 5 of the 6-item list updates the texts for that post and pulls the next
        // batch. The pager count must then equal the server's num for get_latest.
        vp.setCurrentItem(5);
        assertEquals(AppState.wallpapers.get(5).getCategoryName(), text(R.id.tv_details_cat));
        assertEquals(AppState.wallpapers.get(5).getTotalViews(), text(R.id.tv_wall_details_views));
        waitFor(() -> vp.getAdapter().getCount() > 6);
        assertEquals(ask("get_latest").getInt("num"), vp.getAdapter().getCount());
    }

    @Test
    public void favourite() throws Exception {
        open(2);
        d.findViewById(R.id.button_wall_fav).performClick();
        // The first heart tap while signed out opens sign-in; back on d the heart stays unliked
        // until it is tapped again.
        signIn(next(d, LoginActivity.class), "secret123");
        LikeButton heart = d.findViewById(R.id.button_wall_fav);
        assertFalse(heart.isLiked());
        heart.performClick();
        toast("Added to favourites");
        assertTrue(p.isFavorite() && heart.isLiked());
        // The first entry the server returns for get_favorite_post must be p.
        assertEquals(p.getId(), ask("get_favorite_post").getString("id"));
    }

    @Test
    public void rate() {
        open(3);
        d.findViewById(R.id.ll_rate).performClick();
        signIn(next(d, LoginActivity.class), "secret123");
        d.findViewById(R.id.ll_rate).performClick();
        TextView asked = ShadowDialog.getLatestDialog().findViewById(R.id.tv_rate_dialog);
        waitFor(() -> "Rate this wallpaper".equals(asked.getText().toString()));
        // The total is read before rating. A 4-star rating must raise it by one, move the bar to
        // the new average and store the user rating as "4.0".
        int total = Integer.parseInt(p.getTotalRate());
        rate(4);
        toast("Thanks for rating");
        assertEquals(total + 1 + "", p.getTotalRate());
        assertEquals(Float.parseFloat(p.getAverageRating()), ((RatingBar) d.findViewById(R.id.rating_wall_details)).getRating(), 0.01);
        assertEquals("4.0", p.getUserRating());
        // Opening the same post again must show the dialog preset to the stored 4 stars.
        open(3);
        d.findViewById(R.id.ll_rate).performClick();
        waitFor(() -> bar().getRating() == 4);
    }

    @Test
    public void report() {
        open(0);
        d.findViewById(R.id.fav_report).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_report)).setText("Blurry");
        sheet.findViewById(R.id.button_report_submit).performClick();
        signIn(next(d, LoginActivity.class), "secret123");
        sheet.findViewById(R.id.button_report_submit).performClick();
        toast("Report sent, thank you");
        assertFalse(sheet.isShowing());
    }

    @Test
    public void download() throws Exception {
        grant();
        open(0);
        waitFor(() -> !text(R.id.tv_details_size).isEmpty());
        int before = Integer.parseInt(text(R.id.tv_wall_details_downloads));
        // The broken download must fail with a toast and leave no file behind.
        brokenDownload();
        toast("Something went wrong. Please try again.");
        assertFalse(file().exists());
        d.findViewById(R.id.ll_download).performClick();
        toast("Wallpaper saved.");
        assertTrue(file().exists());
        waitFor(() -> text(R.id.tv_wall_details_downloads).equals(before + 1 + ""));
        // The download count rises by one both on screen and on the server, for example from 5 to
        // 6. A second tap then finds the file already saved.
        assertEquals(before + 1, ask("get_single_wallpaper").getInt("total_download"));
        d.findViewById(R.id.ll_download).performClick();
        toast("This wallpaper is already saved.");
    }

    @Test
    public void setAsWallpaper() throws Exception {
        open(0);
        // Without the permission, set-as first asks for it. Once it is granted, the same button
        // starts SetWallpaperActivity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", click(R.id.ll_setas).getAction());
        grant();
        Activity set = Robolectric.buildActivity(SetWallpaperActivity.class, click(R.id.ll_setas)).setup().get();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());
        // The bytes recorded by WallpaperManagerShadow must equal those of the saved file.
        assertArrayEquals(Files.readAllBytes(file().toPath()), WallpaperManagerShadow.set);
    }

    @Test
    public void share() {
        grant();
        open(0);
        Intent chooser = click(R.id.ll_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing saves the file first and attaches it by file URI; the text must contain the
        // package name.
        assertEquals(Uri.fromFile(file()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(file().exists());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(d.getPackageName()));
    }

    @Test
    public void pagingEndBlankReportZeroAndRepeatedRating() throws Exception {
        open(4);
        ViewPager vp = d.findViewById(R.id.vp_wall_details);
        vp.setCurrentItem(5);
        waitFor(() -> vp.getAdapter().getCount() > 6);
        // Jumping to the last item fetches again and finds no more, which sets d.endReached; the
        // count stays at the server's num.
        vp.setCurrentItem(vp.getAdapter().getCount() - 1);
        waitFor(() -> d.endReached);
        assertEquals(ask("get_latest").getInt("num"), vp.getAdapter().getCount());
        // Setting loggedIn directly skips sign-in, so the blank report and the zero-star rating
        // reach the input checks.
        AppState.loggedIn = true;
        d.findViewById(R.id.fav_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_report_submit).performClick();
        toast("Please write what is wrong with this wallpaper.");
        d.findViewById(R.id.ll_rate).performClick();
        rate(0);
        toast("Please choose a rating first.");
        rate(3);
        toast("Thanks for rating");
        p = AppState.wallpapers.get(vp.getCurrentItem());
        String avg = p.getAverageRating(), total = p.getTotalRate();
        d.findViewById(R.id.ll_rate).performClick();
        // A second rating of the same post is refused and leaves its total and average unchanged.
        rate(5);
        toast("You have already rated this wallpaper");
        assertEquals(total, p.getTotalRate());
        assertEquals(avg, p.getAverageRating());
        assertEquals("3.0", p.getUserRating());
    }

    /** Downloads into the wallpaper's file name from a server that breaks off after a few bytes. */
    private void brokenDownload() throws IOException {
        // Listens on loopback with a backlog of 1, and the thread serves exactly one connection.
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (s; Socket c = s.accept()) {
                c.getInputStream().read(new byte[4096]);
                // Sends one 7-byte chunk without the closing zero-length chunk, then closes the
                // socket, so the client's read breaks off partway through.
                c.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n7\r\npartial\r\n".getBytes());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }).start();
        // Runs the save task directly against that server using p's image name, so any leftover
        // would be the same file that file() checks.
        d.new WallpaperSaveTask("save").execute("http://127.0.0.1:" + s.getLocalPort() + "/" + p.getImageName());
    }

    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private File file() {
        // Saved wallpapers sit under external storage in the nested Wallpapers folder, named by
        // the post's image name.
        return new File(Environment.getExternalStorageDirectory(), "Wallpapers/Wallpapers/" + p.getImageName());
    }
}
