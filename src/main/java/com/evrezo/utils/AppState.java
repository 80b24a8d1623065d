/*
 * Holds process-wide mutable state in static fields that any screen reads and writes directly,
 * with no locking, so the values last only as long as the process. Screens fill wallpapers,
 * gifItems or wallpaperItems before opening a details screen, and that screen then reads the same
 * list. Device wraps the context used to read the platform's Android ID.
 */
package com.evrezo.utils;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import app.wallpaper.model.GifItem;
import app.wallpaper.model.Post;
import app.wallpaper.model.UserModel;
import app.wallpaper.model.WallpaperItem;

import java.io.File;
import java.util.ArrayList;

/**
 * State shared between screens: the lists handed to the details screens, the signed-in user,
 * the server address and the feature and ad switches.
 */
public class AppState {

    /**
     * Mutating one of these lists changes it for every screen that reads it, because they all
     * share the same object.
     */
    public static ArrayList<Post> wallpapers = new ArrayList<>();
    public static ArrayList<GifItem> gifItems = new ArrayList<>();
    public static ArrayList<WallpaperItem> wallpaperItems = new ArrayList<>();

    public static boolean loggedIn;
    public static UserModel user;
    public static Device device;

    /**
     * Server endpoint; the system property wallpaper.baseUrl overrides the default.
     */
    public static String baseUrl = System.getProperty("wallpaper.baseUrl", "http://127.0.0.1:8080/api.php");

    public static boolean isPortraitEnabled = true, isLandscapeEnabled = true, isSquareEnabled = true,
            gifsEnabled = true;

    /**
     * When one is on, lists put an ad slot after every interval items.
     */
    public static boolean adsPrimaryEnabled, adsSecondaryEnabled, adsTertiaryEnabled;
    public static int adsPrimaryInterval = 12, adsSecondaryInterval = 12, adsTertiaryInterval = 12;

    public static boolean refreshing;
    public static String searchQuery = "", searchTag = "";

    public static File wallFile;
    public static Uri wallUri;

    public static class Device {

        private Context context;

        public Device(Context context) {
            Context app = context.getApplicationContext();
            // Keeps the application context when there is one, so a Device held in a static field
            // does not hold on to an activity; the given context is used only when
            // getApplicationContext yields null.
            this.context = app != null ? app : context;
        }

        public String getDeviceId() {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }
}
