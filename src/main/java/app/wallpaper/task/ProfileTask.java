/*
 * Posts a profile request on a worker thread and hands the outcome to a ProfileCallback on the
 * main thread. onStart runs before the request. onResult follows with status 1 when the response
 * parsed, 0 when any exception occurred, plus the parsed fields.
 */
package app.wallpaper.task;

import android.os.AsyncTask;

import app.wallpaper.callback.ProfileCallback;

import com.evrezo.utils.AppState;
import com.evrezo.utils.HttpUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileTask extends AsyncTask<String, String, String> {

    private ProfileCallback callback;
    private RequestBody params;
    /**
     * Defaults reach the callback unchanged for anything the response omits. success stays 0 if no
     * element was read.
     */
    private String success = "0", message = "", userId = "", name = "", email = "", authId = "";

    public ProfileTask(ProfileCallback callback, RequestBody params) {
        this.callback = callback;
        this.params = params;
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            String json = HttpUtils.request(AppState.baseUrl, params);

            JSONArray jsonArray = new JSONObject(json).getJSONArray("HD_WALLPAPER");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Every element overwrites these, so the last one wins. The user fields change
                // only for elements that carry user_id.
                success = jsonObject.getString("success");
                message = jsonObject.getString("MSG");
                if(jsonObject.has("user_id")){
                    userId = jsonObject.getString("user_id");
                    name = jsonObject.getString("name");
                    authId = jsonObject.getString("auth_id");
                    email = jsonObject.getString("email");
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
        callback.onResult(status, success, message, userId, name, email, authId);
        super.onPostExecute(status);
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
        super.onPreExecute();
    }
}
