/*
 * WallpaperFragment2 implements this; onStart comes before the request, then onResult delivers the
 * status strings and one page of posts.
 */
package app.wallpaper.callback;

import app.wallpaper.model.Post;

import java.util.ArrayList;

/**
 * Result of a wallpaper list request; count is the server's total or -1.
 */
public interface StatusCallback {

    void onStart();

    void onResult(String status, String success, String message, ArrayList<Post> posts, int count);
}
