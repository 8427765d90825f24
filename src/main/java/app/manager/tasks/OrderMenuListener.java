/*
 * Builds dialogs and screen changes for list and detail taps, with the branch fixed by the kind
 * passed at construction. The target and payload are untyped and are cast differently in each
 * branch, so the caller has to pair them correctly. Kind 0 takes an OrderDetailActivity and a
 * status string; 1 an adapter and a Booking; 2 a DashboardFragment and a MainActivity; 3 an
 * adapter and an OrderSummary; 4 an adapter and a Product; any other kind an adapter and a
 * ListItem. A mismatched pair fails with ClassCastException on click. The adapter branches reach
 * their owning screen through the adapter's callback field.
 */
package app.manager.tasks;

import app.alert.DialogParams;
import app.dialogs.DialogBuilder;
import app.screens.BookingsFragment;
import app.screens.BookingsListener;
import app.screens.DashboardFragment;
import app.screens.ListItem;
import app.screens.LogoutTask;
import app.screens.MultiTypeAdapter;
import app.screens.OrderListListener;
import app.screens.ProductRefreshListener;
import app.screens.ProductsFragment;
import app.screens.StatusChoiceListener;
import app.screens.StockDialogListener;

import android.content.Intent;

import in.melvevik.manager.ListActivity;
import in.melvevik.manager.MainActivity;
import in.melvevik.manager.OrderDetailActivity;
import in.melvevik.manager.R;
import in.melvevik.manager.api.model.Booking;
import in.melvevik.manager.api.model.Device;
import in.melvevik.manager.api.model.OrderSummary;
import in.melvevik.manager.api.model.Product;

/**
 * Click handlers selected by kind: order status change, booking details, sign-out,
 * opening an order, stock adjustment, and device revocation.
 */
public final class OrderMenuListener implements android.view.View.OnClickListener {
    /**
     * 0 status change, 1 booking details, 2 sign-out, 3 open order, 4 stock adjustment, and any
     * other value a device or team revocation.
     */
    public final int    kind;
    public final Object target;
    public final Object payload;

    public OrderMenuListener(Object target, int kind, Object payload) {
        this.kind    = kind;
        this.target  = target;
        this.payload = payload;
    }

    @Override public final void onClick(android.view.View v) {
        final Object d = payload;
        final Object a = target;
        switch (kind) {
        case 0: {
            OrderDetailActivity activity = (OrderDetailActivity) a;
            DialogBuilder b = new DialogBuilder(activity);
            String status = (String) d;
            // The title and the question are built from the same formatted status.
            String title = activity.formatStatus(status);
            DialogParams p = b.params;
            p.title = title;
            p.message = "Move this order to " + activity.formatStatus(status) + "?";
            b.addCancelButton();
            // The raw status string, not the formatted one, goes to ConfirmClickListener with kind
            // 2.
            b.setPositiveButton(R.string.apply, new ConfirmClickListener(activity, status, 2));
            b.show();
            return;
        }
        case 1: {
            BookingsListener l = (BookingsListener) ((MultiTypeAdapter) a).callback;
            // With no callback, or when f.getActivity() is null below, the click does nothing rather than
            // failing.
            if (l == null) { return; }
            final BookingsFragment f = l.owner;
            if (f.getActivity() == null) { return; }
            final Booking bk = (Booking) d;
            // The message is the party line, phone and email, then the notes between blank lines
            // when they are not empty, then a blank line and the reference.
            StringBuilder msg = new StringBuilder()
                .append(bk.partyLine()).append('\n')
                .append(bk.phone).append('\n')
                .append(bk.email).append('\n');
            if (!bk.notes.isEmpty()) msg.append('\n').append(bk.notes).append('\n');
            msg.append('\n').append(bk.reference);
            android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(f.requireContext())
                    .setTitle(bk.dateHuman + ", " + bk.timeHuman)
                    .setMessage(msg.toString())
                    .setNegativeButton(R.string.cancel, null);
            // Bookings in any status other than confirmed or seated get Confirm (choice 0),
            // confirmed bookings get Seat guests (choice 1), and seated bookings get no positive
            // button. Cannot reach (choice 2) is added in every case.
            if (!"confirmed".equals(bk.status) && !"seated".equals(bk.status)) {
                b.setPositiveButton(R.string.confirm, new StatusChoiceListener(f, bk, 0));
            } else if ("confirmed".equals(bk.status)) {
                b.setPositiveButton(R.string.seat_guests, new StatusChoiceListener(f, bk, 1));
            }
            b.setNeutralButton(R.string.cannot_reach, new StatusChoiceListener(f, bk, 2));
            b.show();
            return;
        }
        case 2: {
            DashboardFragment f = (DashboardFragment) a;
            MainActivity act = (MainActivity) d;
            // The toast is shown on the calling thread, and the sign-out runs on a new thread
            // named "sign-out", so the click handler returns without waiting.
            act.showToast("Signing out\u2026");
            new Thread(new LogoutTask(f, act, 0), "sign-out").start();
            return;
        }
        case 3: {
            OrderListListener l = (OrderListListener) ((MultiTypeAdapter) a).callback;
            androidx.fragment.app.Fragment f = l.fragment;
            // A fragment with no activity has nothing to build the intent from, so the tap is
            // dropped.
            if (f.getActivity() == null) return;
            Intent open = new Intent(f.getActivity(), OrderDetailActivity.class);
            // The detail screen receives only the order id, under the "order_id" extra.
            open.putExtra("order_id", ((OrderSummary) d).id);
            f.startActivity(open);
            return;
        }
        case 4: {
            ProductRefreshListener l = (ProductRefreshListener) ((MultiTypeAdapter) a).callback;
            ProductsFragment f = l.fragment;
            // The stock dialog opens only with a host, the "melvevik_stock_adjust" feature on, and
            // f.getContext() present. The host is assumed to be MainActivity.
            if (f.getActivity() == null || !((MainActivity) f.getActivity()).hasFeature("melvevik_stock_adjust") || f.getContext() == null) {
                return;
            }
            // Sizes are scaled by screen density and truncated to pixels; at density 2.75 the side
            // padding is 55 and the top padding 22.
            float density = f.requireContext().getResources().getDisplayMetrics().density;
            int pad = (int) (20f * density);
            android.widget.LinearLayout form = new android.widget.LinearLayout(f.getContext());
            form.setOrientation(android.widget.LinearLayout.VERTICAL);
            form.setPadding(pad, (int) (8f * density), pad, 0);
            android.widget.TextView now = new android.widget.TextView(f.getContext());
            now.setText("Now: " + ((Product) d).stockLabel());
            now.setTextSize(14f);
            form.addView(now);
            final android.widget.EditText qty = new android.widget.EditText(f.getContext());
            qty.setHint(R.string.new_stock_quantity);
            qty.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            // With no known quantity the field stays empty and its hint shows; otherwise it starts
            // at the current quantity.
            if (((Product) d).stockQuantity != null) {
                qty.setText(String.valueOf(((Product) d).stockQuantity));
            }
            form.addView(qty);
            android.widget.TextView noteLabel = new android.widget.TextView(f.getContext());
            noteLabel.setText(R.string.adjustment_note_hint);
            noteLabel.setTextSize(12f);
            noteLabel.setPadding(0, 0, 0, (int) (8f * density));
            form.addView(noteLabel);
            final android.widget.EditText note = new android.widget.EditText(f.getContext());
            note.setHint(R.string.new_stock_note_hint);
            form.addView(note);
            DialogBuilder b = new DialogBuilder(f.getContext());
            DialogParams p = b.params;
            p.title = ((Product) d).name;
            p.view = form;
            b.addCancelButton();
            // StockDialogListener receives the quantity and note fields themselves, so it reads
            // their contents when Apply is pressed.
            b.setPositiveButton(R.string.apply,
                    new StockDialogListener(f, qty, (Product) d, note));
            b.show();
            return;
        }
        default: {
            // Which dialog opens depends on the activity's mode and on the item's type: a device
            // in devices mode, or a Long in team mode.
            ListActivity act = ((RefreshCallback) ((MultiTypeAdapter) a).callback).activity;
            boolean devices = "devices".equals(act.mode);
            Object item = ((ListItem) d).data;
            if (devices && item instanceof Device) {
                Device device = (Device) item;
                // A device that is already revoked gets no dialog, so the tap does nothing.
                if (!device.revoked) {
                    DialogBuilder b = new DialogBuilder(act);
                    DialogParams p = b.params;
                    p.title = p.context.getText(R.string.unlink_title);
                    // The device label and user name follow the standard unlink message after a
                    // blank line, separated by an em dash.
                    p.message = p.context.getString(R.string.unlink_message) + "\n\n" + device.label + " \u2014 " + device.userName;
                    b.addCancelButton();
                    b.setPositiveButton(R.string.unlink, new ConfirmClickListener(act, device, 0));
                    b.show();
                }
            } else if ("team".equals(act.mode) && item instanceof Long) {
                // The Long item is taken as the team member's id and passed to
                // RevokeUserClickListener; any other mode or item type falls through with no
                // dialog.
                long id = (Long) item;
                DialogBuilder b = new DialogBuilder(act);
                DialogParams p = b.params;
                p.title = p.context.getText(R.string.unlink_title);
                p.message = "Revoke every device for this team member?";
                b.addCancelButton();
                b.setPositiveButton(R.string.unlink, new RevokeUserClickListener(act, id));
                b.show();
            }
            return;
        }
        }
    }
}
