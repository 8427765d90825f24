/*
 * Turns taps on the order detail screen into system intents or dialogs, with the branch fixed by
 * the kind passed at construction and the activity and order detail shared by every branch. Kinds
 * 0 and 1 hand the customer's phone or e-mail link to whatever app handles it, and show an error
 * if none does. Kind 2 asks for confirmation of the cash total and passes the order to
 * ConfirmClickListener. Any other kind builds an amount-and-reason refund form and passes both
 * fields to AmountDialogListener.
 */
package app.manager.tasks;

import app.alert.DialogParams;
import app.dialogs.DialogBuilder;
import util.Formatter;

import in.melvevik.manager.OrderDetailActivity;
import in.melvevik.manager.R;
import in.melvevik.manager.api.model.OrderDetail;

/**
 * Click handlers on the order detail screen, selected by kind: dial the customer,
 * e-mail the customer, confirm cash received, or record a refund.
 */
public final class OrderActionListener implements android.view.View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 dials, 1 e-mails, 2 confirms cash, and every other value,
     * negative ones included, opens the refund form.
     */
    public final int                 kind;
    public final OrderDetailActivity activity;
    public final OrderDetail         detail;

    public OrderActionListener(OrderDetailActivity activity, OrderDetail detail, int kind) {
        this.kind     = kind;
        this.activity = activity;
        this.detail   = detail;
    }

    @Override public final void onClick(android.view.View v) {
        final OrderDetail d = detail;
        OrderDetailActivity a = activity;
        switch (kind) {
        case 0: {
            // The stored link is parsed as-is into the intent URI; ACTION_DIAL only opens the
            // dialer with the number filled in and does not place the call.
            String tel = d.contact.phoneLink;
            try {
                a.startActivity(new android.content.Intent(android.content.Intent.ACTION_DIAL,
                        android.net.Uri.parse(tel)));
            } catch (RuntimeException e) {
                a.showError("No dialer available.");
            }
            return;
        }
        case 1: {
            String mail = d.contact.emailLink;
            try {
                a.startActivity(new android.content.Intent(android.content.Intent.ACTION_SENDTO,
                        android.net.Uri.parse(mail)));
            } catch (RuntimeException e) {
                a.showError("No email app available.");
            }
            return;
        }
        case 2: {
            DialogBuilder b = new DialogBuilder(a);
            DialogParams p = b.params;
            p.title = p.context.getText(R.string.mark_received);
            // The amount shown comes from the summary total in paise, formatted by
            // Formatter.formatPaise.
            p.message = "Confirm you received " + Formatter.formatPaise(d.summary.totalPaise) + " in cash?";
            b.addCancelButton();
            // The button reuses the title string, and kind 1 tells ConfirmClickListener which
            // action this is.
            b.setPositiveButton(R.string.mark_received, new ConfirmClickListener(a, d, 1));
            b.show();
            return;
        }
        default: {
            android.widget.LinearLayout box = new android.widget.LinearLayout(a);
            box.setOrientation(android.widget.LinearLayout.VERTICAL);
            // The box gets 20 on the left and right, 8 on top and 0 at the bottom, each converted
            // through a.dp.
            box.setPadding(a.dp(20), a.dp(8), a.dp(20), 0);
            final android.widget.EditText amount = new android.widget.EditText(a);
            amount.setHint(a.getString(R.string.refund_amount_hint));
            // The decimal flag allows a fractional amount, and with no signed flag the keyboard
            // offers no minus sign.
            amount.setInputType(android.text.InputType.TYPE_CLASS_NUMBER
                    | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
            box.addView(amount);
            final android.widget.EditText reason = new android.widget.EditText(a);
            reason.setHint(a.getString(R.string.refund_reason_hint));
            box.addView(reason);
            DialogBuilder b = new DialogBuilder(a);
            DialogParams p = b.params;
            p.title = p.context.getText(R.string.record_refund);
            p.message = "Refundable: " + Formatter.formatPaise(d.refundablePaise);
            p.view = box;
            b.addCancelButton();
            // The EditText views are passed, not their text, so the listener can read whatever is
            // typed when the button is pressed.
            b.setPositiveButton(R.string.record_refund,
                    new AmountDialogListener(a, amount, reason));
            b.show();
            return;
        }
        }
    }
}
