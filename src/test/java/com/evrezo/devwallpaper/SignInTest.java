package com.evrezo.devwallpaper;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.RatingBar;
import androidx.recyclerview.widget.RecyclerView;
import app.wallpaper.callback.ProfileCallback;
import app.wallpaper.task.ProfileTask;
import com.evrezo.utils.*;
import com.newandromo.dev6308.app614059.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestSupport {
    @Before
    public void signedOut() {
        AppState.loggedIn = false;
        AppState.user = null;
    }

    static void enter(Activity login, String password) {
        ((EditText) login.findViewById(R.id.et_login_email)).setText("sam@example.com");
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
    }

    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInNeedsBothFieldsAndTheRightPassword() {
        MainActivity main = launch();
        waitFor(() -> main.findViewById(R.id.button_pager_fav) != null);
        main.findViewById(R.id.button_pager_fav).performClick();
        Activity login = SearchTest.next(main, LoginActivity.class);
        login.findViewById(R.id.button_login).performClick();
        assertEquals("Enter your email and password", ShadowToast.getTextOfLatestToast());
        enter(login, "wrong");
        toast("Email or password is wrong");
        assertFalse(AppState.loggedIn);
        enter(login, "secret123");
        toast("Login successful");
        assertTrue(AppState.loggedIn && login.isFinishing());
        assertEquals("1", AppState.user.getUserId());
        assertEquals(AppState.device.getDeviceId(), AppState.user.getDeviceId());
        assertEquals("1", new AdHelper(main).getUserId());
    }

    @Test
    public void restartKeepsAndRefreshesTheUser() {
        launch();
        enter(Robolectric.buildActivity(LoginActivity.class).setup().get(), "secret123");
        toast("Login successful");
        signedOut();
        launch();
        waitFor(() -> AppState.user != null && "5550100".equals(AppState.user.getPhone()));
        assertTrue(AppState.loggedIn);
        assertEquals("Sam Tester sam@example.com", AppState.user.getName() + " " + AppState.user.getEmail());
        assertEquals(AppState.device.getDeviceId(), AppState.user.getDeviceId());
    }

    @Test
    public void profileTaskReturnsTheProfile() {
        MainActivity main = launch();
        String[] got = new String[1];
        new ProfileTask(new ProfileCallback() {
            public void onStart() {
            }

            public void onResult(String status, String success, String m, String id, String name, String email, String auth) {
                got[0] = String.join(",", status, success, id, name, email, auth);
            }
        }, new WallpaperApi(main).buildRequest("user_profile", 0, "", "", "", "", "", "", "", "", "", "1", "", "")).execute();
        waitFor(() -> got[0] != null);
        assertEquals("1,1,1,Sam Tester,sam@example.com,auth-0001", got[0]);
    }

    @Test
    public void afterSignInFromRateRatingAndReportGoThrough() {
        MainActivity main = launch();
        RecyclerView latest = main.findViewById(R.id.rv_home_latest);
        waitFor(() -> latest.getChildCount() > 0);
        tap(latest, latest.getChildAt(0));
        Activity d = SearchTest.next(main, WallPaperDetailsActivity.class);
        d.findViewById(R.id.ll_rate).performClick();
        enter(SearchTest.next(d, LoginActivity.class), "secret123");
        waitFor(() -> AppState.loggedIn);
        d.findViewById(R.id.ll_rate).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rating_add)).setRating(4);
        rate.findViewById(R.id.button_submit_rating).performClick();
        toast("Thanks for rating");
        d.findViewById(R.id.fav_report).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_report)).setText("Broken image");
        sheet.findViewById(R.id.button_report_submit).performClick();
        toast("Report sent, thank you");
        assertFalse(sheet.isShowing());
    }
}
