/*
 * Sends one request on a background thread and keeps the success, MSG and rating of the last
 * HD_WALLPAPER entry, which onPostExecute passes to the callback's onEnd on the main thread. The
 * rating key is fixed per instance, so subclasses can reuse this parsing for another rating field.
 */
package app.wallpaper.task;

import android.os.AsyncTask;

import app.wallpaper.interfaces.RatingCallback;

import com.evrezo.utils.AppState;
import com.evrezo.utils.HttpUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rates a wallpaper. The reply carries success ("true"/"false"), MSG and the new
 * average rating.
 * When the request or parsing fails, success is reported as "false".
 */
public class RateTask extends AsyncTask<String, String, String> {

    private RatingCallback callback;
    private RequestBody params;
    private String success = "false", message = "";
    private float rating = 0;
    private final String ratingKey;

    public RateTask(RatingCallback callback, RequestBody params) {
        this(callback, params, "rate_avg");
    }

    /**
     * Package-private, so only tasks in this package can choose a different rating key.
     */
    RateTask(RatingCallback callback, RequestBody params, String ratingKey) {
        this.callback = callback;
        this.params = params;
        this.ratingKey = ratingKey;
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            String json = HttpUtils.request(AppState.baseUrl, params);

            JSONArray jsonArray = new JSONObject(json).getJSONArray("HD_WALLPAPER");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                success = jsonObject.getString("success");
                message = jsonObject.getString("MSG");
                // optString falls back to "0", so a reply without the key reports 0.0 instead of
                // failing; with several entries the last entry's values win.
                rating = Float.parseFloat(jsonObject.optString(ratingKey, "0"));
            }
            return "1";
        } catch (Exception ex) {
            ex.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String status) {
        // success is forced to "false" on failure because an exception after the first entry could
        // leave that entry's real value in the field.
        callback.onEnd(status.equals("1") ? success : "false", message, rating);
        super.onPostExecute(status);
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
        super.onPreExecute();
    }
}
