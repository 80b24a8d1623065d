/*
 * Reads and writes two strings in the private "wallpaper_settings" preferences file. Each setter
 * saves with apply(), which updates the in-memory copy at once and writes to disk in the
 * background, so a getter called right after a setter already sees the new value.
 */
package com.evrezo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in SharedPreferences: the chosen wall type and the signed-in user's id.
 */
public class AdHelper {

    private SharedPreferences prefs;

    public AdHelper(Context context) {
        prefs = context.getSharedPreferences("wallpaper_settings", Context.MODE_PRIVATE);
    }

    /**
     * "Portrait" until set.
     */
    public String getWallType() {
        return prefs.getString("wall_type", "Portrait");
    }

    public void setWallType(String wallType) {
        prefs.edit().putString("wall_type", wallType).apply();
    }

    /**
     * "" until set.
     */
    public String getUserId() {
        return prefs.getString("user_id", "");
    }

    public void setUserId(String userId) {
        prefs.edit().putString("user_id", userId).apply();
    }
}
