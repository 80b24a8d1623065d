/*
 * Posts a login request in the background, after calling the UserLoginCallback's onStart. On the
 * main thread it then passes the status, success flag, message, user id and name to that callback.
 */
package app.wallpaper.task;

import android.os.AsyncTask;

import app.wallpaper.callback.UserLoginCallback;

import com.evrezo.utils.AppState;
import com.evrezo.utils.HttpUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserLoginTask extends AsyncTask<String, String, String> {

    private UserLoginCallback callback;
    private RequestBody params;
    /**
     * userId and userName stay empty unless an element reports success 1.
     */
    private String userId = "", userName = "", success = "0", message = "";

    public UserLoginTask(UserLoginCallback callback, RequestBody params) {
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
                // Only a successful element has its user_id and name read, while MSG is read for
                // every element. With success 0 and a MSG, the callback gets an empty id and name
                // plus that message.
                if (success.equals("1")) {
                    userId = jsonObject.getString("user_id");
                    userName = jsonObject.getString("name");
                }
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
        callback.onResult(status, success, message, userId, userName);
        super.onPostExecute(status);
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
        super.onPreExecute();
    }
}
