/*
 * Parses product JSON into immutable records, keeping an absent stock quantity distinct from zero.
 * list skips elements that are not objects and returns an empty list for null, and stockLabel
 * picks the text to show.
 */
package in.melvevik.manager.api.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Product {

    public final long id;
    public final String name;
    public final String sku;
    public final String type;
    public final boolean manageStock;
    /** Null when the server sent no stock quantity. */
    public final Integer stockQuantity;
    public final String stockStatus;
    public final int pricePaise;
    public final boolean low;
    public final int threshold;

    public Product(JSONObject o) {
        this.id = o.optLong("id");
        this.name = o.optString("name", "");
        this.sku = o.optString("sku", "");
        this.type = o.optString("type", "simple");
        this.manageStock = o.optBoolean("manage_stock", false);
        // has and isNull together turn both a missing key and a JSON null into Java null; optInt
        // alone would give 0.
        this.stockQuantity = (o.has("stock_quantity") && !o.isNull("stock_quantity"))
                ? Integer.valueOf(o.optInt("stock_quantity")) : null;
        this.stockStatus = o.optString("stock_status", "instock");
        this.pricePaise = o.optInt("price_paise", 0);
        this.low = o.optBoolean("low", false);
        // threshold defaults to 5 and type to "simple" when absent.
        this.threshold = o.optInt("threshold", 5);
    }

    public static List<Product> list(JSONArray arr) {
        List<Product> out = new ArrayList<>();
        if (arr == null) return out;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o != null) out.add(new Product(o));
        }
        return out;
    }

    /** What to show as the stock figure. A product with no managed stock is not "0 left". */
    public String stockLabel() {
        // Untracked stock shows "Out of stock" only for status "outofstock"; tracked stock shows
        // "7 in stock" for a quantity of 7, or a dash when the quantity is null.
        if (!manageStock) {
            return "outofstock".equals(stockStatus) ? "Out of stock" : "In stock (untracked)";
        }
        return stockQuantity == null ? "—" : stockQuantity + " in stock";
    }
}
