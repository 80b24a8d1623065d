/*
 * CategoryListTask calls onStart before the request, then onResult with the parse status, the
 * server's success and message, and the categories.
 */
package app.wallpaper.callback;

import app.wallpaper.model.Category;

import java.util.ArrayList;

/**
 * Result of the category list request.
 */
public interface CategoryCallback {

    void onStart();

    void onResult(String status, String success, String message, ArrayList<Category> categories);
}
