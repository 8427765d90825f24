/*
 * Finishes a login attempt on the main thread. Mode 0 opens the main screen and finishes the login
 * activity so that back does not return to it; any other mode clears the loading state and shows a
 * connection error.
 */
package app.manager.tasks;

import android.content.Intent;

import in.melvevik.manager.LoginActivity;
import in.melvevik.manager.MainActivity;

public final class LoginFollowUpRunnable implements Runnable {
  public final LoginActivity activity;
  public final int mode;

  public LoginFollowUpRunnable(LoginActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override public final void run() {
    LoginActivity activity = this.activity;
    if (this.mode == 0) {
      activity.startActivity(new Intent(activity, MainActivity.class));
      activity.finish();
    } else {
      activity.setLoading(false);
      activity.showError("Could not reach the store. Ask for a fresh QR and try again.");
    }
  }
}
