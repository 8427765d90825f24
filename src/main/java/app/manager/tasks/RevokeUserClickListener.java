/*
 * Starts a RevokeUserRunnable for the stored user id on a new thread named revoke-user when the
 * dialog is clicked; the button that was pressed is not checked.
 */
package app.manager.tasks;

import android.content.DialogInterface;

import in.melvevik.manager.ListActivity;

public final class RevokeUserClickListener implements DialogInterface.OnClickListener {
  public final ListActivity activity;
  public final long userId;

  public RevokeUserClickListener(ListActivity activity, long userId) {
    this.activity = activity;
    this.userId = userId;
  }

  @Override public final void onClick(DialogInterface d, int which) {
    ListActivity activity = this.activity;
    (new Thread(new RevokeUserRunnable(activity, this.userId), "revoke-user")).start();
  }
}
