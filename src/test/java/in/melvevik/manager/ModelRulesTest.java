/*
 * Pins how Product builds its stock label and how Booking builds its party line and status label
 * from JSON, including fields that are missing. The JSON here uses unquoted keys and single
 * quotes, which the lenient org.json parser accepts.
 */
package in.melvevik.manager;

import static org.junit.Assert.assertEquals;

import in.melvevik.manager.api.model.Booking;
import in.melvevik.manager.api.model.Product;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class ModelRulesTest extends AppTestCase {
    private static String stock(String json) throws JSONException {
        return new Product(new JSONObject(json)).stockLabel();
    }

    private static Booking booking(String json) throws JSONException {
        return Booking.from(new JSONObject(json));
    }

    @Test
    public void stockLabelFollowsTracking() throws Exception {
        // Without stock management only stock_status matters: anything but outofstock, including
        // onbackorder or a missing manage_stock flag, reads as untracked in stock.
        assertEquals("In stock (untracked)", stock("{manage_stock:false,stock_status:'instock',stock_quantity:0}"));
        assertEquals("In stock (untracked)", stock("{stock_status:'onbackorder'}"));
        assertEquals("Out of stock", stock("{manage_stock:false,stock_status:'outofstock'}"));
        // With stock management the quantity is shown even when it is 0, and a null or missing
        // quantity gives a dash.
        assertEquals("0 in stock", stock("{manage_stock:true,stock_quantity:0,stock_status:'outofstock'}"));
        assertEquals("7 in stock", stock("{manage_stock:true,stock_quantity:7}"));
        assertEquals("—", stock("{manage_stock:true,stock_quantity:null}"));
        assertEquals("—", stock("{manage_stock:true}"));
    }

    @Test
    public void bookingPartyAndStatusLabels() throws Exception {
        // One guest is singular, and a missing status reads as Requested.
        Booking one = booking("{guests:1}");
        assertEquals("1 guest", one.partyLine());
        assertEquals("Requested", one.statusLabel());
        // The occasion follows a middle dot, and a hyphenated status becomes capitalised words.
        Booking four = booking("{guests:4,occasion:'Birthday',status:'no-show'}");
        assertEquals("4 guests · Birthday", four.partyLine());
        assertEquals("No show", four.statusLabel());
        // Pending and waitlisted both read as Requested, and missing guests count as 0.
        assertEquals("Requested", booking("{status:'pending'}").statusLabel());
        assertEquals("Requested", booking("{status:'waitlisted'}").statusLabel());
        assertEquals("0 guests", booking("{}").partyLine());
    }
}
