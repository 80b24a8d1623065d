/*
 * onStart comes before the login request, then onResult reports its outcome.
 */
package app.wallpaper.callback;

/**
 * Result of the login request.
 */
public interface UserLoginCallback {

    void onStart();

    void onResult(String status, String success, String message, String userId, String name);
}
