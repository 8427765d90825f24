/*
 * Signs the user in from a sign-in link, or goes straight to the main screen when a session is
 * already stored. Links arrive as intent data, either at launch or through onNewIntent. handleLink
 * parses them and shows an error for invalid or unreadable ones. For a valid link it disables the
 * button, shows progress and runs a ScreenLoadRunnable with the link's base URL and token on a
 * thread named connect.
 */
package in.melvevik.manager;

import store.SessionStore;

import contracts.ResultContract;

import app.manager.tasks.ActionClickListener;
import app.manager.tasks.ResultCallbackAdapter;
import app.manager.tasks.ScreenLoadRunnable;

import api.DeepLinkResult;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.google.android.material.button.MaterialButton;

import compat.CompatActivity;

/** Sign-in screen; also accepts a sign-in link as the intent's data. */
public class LoginActivity extends CompatActivity {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public SessionStore sessionStore;
    public TextView errorText;
    public ProgressBar progressBar;
    public MaterialButton signInButton;

    public final ActivityResultLauncher scanLauncher;

    /**
     * This is done in the constructor because an activity result registry takes registrations only
     * before the activity reaches STARTED.
     */
    public LoginActivity() {
        ResultContract contract = new ResultContract(0);
        ResultCallbackAdapter callback = new ResultCallbackAdapter(this);
        // Register the result launcher under a fresh request key.
        scanLauncher = activityResultRegistry.register("activity_rq#" + nextLocalRequestCode.getAndIncrement(), this, contract, callback);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        sessionStore = new SessionStore(this);
        if (sessionStore.load() != null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Returns before the views are looked up, so handleLink never runs on this path.
            return;
        }

        errorText = findViewById(R.id.error_text);
        progressBar = findViewById(R.id.progress);
        signInButton = findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(new ActionClickListener(0, this));

        // Runs after the views are bound, since handleLink and showError use them.
        if (getIntent() != null && getIntent().getData() != null) {
            handleLink(getIntent().getData().toString());
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getData() != null) {
            handleLink(intent.getData().toString());
        }
    }

    public final void handleLink(String value) {
        try {
            DeepLinkResult result = DeepLinkResult.parse(value);
            if (result.valid) {
                String baseUrl = result.baseUrl;
                String token = result.token;
                // Disables the sign-in button while connecting and hides any earlier error.
                setLoading(true);
                errorText.setVisibility(View.GONE);
                new Thread(
                        new ScreenLoadRunnable(this, baseUrl, token, 0),
                        "connect").start();
            } else {
                showError(getString(R.string.not_signin_link));
            }
        } catch (IllegalArgumentException e) {
            showError(getString(R.string.link_unreadable));
        }
    }

    public final void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        signInButton.setEnabled(!loading);
    }

    public final void showError(String message) {
        // Null, empty or whitespace-only messages fall back to a default prompt.
        if (message == null || message.trim().isEmpty()) {
            message = "Could not sign in. Ask for a fresh QR.";
        }
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

}
