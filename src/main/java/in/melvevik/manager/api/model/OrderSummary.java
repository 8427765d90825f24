/*
 * Reads one order's list-level JSON into an immutable summary. list converts an array and skips
 * elements that are not objects, and awaitingCash combines the payment and status fields.
 */
package in.melvevik.manager.api.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OrderSummary {

    public final long id;
    public final String number;
    public final String status;
    public final String statusLabel;
    public final String dateCreated;
    public final int totalPaise;
    public final String currency;
    public final String paymentMethod;
    public final String paymentTitle;
    public final boolean cod;
    public final boolean codConfirmed;
    public final String customerName;
    public final int itemsCount;
    public final boolean needsAction;

    public OrderSummary(JSONObject o) {
        this.id = o.optLong("id");
        // id is assigned first so it can serve as the fallback: id 1234 with no number gives
        // "1234".
        this.number = o.optString("number", String.valueOf(id));
        this.status = o.optString("status", "");
        // statusLabel falls back to the raw status code, such as "processing", when no label is
        // sent.
        this.statusLabel = o.optString("status_label", status);
        this.dateCreated = o.optString("date_created", "");
        this.totalPaise = o.optInt("total_paise", 0);
        this.currency = o.optString("currency", "INR");
        this.paymentMethod = o.optString("payment_method", "");
        this.paymentTitle = o.optString("payment_title", "");
        this.cod = o.optBoolean("is_cod", false);
        this.codConfirmed = o.optBoolean("cod_confirmed", false);
        this.customerName = o.optString("customer_name", "");
        this.itemsCount = o.optInt("items_count", 0);
        this.needsAction = o.optBoolean("needs_action", false);
    }

    public static List<OrderSummary> list(JSONArray arr) {
        List<OrderSummary> out = new ArrayList<>();
        if (arr == null) return out;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o != null) out.add(new OrderSummary(o));
        }
        return out;
    }

    /** True when this order is one where cash is expected on hand and nobody has confirmed it. */
    public boolean awaitingCash() {
        // All three must hold: cash on delivery, not yet confirmed, and status delivered or
        // out-for-delivery. A COD order still "processing" gives false, as does any confirmed one.
        return cod && !codConfirmed
                && ("delivered".equals(status) || "out-for-delivery".equals(status));
    }
}
