/*
 * Holds sales totals for one range read from JSON: counts and paise amounts default to 0, range to
 * "today" and currency to INR, and the top products are parsed into nested records.
 */
package in.melvevik.manager.api.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Summary {

    public final String range;
    public final int ordersCount;
    public final int revenuePaise;
    public final int codPaise;
    public final int codOrders;
    public final int prepaidPaise;
    public final int prepaidOrders;
    public final int averagePaise;
    /** Cash-on-delivery orders still pending. */
    public final int pendingCodOrders;
    public final String currency;
    public final List<TopProduct> topProducts;

    public Summary(JSONObject o) {
        this.range = o.optString("range", "today");
        this.ordersCount = o.optInt("orders_count", 0);
        this.revenuePaise = o.optInt("revenue_paise", 0);
        this.codPaise = o.optInt("cod_paise", 0);
        this.codOrders = o.optInt("cod_orders", 0);
        this.prepaidPaise = o.optInt("prepaid_paise", 0);
        this.prepaidOrders = o.optInt("prepaid_orders", 0);
        this.averagePaise = o.optInt("average_paise", 0);
        this.pendingCodOrders = o.optInt("pending_cod_orders", 0);
        this.currency = o.optString("currency", "INR");

        // The list is always created; an absent array leaves it empty, elements that are not
        // objects are skipped, and the rest keep the server's order.
        this.topProducts = new ArrayList<>();
        JSONArray top = o.optJSONArray("top_products");
        if (top != null) {
            for (int i = 0; i < top.length(); i++) {
                JSONObject p = top.optJSONObject(i);
                if (p != null) topProducts.add(new TopProduct(p));
            }
        }
    }

    public static final class TopProduct {
        public final String name;
        public final int quantity;
        public final int revenuePaise;

        /**
         * Each top product carries a name, a unit count and revenue in paise, which default to
         * empty, 0 and 0 when absent.
         */
        public TopProduct(JSONObject o) {
            this.name = o.optString("name", "");
            this.quantity = o.optInt("quantity", 0);
            this.revenuePaise = o.optInt("revenue_paise", 0);
        }
    }
}
