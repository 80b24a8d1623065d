package app.favorites.ui;

import static app.favorites.ui.DashboardTabsTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.evrezo.devwallpaper.*;
import com.evrezo.utils.*;
import com.newandromo.dev6308.app614059.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends AppTestSupport {

  @Before
  public void reset() {
    AppState.loggedIn = false;
    AppState.gifsEnabled = true;
    WallpaperFragment.endReached = false;
    AppState.device = new AppState.Device(RuntimeEnvironment.getApplication());
  }

  static void signIn() {
    LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((EditText) l.findViewById(R.id.et_login_email)).setText("sam@example.com");
    ((EditText) l.findViewById(R.id.et_login_password)).setText("secret123");
    l.findViewById(R.id.button_login).performClick();
    waitFor(() -> AppState.loggedIn);
  }

  static void favourite(String type, int n) {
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
    signIn();
    a.findViewById(R.id.nav_favourites).performClick();
    waitFor(() -> a.findViewById(R.id.ll_fav).isShown());
    ViewPager vp = a.findViewById(R.id.container_fav);
    TextView wall = a.findViewById(R.id.tv_tab_wall), gif = a.findViewById(R.id.tv_tabs_gif);
    int accent = a.getColor(R.color.colorAccent);
    gif.performClick();
    assertEquals(1, vp.getCurrentItem());
    assertEquals(accent, gif.getCurrentTextColor());
    vp.setCurrentItem(0);
    assertEquals(accent, wall.getCurrentTextColor());
    AppState.gifsEnabled = false;
    a.findViewById(R.id.nav_favourites).performClick();
    waitFor(() -> a.findViewById(R.id.container_fav) != vp);
    assertFalse(a.findViewById(R.id.ll_fav).isShown());
    assertEquals(1, ((ViewPager) a.findViewById(R.id.container_fav)).getAdapter().getCount());
  }

  @Test
  public void wallpapersTabPagesIntoDetails() throws Exception {
    signIn();
    favourite("wallpaper", 13);
    MainActivity a = favourites();
    RecyclerView rv = list(page(a.findViewById(R.id.container_fav), 0), 12);
    Intent in = open(a, rv, 0);
    assertEquals(4, in.getIntExtra("pos_type", -1));
    assertEquals(3, in.getIntExtra("page", -1));
    assertShows("get_favorite_post", "", "");
    ((ViewPager) Robolectric.buildActivity(WallPaperDetailsActivity.class, in).setup().get().findViewById(R.id.vp_wall_details))
        .setCurrentItem(11);
    waitFor(() -> AppState.wallpapers.size() == 13);
    View fab = a.getFragmentManager().findFragmentByTag("screen").getView().findViewById(R.id.fab);
    rv.r1(9);
    assertTrue(fab.isShown());
    fab.performClick();
    assertFalse(fab.isShown());
  }

  @Test
  public void gifsTabListsFavouriteGifs() {
    signIn();
    favourite("gif", 8);
    MainActivity a = favourites();
    a.findViewById(R.id.tv_tabs_gif).performClick();
    Intent in = open(a, list(page(a.findViewById(R.id.container_fav), 1), 8), 7);
    assertTrue(in.getComponent().getClassName().endsWith("GIFsDetailsActivity"));
    assertEquals("1", AppState.gifItems.get(in.getIntExtra("pos", -1)).getId());
  }

  @Test
  public void favouriteChangesShowAfterNextLoad() {
    signIn();
    MainActivity a = launch();
    waitFor(() -> a.findViewById(R.id.button_pager_fav) != null);
    a.findViewById(R.id.button_pager_fav).performClick();
    waitFor(() -> "Added to favourites".equals(ShadowToast.getTextOfLatestToast()));
    a.findViewById(R.id.nav_favourites).performClick();
    waitFor(() -> a.findViewById(R.id.container_fav) != null);
    Intent in = open(a, list(page(a.findViewById(R.id.container_fav), 0), 1), 0);
    Robolectric.buildActivity(WallPaperDetailsActivity.class, in).setup().get().findViewById(R.id.button_wall_fav).performClick();
    waitFor(() -> "Removed from favourites".equals(ShadowToast.getTextOfLatestToast()));
    a.findViewById(R.id.nav_favourites).performClick();
    waitFor(() -> a.getFragmentManager().findFragmentByTag("screen").getView().findViewById(R.id.tv_empty_wall).isShown());
  }
}
