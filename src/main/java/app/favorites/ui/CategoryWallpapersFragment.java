/*
 * Pins the paged wallpaper grid to list type 3, which requests the one category given by cid.
 */
package app.favorites.ui;

/**
 * Wallpapers of one category; the callers put "cid", "cname" and "from" in its arguments.
 */
public class CategoryWallpapersFragment extends WallpaperFragment2 {

    @Override
    protected int listType() {
        return 3;
    }
}
