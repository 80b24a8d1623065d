package com.evrezo.devwallpaper;

import static org.junit.Assert.*;

import android.app.*;
import android.widget.*;
import app.wallpaper.callback.ProfileCallback;
import app.wallpaper.task.ProfileTask;
import com.evrezo.utils.*;
import com.newandromo.dev6308.app614059.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestSupport {
    @Before
    public void signedOut() {
        AppState.loggedIn = false;
        AppState.user = null;
    }

    static void enter(Activity a, String pw) {
        ((EditText) a.findViewById(R.id.et_login_email)).setText("sam@example.com");
        ((EditText) a.findViewById(R.id.et_login_password)).setText(pw);
        a.findViewById(R.id.button_login).performClick();
    }

    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInChecksFieldsAndPassword() {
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
        assertEquals("1 1", AppState.user.getUserId() + " " + new AdHelper(main).getUserId());
        assertEquals(AppState.device.getDeviceId(), AppState.user.getDeviceId());
    }

    @Test
    public void restartKeepsUser() {
        launch();
        enter(Robolectric.buildActivity(LoginActivity.class).setup().get(), "secret123");
        toast("Login successful");
        signedOut();
        launch();
        waitFor(() -> AppState.user != null && "5550100".equals(AppState.user.getPhone()));
        assertTrue(AppState.loggedIn);
        assertEquals("Sam Tester sam@example.com", AppState.user.getName() + " " + AppState.user.getEmail());
    }

    @Test
    public void profileTaskReturnsProfile() {
        MainActivity main = launch();
        String[] got = new String[1];
        new ProfileTask(new ProfileCallback() {
            public void onStart() {
            }

            public void onResult(String s, String ok, String m, String id, String n, String e, String a) {
                got[0] = String.join(",", s, ok, id, n, e, a);
            }
        }, new WallpaperApi(main).buildRequest("user_profile", 0, "", "", "", "", "", "", "", "", "", "1", "", "")).execute();
        waitFor(() -> got[0] != null);
        assertEquals("1,1,1,Sam Tester,sam@example.com,auth-0001", got[0]);
    }

    @Test
    public void rateAndReportAfterSignInFromRate() {
        Activity d = SearchTest.details(launch());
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
        ((EditText) sheet.findViewById(R.id.et_report)).setText("Broken");
        sheet.findViewById(R.id.button_report_submit).performClick();
        toast("Report sent, thank you");
        assertFalse(sheet.isShowing());
    }
}
