/*
 * Reuses CategoryAdapter's binding and filtering unchanged and only swaps in the home card layout,
 * which must hold the same image and name views.
 */
package app.wallpaper.adapter;

import android.content.Context;

import app.wallpaper.model.Category;

import com.newandromo.dev6308.app614059.R;

import java.util.ArrayList;

/**
 * Category row of the home screen: one card per category with its name over the cover.
 */
public class CategoryAdapter2 extends CategoryAdapter {

    public CategoryAdapter2(Context context, ArrayList<Category> categories) {
        super(context, categories, R.layout.item_category_home);
    }
}
