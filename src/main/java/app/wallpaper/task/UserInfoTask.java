/*
 * Fetches the user's profile on a worker thread and replaces AppState.user with the returned name,
 * email and phone. It reports to a FavoriteCallback through onStart and onResult. Status is 1 when
 * the response parsed and 0 on any exception. success carries the server flag but is forced to 0
 * when an element has no user_id.
 */
package app.wallpaper.task;

import android.os.AsyncTask;

import app.wallpaper.callback.FavoriteCallback;
import app.wallpaper.model.UserModel;

import com.evrezo.utils.AppState;
import com.evrezo.utils.HttpUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoTask extends AsyncTask<String, String, String> {

    private FavoriteCallback callback;
    private RequestBody params;
    /**
     * message is never filled from the response here, so onResult always receives an empty
     * message.
     */
    private String success = "0", message = "";

    public UserInfoTask(FavoriteCallback callback, RequestBody params) {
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

                success = jsonObject.getString("success");
                // optString with a null fallback makes a missing user_id detectable without an
                // exception.
                String userId = jsonObject.optString("user_id", null);
                if (userId != null) {
                    String name = jsonObject.getString("name");
                    String email = jsonObject.getString("email");
                    String phone = jsonObject.getString("phone");
                    // The device and auth ids are read from the current AppState.user before it is
                    // replaced.
                    String deviceId = AppState.user.getDeviceId();
                    String authId = AppState.user.getAuthId();

                    // Keep the locally stored ids, refresh the profile fields
                    AppState.user = new UserModel(userId, name, email, phone, authId, deviceId);

                } else {
                    success = "0";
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
        callback.onResult(status, success, message);
        super.onPostExecute(status);
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
        super.onPreExecute();
    }
}
