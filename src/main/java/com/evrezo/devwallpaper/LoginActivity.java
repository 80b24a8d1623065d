/*
 * login checks the fields and starts UserLoginTask. On success its callback marks AppState as
 * signed in, stores the user id through AdHelper, starts fetchProfile and closes the screen.
 * fetchProfile completes after finish() has been called, so its result only updates AppState.user
 * and shows nothing.
 */
package com.evrezo.devwallpaper;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.wallpaper.callback.ProfileCallback;
import app.wallpaper.callback.UserLoginCallback;
import app.wallpaper.model.UserModel;
import app.wallpaper.task.ProfileTask;
import app.wallpaper.task.UserLoginTask;

import com.evrezo.utils.AdHelper;
import com.evrezo.utils.AppState;
import com.evrezo.utils.WallpaperApi;
import com.newandromo.dev6308.app614059.R;

/**
 * Signs the user in with email and password, remembers the user id for the next start and
 * fetches the user's profile.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText emailText, passwordText;
    private Button loginButton;

    private void login() {
        // Only the email is trimmed; the password is sent exactly as typed, spaces included.
        final String email = emailText.getText().toString().trim();
        String password = passwordText.getText().toString();
        // An empty field stops here with a toast, and no request is sent.
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, getString(R.string.enter_email_password), Toast.LENGTH_SHORT).show();
            return;
        }
        new UserLoginTask(new UserLoginCallback() {
            @Override
            public void onStart() {
                // Disabling the button keeps a second tap from starting a parallel login while one
                // is running; it is re-enabled on every result.
                loginButton.setEnabled(false);
            }

            @Override
            public void onResult(String status, String success, String message, String userId, String name) {
                loginButton.setEnabled(true);
                // Both checks are needed: status "1" means the task received and parsed a reply,
                // and success "1" means the server accepted the credentials.
                if (status.equals("1") && success.equals("1")) {
                    AppState.loggedIn = true;
                    new AdHelper(LoginActivity.this).setUserId(userId);
                    fetchProfile(userId);
                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Status "0" means the request or parsing failed, so a generic connection
                    // message is shown instead of the server's message.
                    String text = status.equals("0") ? getString(R.string.server_no_conn) : message;
                    Toast.makeText(LoginActivity.this, text, Toast.LENGTH_SHORT).show();
                }
            }
        }, new WallpaperApi(this).buildRequest("user_login", 0, "", "", "", "", "", "", "", email, password, "",
                AppState.device.getDeviceId(), "")).execute();
    }

    /**
     * Builds AppState.user from the server's profile of the signed-in user.
     */
    private void fetchProfile(String userId) {
        new ProfileTask(new ProfileCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String status, String success, String message, String userId, String name,
                                 String email, String authId) {
                // On any failure AppState.user is left as it was; when it is built, its fourth
                // field is left empty.
                if (status.equals("1") && success.equals("1"))
                    AppState.user = new UserModel(userId, name, email, "", authId, AppState.device.getDeviceId());
            }
        }, new WallpaperApi(this).buildRequest("user_profile", 0, "", "", "", "", "", "", "", "", "", userId,
                AppState.device.getDeviceId(), "")).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailText = (EditText) findViewById(R.id.et_login_email);
        passwordText = (EditText) findViewById(R.id.et_login_password);
        loginButton = (Button) findViewById(R.id.button_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }
}
