/*
 * onStart precedes the rating request; onEnd delivers its outcome and the rating value.
 */
package app.wallpaper.interfaces;

/**
 * Result of rating a wallpaper or reading the user's rating; success is "true" or "false".
 */
public interface RatingCallback {

    void onStart();

    void onEnd(String success, String message, float rating);
}
