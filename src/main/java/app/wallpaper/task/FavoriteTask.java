/*
 * Adds nothing to StatusTask: the constructor passes the callback and request body straight
 * through, so all sending and parsing happen there.
 */
package app.wallpaper.task;

import app.wallpaper.callback.FavoriteCallback;

import okhttp3.RequestBody;

/**
 * Toggles a favourite. The reply has StatusTask's shape: success "1" means the item is now a
 * favourite, "0" that it was removed; MSG is the server's message.
 */
public class FavoriteTask extends StatusTask {

    public FavoriteTask(FavoriteCallback callback, RequestBody params) {
        super(callback, params);
    }
}
