/*
 * onStart precedes the request; onResult carries the parse outcome and the returned profile
 * fields.
 */
package app.wallpaper.callback;

/**
 * Result of the profile request.
 */
public interface ProfileCallback {

    void onStart();

    void onResult(String status, String success, String message, String userId, String name, String email,
                  String authId);
}
