/*
 * Runs one order action on a worker thread and reports back through the activity's main handler.
 * The API call runs here, then one task is posted for success, another for a server refusal, and
 * another for a network or parse failure.
 */
package app.holders;

import app.api.ApiException;
import app.manager.tasks.CashConfirmTask;
import app.manager.tasks.OrderUpdateTask;

import core.UiTask;

import in.melvevik.manager.OrderDetailActivity;
import in.melvevik.manager.api.model.OrderDetail;

import java.io.IOException;

import org.json.JSONException;

/**
 * An order action off the main thread: mode 2 moves the order to the status in payload, mode 3
 * confirms the cash of the OrderDetail in payload. Outcomes are posted to the activity's handler.
 */
public final class OrderDetailHolder implements Runnable {
    public final OrderDetailActivity activity;
    public final Object payload;
    public final int mode;

    public OrderDetailHolder(OrderDetailActivity activity, Object payload, int mode) {
        this.activity = activity;
        this.payload = payload;
        this.mode = mode;
    }

    @Override
    public final void run() {
        OrderDetailActivity a = activity;
        // Any mode other than 2 takes the cash path, where payload must be an OrderDetail; with
        // mode 2 it must be a String.
        boolean status = mode == 2;
        try {
            if (status) {
                a.apiClient.updateOrderStatus(a.orderId, (String) payload);
                a.mainHandler.post(new OrderUpdateTask(this, 0));
            } else {
                a.apiClient.confirmCash(((OrderDetail) payload).summary.id);
                a.mainHandler.post(new CashConfirmTask(this, 0));
            }
        } catch (ApiException e) {
            // The server's message is shown as it is.
            a.mainHandler.post(new UiTask(this, status ? 7 : 8, e));
        } catch (IOException | JSONException e) {
            // Transport and parse failures carry no exception. They post the same task type as
            // success, with flag 1 in place of 0.
            a.mainHandler.post(status ? new OrderUpdateTask(this, 1) : new CashConfirmTask(this, 1));
        }
    }
}
