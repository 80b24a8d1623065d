/*
 * Everything runs in doInBackground in a fixed order: the local recent list is read first, then
 * one request is parsed, then featured, latest and the categories are written to the database. The
 * lists are fields filled on the background thread and handed as a whole to the callback in
 * onPostExecute, whether the status is "1" or "0". requestedWallType reads the same request body
 * that is sent, so the recent list matches the wall type asked of the server.
 */
package app.wallpaper.task;

import android.content.Context;
import android.os.AsyncTask;

import app.wallpaper.listener.PostsCallback;
import app.wallpaper.model.Category;
import app.wallpaper.model.Post;
import app.wallpaper.model.WallpaperItem;

import com.evrezo.utils.AppState;
import com.evrezo.utils.DatabaseHelper;
import com.evrezo.utils.HttpUtils;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the home screen: featured, latest and popular wallpapers, categories and filter colours
 * from the server, and the recently opened wallpapers of the requested wall type from the local
 * database. Featured, latest and categories are also stored for offline use.
 */
public class PostsLoader extends AsyncTask<String, String, String> {

    private DatabaseHelper database;
    private PostsCallback callback;
    private RequestBody params;
    private ArrayList<Post> featured, latest, popular, recent;
    private ArrayList<Category> categories;
    private ArrayList<WallpaperItem> colors;

    public PostsLoader(Context context, PostsCallback callback, RequestBody params) {
        this.database = new DatabaseHelper(context);
        this.callback = callback;
        this.params = params;
        featured = new ArrayList<>();
        latest = new ArrayList<>();
        popular = new ArrayList<>();
        recent = new ArrayList<>();
        categories = new ArrayList<>();
        colors = new ArrayList<>();
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            // Read before the request, so the recent list reaches the callback even when the
            // network call fails afterwards.
            recent.addAll(database.getRecentPosts(requestedWallType(), "", "10"));

            String json = HttpUtils.request(AppState.baseUrl, params);

            JSONArray jsonArray = new JSONObject(json).getJSONArray("HD_WALLPAPER");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Each entry's lists are appended to the same fields, so a reply with several
                // entries concatenates their posts instead of replacing them.
                readPosts(jsonObject.getJSONArray("featured"), featured);
                readPosts(jsonObject.getJSONArray("latest"), latest);
                readPosts(jsonObject.getJSONArray("popular"), popular);

                JSONArray cats = jsonObject.getJSONArray("categories");
                for (int j = 0; j < cats.length(); j++) {
                    JSONObject cat = cats.getJSONObject(j);
                    categories.add(new Category(cat.getString("cid"), cat.getString("category_name"),
                            cat.getString("category_image").replace(" ", "%20")));
                }

                JSONArray cols = jsonObject.getJSONArray("colors");
                for (int j = 0; j < cols.length(); j++) {
                    JSONObject col = cols.getJSONObject(j);
                    colors.add(new WallpaperItem(col.getString("id"), col.getString("name"), col.getString("hex")));
                }
            }

            // Storing starts only after every entry has parsed; a missing key throws earlier,
            // nothing is written and the status is "0", although lists filled before the failure
            // still reach the callback.
            for (Post post : featured) {
                database.insertWallpaper(post, "featured");
            }
            for (Post post : latest) {
                database.insertWallpaper(post, "latest");
            }
            database.saveCategories(categories);
            return "1";
        } catch (Exception ex) {
            ex.printStackTrace();
            return "0";
        }
    }

    /**
     * Appends one Post per element in array order; spaces in both image paths become %20, the
     * argument after rate_avg is always empty, and a missing key throws up to doInBackground.
     */
    private void readPosts(JSONArray array, ArrayList<Post> into) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            JSONObject p = array.getJSONObject(i);
            into.add(new Post(p.getString("id"), p.getString("cid"), p.getString("category_name"),
                    p.getString("wallpaper_image").replace(" ", "%20"),
                    p.getString("wallpaper_image_thumb").replace(" ", "%20"), p.getString("wall_colors"),
                    p.getString("total_views"), p.getString("total_rate"), p.getString("rate_avg"), "",
                    p.getString("wall_tags"), p.getString("wallpaper_type"), p.getBoolean("is_favorite")));
        }
    }

    /**
     * The wall_type field of the request form, or "" (all types) when it has none.
     */
    private String requestedWallType() {
        // Only a FormBody exposes its fields; for a form with fields page and wall_type the
        // wall_type value is returned, the first one winning if the name repeats, and any other
        // body type yields "".
        if (params instanceof FormBody) {
            FormBody form = (FormBody) params;
            for (int i = 0; i < form.size(); i++) {
                if (form.name(i).equals("wall_type")) {
                    return form.value(i);
                }
            }
        }
        return "";
    }

    @Override
    protected void onPostExecute(String status) {
        // Runs on the main thread, so the callback may update views; it receives all six lists
        // even when the status is "0".
        callback.onLoaded(status, featured, latest, popular, recent, categories, colors);
        super.onPostExecute(status);
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
        super.onPreExecute();
    }
}
