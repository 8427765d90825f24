/*
 * Loads an order screen and handles its failures, with mode choosing the step. Mode 0 runs off the
 * main thread, fetches the order and then its audit log, and posts the results through
 * mainHandler. Mode 1 removes the stored session and returns to login, and any other mode ends
 * loading with an error.
 */
package app.manager.tasks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import in.melvevik.manager.LoginActivity;
import in.melvevik.manager.OrderDetailActivity;
import in.melvevik.manager.api.model.AuditEntry;
import in.melvevik.manager.api.model.OrderDetail;

import java.io.IOException;
import java.util.List;

import app.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

import session.SecureSessionStorage;

import core.UiTask;

public final class OrderDetailRunnable implements Runnable {
  public final OrderDetailActivity activity;
  public final int mode;

  public OrderDetailRunnable(OrderDetailActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override public final void run() {
    OrderDetailActivity activity = this.activity;
    if (this.mode == 0) {
      Handler mainHandler = activity.mainHandler;

      try {
        // Both requests must succeed before anything is posted, so a failed audit fetch discards
        // the fetched order and the whole load is reported as failed.
        OrderDetail order = activity.apiClient.getOrder(activity.orderId);
        JSONObject auditResponse = activity.apiClient.getOrderAudit(activity.orderId);
        List<AuditEntry> audit = AuditEntry.list(auditResponse.optJSONArray("items"));
        mainHandler.post(new ScreenLoadRunnable(activity, order, audit, 1));
      } catch (ApiException ex) {
        if (ex.isUnauthorized()) {
          // An unauthorized response signs out via mode 1. Other API errors go to UiTask mode 6,
          // and network or parse errors go to mode 2.
          mainHandler.post(new OrderDetailRunnable(activity, 1));
        } else {
          mainHandler.post(new UiTask(activity, 6, ex));
        }
      } catch (IOException | JSONException e) {
        mainHandler.post(new OrderDetailRunnable(activity, 2));
      }
    } else if (this.mode == 1) {
      SecureSessionStorage secureSessionStorage = new SecureSessionStorage(activity);
      SharedPreferences preferences;
      // A failing secure store is logged and tolerated. The saved session then stays in place, but
      // the user is still sent to the login screen.
      try {
        preferences = secureSessionStorage.get();
      } catch (RuntimeException e) {
        Log.e("AcmeSession", "Secure storage unavailable; session will not persist", e);
        preferences = null;
      }

      if (preferences != null) {
        preferences.edit().remove("session_json").apply();
      }

      Intent intent = new Intent(activity, LoginActivity.class);
      // NEW_TASK combined with CLEAR_TASK removes every activity in the task, so back cannot
      // return to screens opened under the old session.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      activity.startActivity(intent);
      activity.finish();
    } else {
      activity.setLoading(false);
      activity.showError("Could not load this order.");
    }
  }
}
