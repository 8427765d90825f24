package app.manager.tasks;

import app.holders.OrderDetailHolder;

import in.melvevik.manager.OrderDetailActivity;

/** Reports the result of a cash confirmation on the detail screen and reloads it on success. */
public final class CashConfirmTask implements Runnable {
    public final int kind;
    public final OrderDetailHolder holder;

    public CashConfirmTask(OrderDetailHolder holder, int kind) {
        this.kind   = kind;
        this.holder = holder;
    }

    @Override public final void run() {
        final OrderDetailHolder h = holder;
        // Kind 0 means success: it reports and reloads to show the confirmed state. Any other kind
        // only reports failure, and the screen is left as it was.
        switch (kind) {
        case 0: {
            OrderDetailActivity a = h.activity;
            a.showError("Cash confirmed.");
            a.loadOrder();
            return;
        }
        default: {
            h.activity.showError("Could not confirm cash.");
            return;
        }
        }
    }
}
