/*
 * Loads a page of wallpapers in the background and hands them to a StatusCallback on the main
 * thread as Post objects. It also passes the server's success flag, message and a total count.
 * Elements without a success key are wallpaper rows, and an element with one carries the status
 * instead. The status argument is 1 when parsing finished and 0 when parsing threw.
 */
package app.wallpaper.task;

import android.os.AsyncTask;

import app.wallpaper.callback.StatusCallback;
import app.wallpaper.model.Post;

import com.evrezo.utils.AppState;
import com.evrezo.utils.HttpUtils;

import okhttp3.RequestBody;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperListTask extends AsyncTask<String, String, String> {

    private ArrayList<Post> wallpapers;
    private StatusCallback callback;
    private RequestBody params;
    private String success = "0", message = "";
    /**
     * Stays -1 when no row carries num. Otherwise the last row's num is used.
     */
    private int count = -1;

    public WallpaperListTask(StatusCallback callback, RequestBody params) {
        this.callback = callback;
        this.params = params;
        wallpapers = new ArrayList<>();
    }

    @Override
    protected String doInBackground(String... args) {
        String json = HttpUtils.request(AppState.baseUrl, params);

        try {
            JSONArray jsonArray = new JSONObject(json).getJSONArray("HD_WALLPAPER");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // A success key marks a status element, so one array can mix wallpaper rows with a
                // status entry.
                if (!jsonObject.has("success")) {
                    if (jsonObject.has("num")) {
                        // A num that is not an integer throws. That ends the loop with status 0,
                        // while the rows already parsed are still passed on.
                        count = Integer.parseInt(jsonObject.getString("num"));
                    }

                    String id = jsonObject.getString("id");
                    String categoryId = jsonObject.getString("cid");
                    String categoryName = jsonObject.getString("category_name");

                    String imageUrl = jsonObject.getString("wallpaper_image");
                    String thumbImg = jsonObject.getString("wallpaper_image_thumb");

                    // Encode spaces in the image URLs
                    imageUrl = imageUrl.replace(" ", "%20");
                    // A value such as a b.jpg becomes a%20b.jpg, and other characters are left as
                    // they are.
                    thumbImg = thumbImg.replace(" ", "%20");

                    String views = jsonObject.getString("total_views");
                    String rates = jsonObject.getString("total_rate");
                    String rateAvg = jsonObject.getString("rate_avg");
                    String tags = jsonObject.getString("wall_tags");
                    String wallType = jsonObject.getString("wallpaper_type");
                    String color = jsonObject.getString("wall_colors");
                    // getBoolean accepts a JSON boolean or the strings true and false. Anything
                    // else throws and stops the parse.
                    boolean isFavorite = jsonObject.getBoolean("is_favorite");

                    Post post = new Post(id, categoryId, categoryName, imageUrl, thumbImg, color, views,
                            rates, rateAvg, "", tags, wallType, isFavorite);
                    wallpapers.add(post);
                } else {
                    success = jsonObject.getString("success");
                    message = jsonObject.getString("MSG");
                }
            }
            return "1";
        } catch (Exception ex) {
            ex.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String status) {
        callback.onResult(status, success, message, wallpapers, count);
        super.onPostExecute(status);
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
        super.onPreExecute();
    }
}
