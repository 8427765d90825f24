/*
 * Acts on a confirmation dialog's answer by starting background work on a new thread, with mode
 * choosing both the work and how target and payload are cast. Mode 0 revokes a device from the
 * list screen, mode 1 hands an order to an OrderDetailHolder, and any other mode hands it an
 * action string.
 */
package app.manager.tasks;

import android.content.DialogInterface;

import compat.CompatActivity;

import in.melvevik.manager.ListActivity;
import in.melvevik.manager.OrderDetailActivity;
import in.melvevik.manager.api.model.Device;
import in.melvevik.manager.api.model.OrderDetail;

import app.holders.OrderDetailHolder;

import core.UiTask;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
  public final CompatActivity target;
  public final Object payload;
  public final int mode;

  public ConfirmClickListener(CompatActivity target, Object payload, int mode) {
    this.mode = mode;
    this.target = target;
    this.payload = payload;
  }

  @Override public final void onClick(DialogInterface d, int which) {
    Object payload = this.payload;
    CompatActivity target = this.target;
    // The casts must match the mode. Mode 0 needs a ListActivity and a Device; the other modes
    // need an OrderDetailActivity with an OrderDetail (mode 1) or a String.
    if (mode == 0) {
      ListActivity activity = (ListActivity) target;
      Device device = (Device) payload;
      (new Thread(new UiTask(activity, 2, device), "revoke")).start();
    } else if (mode == 1) {
      OrderDetailActivity activity = (OrderDetailActivity) target;
      OrderDetail order = (OrderDetail) payload;
      OrderDetailHolder actionTask = new OrderDetailHolder(activity, order, 3);
      (new Thread(actionTask, "order-action")).start();
    } else {
      OrderDetailActivity activity = (OrderDetailActivity) target;
      String action = (String) payload;
      OrderDetailHolder actionTask = new OrderDetailHolder(activity, action, 2);
      (new Thread(actionTask, "order-action")).start();
    }
  }
}
