/*
 * AppState.device is created first because restoreSignIn and later requests read the device id
 * from it. The dashboard is a single fragment, added once and then only shown or hidden. Each
 * other screen is a new instance added under the tag "screen" and removed when another entry is
 * chosen. titleRes records which screen is up, so the title can be restored when the back stack
 * empties.
 */
package com.evrezo.devwallpaper;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.favorites.ui.DashboardFragment;
import app.favorites.ui.FavouriteFragment;
import app.favorites.ui.GifTabsFragment;
import app.wallpaper.callback.FavoriteCallback;
import app.wallpaper.model.UserModel;
import app.wallpaper.task.UserInfoTask;

import com.evrezo.utils.AdHelper;
import com.evrezo.utils.AppState;
import com.evrezo.utils.WallpaperApi;
import com.newandromo.dev6308.app614059.R;

/**
 * Start screen: one of the wallpapers dashboard, the GIF tabs or the favourites fills the frame,
 * chosen by the row of entries below it.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Starts as home because onCreate adds the dashboard first.
     */
    private int titleRes = R.string.home;
    private final Fragment dashboard = new DashboardFragment();

    /**
     * Brings back the stored sign-in and refreshes the user's details from the server.
     */
    private void restoreSignIn() {
        final String userId = new AdHelper(this).getUserId();
        // An empty stored id means there was no earlier sign-in, so the user stays signed out and
        // no request is sent.
        if (userId.isEmpty())
            return;
        // Set before the server replies, so screens opened in the meantime treat the user as
        // signed in; onResult undoes it only if the server rejects the id.
        AppState.loggedIn = true;
        new UserInfoTask(new FavoriteCallback() {
            @Override
            public void onStart() {
                // The task keeps the device and auth ids of this user when it refreshes the rest.
                AppState.user = new UserModel(userId, "", "", "", "", AppState.device.getDeviceId());
            }

            @Override
            public void onResult(String status, String success, String message) {
                // The server answered but no longer knows this user.
                if (status.equals("1") && !success.equals("1")) {
                    // A network or parse failure (status "0") keeps the stored sign-in, so
                    // starting offline does not sign the user out.
                    AppState.loggedIn = false;
                    new AdHelper(MainActivity.this).setUserId("");
                }
            }
        }, new WallpaperApi(this).buildRequest("user_info", 0, "", "", "", "", "", "", "", "", "", userId,
                AppState.device.getDeviceId(), "")).execute();
    }

    /**
     * Drops anything opened over the current screen, then shows the dashboard, or another screen
     * over the hidden dashboard, which stays attached like the screens it opens over itself.
     */
    private void show(Fragment fragment, int title) {
        FragmentManager fm = getFragmentManager();
        // Popping every back-stack entry first closes anything opened over the current screen
        // before the screen itself is replaced.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = fm.beginTransaction();
        // Only a non-dashboard screen carries this tag, so the dashboard itself is never removed
        // here.
        Fragment other = fm.findFragmentByTag("screen");
        if (other != null)
            transaction.remove(other);
        if (fragment == dashboard)
            transaction.show(dashboard);
        else
            transaction.hide(dashboard).add(R.id.frame_layout, fragment, "screen");
        transaction.commit();
        titleRes = title;
        showTitle();
    }

    /**
     * The dashboard's title is that of its selected tab; reselecting it sets it again.
     */
    private void showTitle() {
        // titleRes equals home only when the dashboard was the last screen shown, because show
        // stores the title passed with each screen.
        if (titleRes == R.string.home)
            DashboardFragment.bottomNav.setSelectedItemId(DashboardFragment.bottomNav.getSelectedItemId());
        else
            getSupportActionBar().setTitle(getString(titleRes));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppState.device = new AppState.Device(getApplicationContext());
        restoreSignIn();

        findViewById(R.id.nav_wallpapers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(dashboard, R.string.home);
            }
        });
        findViewById(R.id.nav_gifs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new GifTabsFragment(), R.string.gifs);
            }
        });
        findViewById(R.id.nav_favourites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new FavouriteFragment(), R.string.favourites);
            }
        });
        // Going back from a category restores the title of the screen underneath.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // An empty back stack means a top-level screen is visible again, so its title is
                // applied once more.
                if (getFragmentManager().getBackStackEntryCount() == 0)
                    showTitle();
            }
        });

        // Added without a tag, so findFragmentByTag("screen") in show never matches the dashboard.
        getFragmentManager().beginTransaction().add(R.id.frame_layout, dashboard).commit();
        getSupportActionBar().setTitle(getString(R.string.home));
    }
}
