/*
 * One RecyclerView adapter serves four list screens; the row kind is fixed at construction by the
 * type of listener passed in. onCreateViewHolder inflates the matching layout and holder.
 * onBindViewHolder casts both the holder and the items entry for that same kind, so items must
 * hold only the model type that kind expects. Each bound row gets an OrderMenuListener carrying
 * this adapter, a kind code and the row's model object.
 */
package app.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.melvevik.manager.R;
import in.melvevik.manager.api.model.Booking;
import in.melvevik.manager.api.model.OrderSummary;
import in.melvevik.manager.api.model.Product;

import recycler.RowAdapter;
import recycler.RowHolder;
import swiperefresh.RefreshListener;
import app.manager.tasks.OrderMenuListener;
import app.manager.tasks.RefreshCallback;
import util.Formatter;

import java.util.ArrayList;

public final class MultiTypeAdapter extends RowAdapter {
    // Chosen by the constructor: 0 bookings, 1 orders, 2 products, otherwise summary lines.
    public final int viewType;

    /**
     * Raw list of row models; each entry is cast when bound: Booking for 0, OrderSummary for 1,
     * Product for 2, ListItem otherwise.
     */
    public final ArrayList items = new ArrayList<>();
    /**
     * Checked for null only in the summary-line branch; the other branches attach click listeners
     * whatever it holds.
     */
    public final RefreshListener callback;

    public MultiTypeAdapter(BookingsListener callback) {
        super();
        viewType = 0;
        this.callback = callback;
    }

    public MultiTypeAdapter(OrderListListener callback) {
        super();
        viewType = 1;
        this.callback = callback;
    }

    public MultiTypeAdapter(ProductRefreshListener callback) {
        super();
        viewType = 2;
        this.callback = callback;
    }

    /**
     * This overload is also reached with a RefreshCallback-typed null, which gives viewType 3 and
     * no callback.
     */
    public MultiTypeAdapter(RefreshCallback callback) {
        super();
        viewType = 3;
        this.callback = callback;
    }

    @Override
    public final int getItemCount() {
        // The row count is just the list size; there are no header or footer rows.
        return items.size();
    }

    @Override
    public final RowHolder onCreateViewHolder(ViewGroup parent) {
        // The holder created here must match the cast in onBindViewHolder: 0 Booking, 1 Order, 2
        // ProductViewHolder, anything else Summary.
        return switch (viewType) {
            case 0 -> {
                View card = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_booking, parent, false);
                yield new BookingViewHolder(card);
            }
            case 1 -> {
                View card = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_order, parent, false);
                yield new OrderViewHolder(card);
            }
            case 2 -> {
                View card = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_product, parent, false);
                yield new ProductViewHolder(card);
            }
            default -> {
                View row = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_summary_line, parent, false);
                yield new SummaryViewHolder(row);
            }
        };
    }

    @Override
    public final void onBindViewHolder(RowHolder holder, int position) {
        switch (viewType) {
            case 0 -> {
                BookingViewHolder cardHolder = (BookingViewHolder) holder;
                Booking booking = (Booking) items.get(position);

                // Uses the raw date when dateHuman is empty. dateHuman must be non-null here, or
                // isEmpty throws.
                String date = booking.dateHuman.isEmpty() ? booking.date : booking.dateHuman;
                cardHolder.dateText.setText(date);
                cardHolder.timeText.setText(booking.timeHuman);
                cardHolder.guestText.setText(booking.guestName);
                cardHolder.partyText.setText(booking.partyLine());
                cardHolder.statusText.setText(booking.statusLabel());
                cardHolder.referenceText.setText(booking.reference);
                // OrderMenuListener kind 1 carries the row's Booking.
                cardHolder.itemView.setOnClickListener(new OrderMenuListener(this, 1, booking));
            }
            case 1 -> {
                OrderViewHolder orderHolder = (OrderViewHolder) holder;
                OrderSummary order = (OrderSummary) items.get(position);

                Context context = orderHolder.itemView.getContext();
                orderHolder.orderNumberText.setText("#" + order.number);
                // Totals are stored in paise and turned into display text by
                // Formatter.formatPaise.
                orderHolder.totalText.setText(Formatter.formatPaise(order.totalPaise));
                // An empty customer name is shown as "Guest".
                String customer = order.customerName.isEmpty() ? "Guest" : order.customerName;
                orderHolder.customerText.setText(customer);

                orderHolder.statusText.setText(order.statusLabel);
                orderHolder.statusText.setBackgroundColor(
                        Formatter.statusColor(context, order.status));

                // Pluralises "item": a count of 1 gives "1 item · Card", and 3 gives "3 items ·
                // Card".
                String meta = order.itemsCount + " item" + (order.itemsCount == 1 ? "" : "s")
                        + " \u00b7 " + order.paymentTitle;
                orderHolder.itemsText.setText(meta);

                // Cash awaiting confirmation takes priority over needsAction. The text is cleared
                // otherwise because holders are reused across rows and would keep an old label.
                if (order.awaitingCash()) {
                    orderHolder.actionText.setText("Cash to confirm");
                } else if (order.needsAction) {
                    orderHolder.actionText.setText("Action");
                } else {
                    orderHolder.actionText.setText("");
                }

                // OrderMenuListener kind 3 carries the row's OrderSummary.
                orderHolder.itemView.setOnClickListener(new OrderMenuListener(this, 3, order));
            }
            case 2 -> {
                ProductViewHolder productHolder = (ProductViewHolder) holder;
                Product product = (Product) items.get(position);
                productHolder.primaryText.setText(product.name);

                // The SKU and its separator are dropped when the SKU is empty, giving "AB12 · "
                // plus the price, or the price alone.
                String secondary = (product.sku.isEmpty() ? "" : product.sku + " \u00b7 ")
                        + Formatter.formatPaise(product.pricePaise);
                productHolder.secondaryText.setText(secondary);

                productHolder.statusText.setText(product.stockLabel());
                // Low stock uses R.color.low and anything else uses accent. Both branches set a
                // colour, so a recycled holder never keeps a stale one.
                productHolder.statusText.setTextColor(
                        product.low
                                ? productHolder.itemView.getContext().getColor(R.color.low)
                                : productHolder.itemView.getContext().getColor(R.color.accent));
                // OrderMenuListener kind 4 carries the row's Product.
                productHolder.itemView.setOnClickListener(new OrderMenuListener(this, 4, product));
            }
            default -> {
                SummaryViewHolder lineHolder = (SummaryViewHolder) holder;
                ListItem line = (ListItem) items.get(position);

                lineHolder.primaryText.setText(line.title);
                lineHolder.secondaryText.setText(line.subtitle);
                lineHolder.statusText.setText(line.detail);

                // A null or empty subtitle or detail hides its TextView with GONE so the row
                // collapses. VISIBLE is set explicitly because holders are recycled.
                boolean hasSecondary = line.subtitle != null && !line.subtitle.isEmpty();
                lineHolder.secondaryText.setVisibility(hasSecondary ? View.VISIBLE : View.GONE);
                boolean hasStatus = line.detail != null && !line.detail.isEmpty();
                lineHolder.statusText.setVisibility(hasStatus ? View.VISIBLE : View.GONE);

                // Without a callback (the summary screen) the lines are not clickable.
                if (callback != null) {
                    lineHolder.itemView.setOnClickListener(new OrderMenuListener(this, 5, line));
                }
            }
        }
    }
}
