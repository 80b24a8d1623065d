/*
 * Groups small UI and request helpers around one Context. showErrorDialog needs a context that can
 * show dialogs. buildRequest produces the form body that HttpUtils.request posts, and
 * buildImageUrl derives image addresses from the same AppState.baseUrl. Apart from the listener,
 * all state is read from the context or from AppState, so one instance can serve a whole screen.
 */
package com.evrezo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.wallpaper.listener.CategoryClickListener;

import com.evrezo.devwallpaper.LoginActivity;
import com.google.android.gms.ads.AdView;

import java.net.URI;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Helpers the screens share: network state, request building, dialogs and messages, window
 * set-up, screen size, image URLs and number formatting. openWallpaper hands taps to the
 * listener given at construction.
 */
public class WallpaperApi {

    private Context context;
    private CategoryClickListener listener;

    public WallpaperApi(Context context) {
        this.context = context;
    }

    public WallpaperApi(Context context, CategoryClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is still connecting, counts as unavailable.
        return info != null && info.isConnected();
    }

    public boolean isLoggedIn() {
        return AppState.loggedIn;
    }

    public RequestBody buildRequest(String method, int page, String colorIds, String wallType, String catId, String text,
                                    String postId, String rate, String search, String email, String password,
                                    String userId, String deviceId, String type) {
        // names and values line up by index. All fourteen fields are always sent, so the server
        // sees every key even when a call has no use for it.
        String[] names = {"method", "page", "color_ids", "wall_type", "cat_id", "text", "post_id", "rate", "search",
                "email", "password", "user_id", "device_id", "type"};
        String[] values = {method, String.valueOf(page), colorIds, wallType, catId, text, postId, rate, search, email,
                password, userId, deviceId, type};
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < names.length; i++) {
            // null becomes an empty field, and page is sent as decimal text; for example, 3
            // becomes "3".
            builder.add(names[i], values[i] == null ? "" : values[i]);
        }
        return builder.build();
    }

    public void showErrorDialog(String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void openLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; an
        // Activity context starts it in the current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void showBannerAd(LinearLayout layout, Context ctx) {
        // With primary ads off, the container is hidden entirely, so it takes no space in the
        // layout.
        if (AppState.adsPrimaryEnabled) {
            AdView adView = new AdView(ctx);
            layout.addView(adView);
            adView.loadAd();
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    public void openWallpaper(int position, String type, Context ctx) {
        // Only works on an instance built with the constructor that takes a listener; position and
        // type are passed through unchanged.
        listener.onCategoryClick(position, type);
    }

    public void showFavoriteFeedback(View view, String message) {
        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showSnackBar(View view, String message) {
        Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
    }

    public Drawable getRoundDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Converts 20 dp to pixels; for example, 40 px at density 2.
        drawable.setCornerRadius(20 * context.getResources().getDisplayMetrics().density);
        return drawable;
    }

    public void setupWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }

    public void setupStatusBar(Window window) {
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Image URL on the server: scheme://host[:port]/images/sizeKey/image.
     */
    public String buildImageUrl(String image, String sizeKey) {
        URI uri = URI.create(AppState.baseUrl);
        // getPort() returns -1 when the base URL names no port, and the port is then left out. The
        // path and query of the base URL are dropped, leaving only scheme, host and port.
        String origin = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
        return origin + "/images/" + sizeKey + "/" + image;
    }

    /**
     * Short form of a count: 999, 1.2K, 3.4M (one decimal, rounded down).
     */
    public String formatNumber(double value) {
        String[] units = {"", "K", "M", "B", "T"};
        int unit = 0;
        // Divides by 1000 per unit and stops at T, so larger values stay in T with a number above
        // 1000.
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        if (unit == 0) {
            // Below 1000 the fraction is truncated; for example, 999.9 shows as "999".
            return String.valueOf((long) value);
        }
        // Rounds down to one decimal, for example 1234 becomes 1.234, then 12.34, then 1.2, giving
        // "1.2K". The 1e-9 stops a product that floating point leaves just under a whole tenth,
        // such as 12.9999999, from dropping a step.
        double shown = Math.floor(value * 10 + 1e-9) / 10;
        // A whole result loses its ".0": 1000 gives "1K" rather than "1.0K".
        String text = shown == Math.floor(shown) ? String.valueOf((long) shown) : String.valueOf(shown);
        return text + units[unit];
    }
}
