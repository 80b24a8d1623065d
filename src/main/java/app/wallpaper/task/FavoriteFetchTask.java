/*
 * Runs one POST to AppState.baseUrl on a background thread and turns the HD_WALLPAPER array of the
 * reply into GifItem objects, plus a status, an optional message and an optional total count.
 * onPreExecute tells the callback before the request starts. onPostExecute then returns every
 * collected value on the main thread in a single onResult call. The fields are written only by
 * doInBackground and read only afterwards, and an AsyncTask instance runs once, so each fetch
 * needs a new task.
 */
package app.wallpaper.task;

import android.os.AsyncTask;

import app.wallpaper.listener.FetchCallback;
import app.wallpaper.model.GifItem;

import com.evrezo.utils.AppState;
import com.evrezo.utils.HttpUtils;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches a list of GIFs. Entries with a success key are status entries; all others become GIFs.
 */
public class FavoriteFetchTask extends AsyncTask<String, String, String> {

    private ArrayList<GifItem> gifs;
    private FetchCallback callback;
    private RequestBody params;
    /**
     * These defaults reach the callback unchanged when the reply has no status entry, so a plain
     * list arrives with success "0" and an empty message.
     */
    private String success = "0", message = "";
    /**
     * Stays -1 when no entry carried num.
     */
    private int total = -1;

    public FavoriteFetchTask(FetchCallback callback, RequestBody params) {
        this.callback = callback;
        this.params = params;
        gifs = new ArrayList<>();
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            String json = HttpUtils.request(AppState.baseUrl, params);

            JSONArray jsonArray = new JSONObject(json).getJSONArray("HD_WALLPAPER");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (!jsonObject.has("success")) {
                    if (jsonObject.has("num")) {
                        // Every entry that carries num overwrites total, so the last one wins; a
                        // value that is not an integer throws, and the whole task reports "0".
                        total = Integer.parseInt(jsonObject.getString("num"));
                    }

                    String id = jsonObject.getString("id");
                    String categoryId = jsonObject.getString("cid");
                    String categoryName = jsonObject.getString("category_name");
                    // Spaces in the image path are percent-encoded so it can be used as a URL; for
                    // example "a b.gif" becomes "a%20b.gif".
                    String image = jsonObject.getString("gif_image").replace(" ", "%20");
                    String views = jsonObject.getString("total_views");
                    String rates = jsonObject.getString("total_rate");
                    String rateAvg = jsonObject.getString("rate_avg");
                    String tags = jsonObject.getString("gif_tags");

                    gifs.add(new GifItem(id, categoryId, categoryName, image, views, rates, rateAvg, tags));
                } else {
                    success = jsonObject.getString("success");
                    message = jsonObject.getString("MSG");
                }
            }
            // "1" only means the request and parsing finished; an empty array still reaches this
            // point with no GIFs.
            return "1";
        } catch (Exception ex) {
            ex.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String status) {
        callback.onResult(status, success, message, gifs, total);
        super.onPostExecute(status);
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
        super.onPreExecute();
    }
}
