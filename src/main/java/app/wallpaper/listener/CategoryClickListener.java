/*
 * A single-method callback that takes a position and a type string.
 */
package app.wallpaper.listener;

/**
 * Receives what WallpaperApi.openWallpaper is asked to open: a position and a type.
 */
public interface CategoryClickListener {

    void onCategoryClick(int position, String type);
}
