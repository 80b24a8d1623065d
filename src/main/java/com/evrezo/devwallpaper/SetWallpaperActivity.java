/*
 * Has no layout: all the work happens in onCreate, which reports the result in a toast and then
 * closes.
 */
package com.evrezo.devwallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.Bundle;
import android.widget.Toast;

import com.evrezo.utils.AppState;
import com.newandromo.dev6308.app614059.R;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Makes the downloaded file in AppState.wallFile the device wallpaper, then closes.
 */
public class SetWallpaperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // try-with-resources closes the stream whether setStream succeeds or throws; a missing
        // file and a failed wallpaper change both end in the retry toast.
        try (InputStream in = new FileInputStream(AppState.wallFile)) {
            WallpaperManager.getInstance(this).setStream(in);
            Toast.makeText(this, getString(R.string.wallpaper_set), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
