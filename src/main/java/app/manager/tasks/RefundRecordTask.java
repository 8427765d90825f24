package app.manager.tasks;

import in.melvevik.manager.OrderDetailActivity;

/** Reports the result of recording a refund on the detail screen and reloads it on success. */
public final class RefundRecordTask implements Runnable {
    public final int kind;
    public final ResultTask holder;

    public RefundRecordTask(ResultTask holder, int kind) {
        this.kind   = kind;
        this.holder = holder;
    }

    @Override public final void run() {
        final ResultTask h = holder;
        // The holder's target is the detail activity. Kind 0 reports success and reloads, while
        // any other kind only reports failure.
        switch (kind) {
        case 0: {
            OrderDetailActivity a = (OrderDetailActivity) h.target;
            a.showError("Refund recorded.");
            a.loadOrder();
            return;
        }
        default: {
            ((OrderDetailActivity) h.target).showError("Could not record the refund.");
            return;
        }
        }
    }
}
