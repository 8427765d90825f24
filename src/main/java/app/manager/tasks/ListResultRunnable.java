/*
 * Reports a failed list-screen API call on the main thread. Modes 0 and 1 sign out on an
 * unauthorized error and otherwise toast its message. Any other mode first stops the
 * pull-to-refresh spinner and then toasts without checking authorization.
 */
package app.manager.tasks;

import in.melvevik.manager.ListActivity;

import app.api.ApiException;

public final class ListResultRunnable implements Runnable {
  public final ListActivity activity;
  public final ApiException result;
  public final int mode;

  public ListResultRunnable(ListActivity activity, ApiException result, int mode) {
    this.mode = mode;
    this.activity = activity;
    this.result = result;
  }

  @Override public final void run() {
    ApiException result = this.result;
    ListActivity activity = this.activity;
    if (mode == 0) {
      if (result.isUnauthorized()) {
        activity.signOut();
      } else {
        activity.showToast(result.getMessage());
      }
    } else if (mode == 1) {
      if (result.isUnauthorized()) {
        activity.signOut();
      } else {
        activity.showToast(result.getMessage());
      }
    } else {
      activity.swipeRefresh.setRefreshing(false);
      activity.showToast(result.getMessage());
    }
  }
}
