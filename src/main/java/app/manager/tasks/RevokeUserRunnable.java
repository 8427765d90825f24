/*
 * Revokes a user off the main thread and posts the outcome back through the list activity's
 * handler.
 */
package app.manager.tasks;

import android.os.Handler;

import in.melvevik.manager.ListActivity;

import java.io.IOException;

import app.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

import core.UiTask;

public final class RevokeUserRunnable implements Runnable {
  public final ListActivity activity;
  public final long userId;

  public RevokeUserRunnable(ListActivity activity, long userId) {
    this.activity = activity;
    this.userId = userId;
  }

  @Override public final void run() {
    ListActivity activity = this.activity;
    Handler handler = activity.handler;

    try {
      // Success posts the response to UiTask mode 3. API errors go to ListResultRunnable mode 0,
      // which signs out when unauthorized, and network or parse errors go to ListLoadRunnable mode
      // 0.
      JSONObject data = activity.api.revokeUser(this.userId);
      handler.post(new UiTask(activity, 3, data));
    } catch (ApiException ex) {
      handler.post(new ListResultRunnable(activity, ex, 0));
    } catch (IOException | JSONException e) {
      handler.post(new ListLoadRunnable(activity, 0));
    }
  }
}
