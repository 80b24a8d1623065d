/*
 * PostAdapter and GifAdapter pass the position captured when the cell was bound.
 */
package app.wallpaper.listener;

/**
 * Tap on an adapter item.
 */
public interface ItemClickListener {

    void onItemClick(int position);
}
