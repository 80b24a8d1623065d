/*
 * Pins the paged wallpaper grid to type 4, which requests favourite posts with an empty wall type.
 */
package app.favorites.ui;

/**
 * The favourites screen's wallpapers tab: the signed-in user's favourite wallpapers.
 */
public class GifFavouriteFragment extends WallpaperFragment2 {

    @Override
    protected int listType() {
        return 4;
    }
}
