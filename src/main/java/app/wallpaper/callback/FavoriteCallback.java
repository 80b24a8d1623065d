/*
 * Implementers receive onStart before the request and onResult once it finishes.
 */
package app.wallpaper.callback;

/**
 * Result of a request whose reply is only success and MSG (status "1" = reply parsed).
 */
public interface FavoriteCallback {

    void onStart();

    void onResult(String status, String success, String message);
}
