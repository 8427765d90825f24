/*
 * Pins formatting and parsing rules without driving any screen: rupee amounts from paise, dates
 * and times from local timestamps, the grouping of statuses into colours, ARGB colour blending,
 * and how order and audit JSON is read into model objects. It extends AppTestCase only for the
 * Robolectric runner and the application context.
 */
package in.melvevik.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import in.melvevik.manager.api.model.AuditEntry;
import in.melvevik.manager.api.model.OrderDetail;
import in.melvevik.manager.api.model.OrderSummary;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import util.Formatter;

public class FormattingRulesTest extends AppTestCase {
    @Test
    public void moneyAndTimestamps() {
        // Paise become rupees with two decimals and a comma every three digits, so 129900 gives
        // 1,299.00 and 5 gives 0.05.
        assertEquals("₹1,299.00", Formatter.formatPaise(129900));
        assertEquals("₹0.05", Formatter.formatPaise(5));
        assertEquals("₹0.00", Formatter.formatPaise(0));
        assertEquals("₹1,234,567.89", Formatter.formatPaise(123456789));
        // A date shows day, short month and year. A time shows day, short month and 24-hour
        // hours:minutes, dropping the seconds.
        assertEquals("16 Dec 2026", Formatter.formatDate("2026-12-16T14:05:00"));
        assertEquals("5 Jan, 09:07", Formatter.formatTime("2027-01-05T09:07:30"));
        // Text that is not a full timestamp comes back unchanged, and both empty and null give "".
        assertEquals("2026-12-16", Formatter.formatDate("2026-12-16"));
        assertEquals("yesterday", Formatter.formatTime("yesterday"));
        assertEquals("", Formatter.formatDate(""));
        assertEquals("", Formatter.formatTime(null));
    }

    @Test
    public void statusColoursAndBlend() {
        Context c = RuntimeEnvironment.getApplication();
        // Each colour's index matches the index of its status group below.
        int[] colours = {R.color.status_new, R.color.status_active, R.color.status_done, R.color.status_closed};
        // Unknown statuses and null fall into the first group and share the pending colour.
        String[][] groups = {{"pending", "on-hold", "processing", "unheard-of", null},
                {"preparing", "dispatched", "out-for-delivery"}, {"delivered", "completed"}, {"cancelled", "refunded", "failed"}};
        for (int g = 0; g < groups.length; g++) {
            for (String status : groups[g]) assertEquals(status, c.getColor(colours[g]), Formatter.statusColor(c, status));
        }
        // Opaque black and white at 0.5 give 0x80 in each channel. t=0 returns the first colour,
        // and t=1 with an opaque second colour returns the second.
        assertEquals(0xFF808080, Formatter.blend(0xFF000000, 0xFFFFFFFF, 0.5f));
        assertEquals(0xFF123456, Formatter.blend(0xFF123456, 0xFFFFFFFF, 0f));
        assertEquals(0xFF00FF00, Formatter.blend(0xFF123456, 0xFF00FF00, 1f));
        // At t=1 the second colour's own alpha (0x80) still limits how much of it shows: red falls
        // to 0x7F, blue rises to 0x80, and the result stays opaque.
        assertEquals(0xFF7F0080, Formatter.blend(0xFFFF0000, 0x800000FF, 1f));
        // When the first colour is fully transparent, the colour comes wholly from the second and
        // only the alpha follows t, so 128/255 gives alpha 0x80.
        assertEquals(0x80FF0000, Formatter.blend(0x00000000, 0xFFFF0000, 128 / 255f));
        // Two transparent colours blend to 0.
        assertEquals(0, Formatter.blend(0, 0, 0.5f));
    }

    @Test
    public void orderAndAuditParsingRules() throws Exception {
        String cod = "{\"is_cod\":true,\"status\":\"%s\",\"cod_confirmed\":%s}";
        // Cash is awaited only for an unconfirmed cash-on-delivery order that is out for delivery
        // or delivered. A processing, confirmed or non-cash order is not awaiting cash.
        assertTrue(new OrderSummary(new JSONObject(String.format(cod, "delivered", false))).awaitingCash());
        assertTrue(new OrderSummary(new JSONObject(String.format(cod, "out-for-delivery", false))).awaitingCash());
        assertFalse(new OrderSummary(new JSONObject(String.format(cod, "delivered", true))).awaitingCash());
        assertFalse(new OrderSummary(new JSONObject(String.format(cod, "processing", false))).awaitingCash());
        assertFalse(new OrderSummary(new JSONObject("{\"status\":\"delivered\"}")).awaitingCash());

        OrderDetail order = new OrderDetail(new JSONObject("{\"shipping\":{\"first_name\":\"Asha\",\"address_1\":\"12 MG Road\","
                + "\"address_2\":\"\",\"city\":\"Bengaluru\",\"postcode\":\"560001\",\"country\":\"IN\"}}"));
        // Empty address parts are skipped, and the name and country are left out of the one-line
        // address.
        assertEquals("12 MG Road, Bengaluru, 560001", order.shipping.oneLine());
        assertEquals("Kochi", new OrderDetail(new JSONObject("{\"shipping\":{\"city\":\"Kochi\"}}")).shipping.oneLine());
        // An order without a billing object still has one, and it reads as empty.
        assertEquals("", order.billing.oneLine());

        // Only an object in details is kept, as compact JSON text. An array, a string (even one
        // holding "{}"), or no details at all gives "".
        assertEquals("{\"from\":\"pending\"}", new AuditEntry(new JSONObject("{\"details\":{\"from\":\"pending\"}}")).details);
        assertEquals("", new AuditEntry(new JSONObject("{\"details\":[1,2]}")).details);
        assertEquals("", new AuditEntry(new JSONObject("{\"details\":\"{}\"}")).details);
        assertEquals("", new AuditEntry(new JSONObject("{}")).details);
    }
}
