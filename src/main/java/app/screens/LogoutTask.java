/*
 * Signs out in two stages across threads. Kind 0 runs on a background thread and calls the server
 * logout, ignoring its API, I/O and JSON failures. It then posts a kind 1 copy to the dashboard's
 * main Handler. Kind 1 removes the stored session JSON when secure preferences can be opened. It
 * then starts LoginActivity in a fresh task and finishes the current activity.
 */
package app.screens;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import in.melvevik.manager.LoginActivity;
import in.melvevik.manager.MainActivity;
import app.api.ApiException;
import session.SecureSessionStorage;

import java.io.IOException;

import org.json.JSONException;

public final class LogoutTask implements Runnable {

    // 0 logs out on the server, then reposts itself as 1 to clear the session and return to login.
    public final int kind;
    public final MainActivity activity;
    public final DashboardFragment fragment;

    public LogoutTask(DashboardFragment fragment, MainActivity activity, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                MainActivity activity = this.activity;
                DashboardFragment dashboard = fragment;
                try {
                    activity.api.logout();
                } catch (ApiException | IOException | JSONException ignored) {
                }
                dashboard.mainHandler.post(new LogoutTask(dashboard, activity, 1));
            }
            default -> {
                DashboardFragment dashboard = fragment;
                Activity act = activity;
                SecureSessionStorage secure = new SecureSessionStorage(act);
                SharedPreferences vault;
                try {
                    vault = secure.get();
                } catch (RuntimeException broken) {
                    Log.e("StoreSession", "Secure storage unavailable; session will not persist", broken);
                    vault = null;
                }
                if (vault != null) {
                    vault.edit().remove("session_json").apply();
                }
                Intent back = new Intent(act, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK drops the existing back stack, so pressing
                // Back on the login screen does not return to the signed-out screens.
                back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                dashboard.startActivity(back);
                act.finish();
            }
        }
    }
}
