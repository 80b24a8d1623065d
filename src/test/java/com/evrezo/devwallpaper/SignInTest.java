/*
 * Tests sign-in reached from the featured heart: empty fields, a wrong password and then the right
 * one, after which the profile is fetched into AppState.user. The second test relaunches the app
 * to check that a stored user id signs in again only when it matches a known user.
 */
package com.evrezo.devwallpaper;

import static org.junit.Assert.*;

import android.app.*;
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
        // Clearing the cached user means a wait on AppState.user != null sees only a new fetch.
        AppState.user = null;
    }

    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInChecksFieldsAndPasswordAndFetchesProfile() {
        MainActivity main = launch();
        // The heart exists only once the featured pager has built a page.
        waitFor(() -> main.findViewById(R.id.button_pager_fav) != null);
        main.findViewById(R.id.button_pager_fav).performClick();
        Activity login = next(main, LoginActivity.class);
        // With both fields empty, the toast is already showing when the next line checks it,
        // without any wait.
        login.findViewById(R.id.button_login).performClick();
        assertEquals("Enter your email and password", ShadowToast.getTextOfLatestToast());
        signIn(login, "wrong");
        toast("Email or password is wrong");
        assertFalse(AppState.loggedIn);
        signIn(login, "secret123");
        toast("Login successful");
        assertTrue(AppState.loggedIn && login.isFinishing());
        waitFor(() -> AppState.user != null);
        // The user id, the id kept by AdHelper and the auth id are compared in one string.
        assertEquals("1 1 auth-0001", AppState.user.getUserId() + " " + new AdHelper(main).getUserId() + " "
                + AppState.user.getAuthId());
        assertEquals("Sam Tester sam@example.com", AppState.user.getName() + " " + AppState.user.getEmail());
        assertEquals(AppState.device.getDeviceId(), AppState.user.getDeviceId());
    }

    @Test
    public void restartKeepsKnownUserOnly() {
        launch();
        signIn(null, "secret123");
        waitFor(() -> AppState.user != null);
        signedOut();
        // Relaunching with the stored id signs in again and fetches the profile anew, this time
        // including the phone.
        launch();
        waitFor(() -> AppState.user != null && "5550100".equals(AppState.user.getPhone()));
        assertTrue(AppState.loggedIn);
        assertEquals("Sam Tester sam@example.com", AppState.user.getName() + " " + AppState.user.getEmail());
        // An id the server does not know makes the next launch sign out and clear the stored id to
        // an empty string.
        new AdHelper(RuntimeEnvironment.getApplication()).setUserId("42");
        MainActivity main = launch();
        waitFor(() -> !AppState.loggedIn);
        assertEquals("", new AdHelper(main).getUserId());
    }
}
