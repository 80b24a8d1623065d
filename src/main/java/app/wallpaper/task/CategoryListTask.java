/*
 * Runs one category request on a background thread, parses the HD_WALLPAPER array and reports back
 * on the main thread. onPreExecute calls onStart, doInBackground fills categories and the success
 * and message fields, and onPostExecute passes them on with the status string. Status "1" means
 * the reply parsed and the categories were saved locally. Status "0" means an exception; success
 * then stays "0", and categories may hold the entries parsed before the failure.
 */
package app.wallpaper.task;

import android.content.Context;
import android.os.AsyncTask;

import app.wallpaper.callback.CategoryCallback;
import app.wallpaper.model.Category;

import com.evrezo.utils.AppState;
import com.evrezo.utils.DatabaseHelper;
import com.evrezo.utils.HttpUtils;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the categories. Entries with a success key are status entries; all others become
 * categories, which also replace the local copy used offline.
 */
public class CategoryListTask extends AsyncTask<String, String, String> {

    private DatabaseHelper database;
    private CategoryCallback callback;
    private RequestBody params;
    private ArrayList<Category> categories;
    private String success = "0", message = "";

    public CategoryListTask(Context context, CategoryCallback callback, RequestBody params) {
        this.database = new DatabaseHelper(context);
        this.callback = callback;
        this.params = params;
        categories = new ArrayList<>();
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            String json = HttpUtils.request(AppState.baseUrl, params);

            JSONArray jsonArray = new JSONObject(json).getJSONArray("HD_WALLPAPER");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (!jsonObject.has("success")) {
                    String id = jsonObject.getString("cid");
                    String name = jsonObject.getString("category_name");
                    // Spaces in the image path become %20 so the URL loads; no other characters
                    // are changed.
                    String image = jsonObject.getString("category_image").replace(" ", "%20");
                    categories.add(new Category(id, name, image));
                } else {
                    // A later status entry overwrites an earlier one, so only the last success and
                    // MSG are kept.
                    success = jsonObject.getString("success");
                    message = jsonObject.getString("MSG");
                }
            }
            // Called even when no categories were parsed, in which case it receives an empty list.
            database.saveCategories(categories);
            return "1";
        } catch (Exception ex) {
            ex.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String status) {
        // Runs on the main thread, after doInBackground has finished filling the fields it passes.
        callback.onResult(status, success, message, categories);
        super.onPostExecute(status);
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
        super.onPreExecute();
    }
}
