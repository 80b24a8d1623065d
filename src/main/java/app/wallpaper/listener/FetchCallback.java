/*
 * The GIF counterpart of StatusCallback: onStart before the request, then onResult with the status
 * strings and GIF items.
 */
package app.wallpaper.listener;

import app.wallpaper.model.GifItem;

import java.util.ArrayList;

/**
 * Result of a GIF list request; total is the server's count or -1.
 */
public interface FetchCallback {

    void onStart();

    void onResult(String status, String success, String message, ArrayList<GifItem> gifs, int total);
}
