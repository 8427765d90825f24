/*
 * Runs the list screen's blocking load and the main-thread follow-ups it posts, with mode choosing
 * which. Mode 3 loads the items and posts each outcome through the activity's handler. The other
 * modes show toasts, sign out, or stop the refresh spinner.
 */
package app.manager.tasks;

import android.os.Handler;

import in.melvevik.manager.ListActivity;
import in.melvevik.manager.api.model.Device;

import java.io.IOException;
import java.util.ArrayList;

import app.api.ApiException;

import org.json.JSONException;

import core.UiTask;

public final class ListLoadRunnable implements Runnable {
  public final ListActivity activity;
  public final int mode;

  public ListLoadRunnable(ListActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override public final void run() {
    ListActivity activity = this.activity;
    if (mode == 0) {
      activity.showToast("Could not revoke devices.");
    } else if (mode == 1) {
      activity.showToast("Device revoked.");
      activity.startLoading();
    } else if (mode == 2) {
      activity.showToast("Could not revoke the device.");
    } else if (mode == 3) {
      Handler handler = activity.handler;

      try {
        // Success passes the items to UiTask mode 4. An unauthorized error signs out via mode 4,
        // other API errors go to ListResultRunnable mode 2, and network or parse failures go to
        // mode 5.
        ArrayList<Device> items = activity.loadItems();
        handler.post(new UiTask(activity, 4, items));
      } catch (ApiException ex) {
        if (ex.isUnauthorized()) {
          handler.post(new ListLoadRunnable(activity, 4));
        } else {
          handler.post(new ListResultRunnable(activity, ex, 2));
        }
      } catch (IOException | JSONException e) {
        handler.post(new ListLoadRunnable(activity, 5));
      }
    } else if (mode == 4) {
      activity.signOut();
    } else {
      // Mode 5 and every other unlisted mode, including negative ones, end here; the spinner is
      // stopped before the toast.
      activity.swipeRefresh.setRefreshing(false);
      activity.showToast("Could not load this screen.");
    }
  }
}
