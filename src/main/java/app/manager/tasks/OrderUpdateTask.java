package app.manager.tasks;

import app.holders.OrderDetailHolder;

import in.melvevik.manager.OrderDetailActivity;

/** Reports the result of an order update on the detail screen and reloads it on success. */
public final class OrderUpdateTask implements Runnable {
    public final int kind;
    public final OrderDetailHolder holder;

    public OrderUpdateTask(OrderDetailHolder holder, int kind) {
        this.kind   = kind;
        this.holder = holder;
    }

    @Override public final void run() {
        final OrderDetailHolder h = holder;
        // Kind 0 means success: it reports and reloads so the screen shows the updated order. Any
        // other kind reports failure without reloading.
        switch (kind) {
        case 0: {
            OrderDetailActivity a = h.activity;
            a.showError("Order updated.");
            a.loadOrder();
            return;
        }
        default: {
            h.activity.showError("Could not update the order.");
            return;
        }
        }
    }
}
