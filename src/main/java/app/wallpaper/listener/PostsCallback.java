/*
 * onStart precedes the home request. onLoaded then hands over all its lists at once: a status, the
 * featured, latest, popular and recent posts, the categories and the colours.
 */
package app.wallpaper.listener;

import app.wallpaper.model.Category;
import app.wallpaper.model.Post;
import app.wallpaper.model.WallpaperItem;

import java.util.ArrayList;

/**
 * Result of the home request: the rows of the home screen and the filter colours.
 */
public interface PostsCallback {

    void onStart();

    void onLoaded(String status, ArrayList<Post> featured, ArrayList<Post> latest, ArrayList<Post> popular,
                  ArrayList<Post> recent, ArrayList<Category> categories, ArrayList<WallpaperItem> colors);
}
