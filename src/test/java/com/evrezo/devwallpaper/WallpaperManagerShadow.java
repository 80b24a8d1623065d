// Stands in for Robolectric 4.18.1's own WallpaperManager shadow, which names the SDK 36 class
// android.app.wallpaper.WallpaperDescription, so WallpaperManager can't load on SDK 35. Registered
// for every run in robolectric.properties; it keeps the bytes the app sets as the wallpaper.
package com.evrezo.devwallpaper;

import android.app.WallpaperManager;
import android.graphics.Rect;

import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
    /**
     * Bytes from the most recent setStream call; the field is static, so every WallpaperManager
     * instance shares this one value, and nothing here clears it.
     */
    static byte[] set;

    @Implementation
    protected int setStream(InputStream in, Rect crop, boolean backup, int which) throws Exception {
        // Reads the stream to its end; crop, backup and which are ignored.
        set = in.readAllBytes();
        // Always returns the fixed id 1.
        return 1;
    }
}
