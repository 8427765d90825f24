/*
 * Holds the six TextViews of an order card, found once by id when the holder is built, so that
 * MultiTypeAdapter can fill number, total, customer, status, items and action text on every bind.
 */
package app.screens;

import android.view.View;
import android.widget.TextView;

import in.melvevik.manager.R;
import recycler.RowHolder;

public final class OrderViewHolder extends RowHolder {
    public final TextView orderNumberText;
    public final TextView totalText;
    public final TextView customerText;
    public final TextView statusText;
    public final TextView itemsText;
    public final TextView actionText;

    public OrderViewHolder(View v) {
        super(v);
        orderNumberText = v.findViewById(R.id.card_order_number);
        totalText = v.findViewById(R.id.card_total);
        customerText = v.findViewById(R.id.card_customer);
        statusText = v.findViewById(R.id.card_order_status);
        itemsText = v.findViewById(R.id.card_items);
        actionText = v.findViewById(R.id.card_action);
    }
}
