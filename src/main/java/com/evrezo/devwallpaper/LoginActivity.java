package com.evrezo.devwallpaper;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.wallpaper.callback.UserLoginCallback;
import app.wallpaper.model.UserModel;
import app.wallpaper.task.UserLoginTask;

import com.evrezo.utils.AdHelper;
import com.evrezo.utils.AppState;
import com.evrezo.utils.WallpaperApi;
import com.newandromo.dev6308.app614059.R;

/**
 * Signs the user in with email and password and remembers the user id for the next start.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText emailText, passwordText;
    private Button loginButton;

    private void login() {
        final String email = emailText.getText().toString().trim();
        String password = passwordText.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, getString(R.string.enter_email_password), Toast.LENGTH_SHORT).show();
            return;
        }
        new UserLoginTask(new UserLoginCallback() {
            @Override
            public void onStart() {
                loginButton.setEnabled(false);
            }

            @Override
            public void onResult(String status, String success, String message, String userId, String name) {
                loginButton.setEnabled(true);
                if (status.equals("1") && success.equals("1")) {
                    AppState.loggedIn = true;
                    AppState.user = new UserModel(userId, name, email, "", "", AppState.device.getDeviceId());
                    new AdHelper(LoginActivity.this).setUserId(userId);
                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    String text = status.equals("0") ? getString(R.string.server_no_conn) : message;
                    Toast.makeText(LoginActivity.this, text, Toast.LENGTH_SHORT).show();
                }
            }
        }, new WallpaperApi(this).buildRequest("user_login", 0, "", "", "", "", "", "", "", email, password, "",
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
