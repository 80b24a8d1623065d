/*
 * Runs a request in the background and reduces the JSON reply to a success flag and message for a
 * FavoriteCallback. onStart is called before and onResult after, both on the main thread.
 */
package app.wallpaper.task;

import android.os.AsyncTask;

import app.wallpaper.callback.FavoriteCallback;

import com.evrezo.utils.AppState;
import com.evrezo.utils.HttpUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatusTask extends AsyncTask<String, String, String> {

    private FavoriteCallback callback;
    private RequestBody params;
    private String success = "0", message = "";

    public StatusTask(FavoriteCallback callback, RequestBody params) {
        this.callback = callback;
        this.params = params;
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            // Any failure in the request or the parsing is caught below and reported as status 0,
            // along with whatever success and message were read before it.
            String json = HttpUtils.request(AppState.baseUrl, params);

            JSONArray jsonArray = new JSONObject(json).getJSONArray("HD_WALLPAPER");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The last element in the array decides the reported values.
                success = jsonObject.getString("success");
                message = jsonObject.getString("MSG");
            }
            return "1";
        } catch (Exception ex) {
            ex.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String status) {
        callback.onResult(status, success, message);
        super.onPostExecute(status);
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
        super.onPreExecute();
    }
}
