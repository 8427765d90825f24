/*
 * Starts the list activity's load each time a swipe-to-refresh gesture fires, holding no state of
 * its own.
 */
package app.manager.tasks;

import in.melvevik.manager.ListActivity;

import swiperefresh.RefreshListener;

public final class RefreshCallback implements RefreshListener {
  public final ListActivity activity;

  public RefreshCallback(ListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh() {
    activity.startLoading();
  }
}
