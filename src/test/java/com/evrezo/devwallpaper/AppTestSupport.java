/*
 * Base class for the Robolectric tests. One StubServer runs per test class, and before each test
 * the static AppState is pointed at it and reset, with a new ANDROID_ID from nanoTime so each test
 * counts as a different device. The helpers then drive the app as a user would: launch runs
 * MainActivity through setup, waitFor polls by running the main looper, next reads started
 * intents, tap sends real touch events, signIn fills the login form, and remake rebuilds a
 * fragment's view.
 */
package com.evrezo.devwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evrezo.utils.AppState;
import com.newandromo.dev6308.app614059.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/** Starts the server stand-in, points the app at it and launches the app as a user would. */
public abstract class AppTestSupport {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        AppState.baseUrl = server.baseUrl();
        // Device is rebuilt from the current application because Robolectric creates a new
        // application for each test.
        AppState.device = new AppState.Device(RuntimeEnvironment.getApplication());
        AppState.loggedIn = false;
        AppState.searchQuery = AppState.searchTag = "";
        AppState.isPortraitEnabled = AppState.isLandscapeEnabled = AppState.isSquareEnabled = AppState.gifsEnabled = true;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
    }

    protected static MainActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Runs the main looper, letting background tasks finish, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Polls for up to 15 s of wall time. Each round advances the looper clock by 100 ms and
        // then sleeps 20 ms so background threads can post their results. The final assert gives
        // one last check and fails with the message.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** The intent of the activity the app started next from this one. */
    protected static Intent next(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // The peek waits without consuming; getNextStartedActivity then removes the intent, so the
        // next call sees the following one.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The activity the app started next, checked to be of class c and started. */
    protected static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = next(from);
        assertEquals(c.getName(), i.getComponent().getClassName());
        // Builds the activity from the same intent so its extras reach it.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Signs in as the server stand-in's user on this sign-in screen (a new one if null); waits for the answer. */
    protected static void signIn(Activity login, String password) {
        Activity a = login != null ? login : Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_login_email)).setText("sam@example.com");
        ((EditText) a.findViewById(R.id.et_login_password)).setText(password);
        a.findViewById(R.id.button_login).performClick();
        // Waits until the login button is enabled again, which is used as the signal that the
        // request finished.
        waitFor(() -> a.findViewById(R.id.button_login).isEnabled());
    }

    /** Destroys the fragment's view and makes it again while the instance stays, as a pager or host may. */
    protected static void remake(android.app.Fragment f) {
        // commitNow runs each step synchronously, so the view is destroyed before attach creates
        // it again.
        f.getFragmentManager().beginTransaction().detach(f).commitNow();
        f.getFragmentManager().beginTransaction().attach(f).commitNow();
    }

    /** Taps a view with a down and an up event at its centre, as a finger would. */
    protected static void tap(View parent, View child) {
        int[] p = new int[2];
        int[] c = new int[2];
        parent.getLocationInWindow(p);
        child.getLocationInWindow(c);
        // Coordinates are relative to the parent: the child's offset plus half its size. A 100×80
        // child at (200, 40) inside the parent gives (250, 80).
        float x = c[0] - p[0] + child.getWidth() / 2f;
        float y = c[1] - p[1] + child.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, well under a long press, so it counts as a
        // click. The idle then runs the click work that was posted.
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
