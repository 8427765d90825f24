/*
 * Parses the full order JSON into one immutable object: the same top-level object feeds an
 * OrderSummary, the money fields in paise, nested Contact and Address objects and three lists. The
 * nested constructors accept a missing object and fill in empty values, so contact, billing and
 * shipping are never null. The lists are always created, and they stay empty when their arrays are
 * absent. isPaid and Address.oneLine derive display values from the parsed fields.
 */
package in.melvevik.manager.api.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OrderDetail {

    public final OrderSummary summary;
    public final int subtotalPaise;
    public final int shippingPaise;
    public final int discountPaise;
    public final int refundedPaise;
    /** What can still be refunded. */
    public final int refundablePaise;
    public final String customerNote;
    public final String datePaid;
    public final Contact contact;
    public final Address billing;
    public final Address shipping;
    public final List<Item> items;
    public final List<Note> notes;

    /** The statuses the server allows this order to be moved to. */
    public final List<String> allowedStatuses;

    public OrderDetail(JSONObject o) {
        // The summary reads its fields from this same object, so number, status and totals sit at
        // the top level beside the detail fields.
        this.summary = new OrderSummary(o);
        this.subtotalPaise = o.optInt("subtotal_paise", 0);
        this.shippingPaise = o.optInt("shipping_paise", 0);
        this.discountPaise = o.optInt("discount_paise", 0);
        this.refundedPaise = o.optInt("refunded_paise", 0);
        this.refundablePaise = o.optInt("refundable_paise", 0);
        this.customerNote = o.optString("customer_note", "");
        this.datePaid = o.optString("date_paid", "");
        // optJSONObject yields null for an absent or non-object value, which these constructors
        // turn into empty parts.
        this.contact = new Contact(o.optJSONObject("contact"));
        this.billing = new Address(o.optJSONObject("billing"));
        this.shipping = new Address(o.optJSONObject("shipping"));

        this.items = new ArrayList<>();
        JSONArray itemArr = o.optJSONArray("items");
        if (itemArr != null) {
            for (int i = 0; i < itemArr.length(); i++) {
                // Elements that are not objects are skipped, so the list can be shorter than the
                // array; the same holds for notes.
                JSONObject io = itemArr.optJSONObject(i);
                if (io != null) items.add(new Item(io));
            }
        }

        this.notes = new ArrayList<>();
        JSONArray noteArr = o.optJSONArray("notes");
        if (noteArr != null) {
            for (int i = 0; i < noteArr.length(); i++) {
                JSONObject no = noteArr.optJSONObject(i);
                if (no != null) notes.add(new Note(no));
            }
        }

        this.allowedStatuses = new ArrayList<>();
        JSONArray allowed = o.optJSONArray("allowed_statuses");
        if (allowed != null) {
            for (int i = 0; i < allowed.length(); i++) {
                // Each element is read as text, keeping the server's order.
                allowedStatuses.add(allowed.optString(i));
            }
        }
    }

    public boolean isPaid() {
        // Paid means a non-empty payment date; an absent date_paid gives "" and so counts as
        // unpaid.
        return datePaid != null && !datePaid.isEmpty();
    }

    public static final class Contact {
        public final String name;
        public final String phone;
        public final String email;
        public final String phoneLink;
        public final String emailLink;
        /** True when the server hid the contact details; also true when none were sent. */
        public final boolean masked;

        public Contact(JSONObject o) {
            if (o == null) {
                this.name = "";
                this.phone = "";
                this.email = "";
                this.phoneLink = "";
                this.emailLink = "";
                this.masked = true;
                return;
            }
            this.name = o.optString("name", "");
            this.phone = o.optString("phone", "");
            this.email = o.optString("email", "");
            this.phoneLink = o.optString("phone_link", "");
            this.emailLink = o.optString("email_link", "");
            // masked defaults to true when the key is absent, so an object without the key still
            // counts as masked.
            this.masked = o.optBoolean("masked", true);
        }
    }

    public static final class Address {
        public final String firstName;
        public final String lastName;
        public final String address1;
        public final String address2;
        public final String city;
        public final String state;
        public final String postcode;
        public final String country;

        public Address(JSONObject o) {
            // A null object yields an address with every part empty, so oneLine returns "".
            if (o == null) {
                this.firstName = "";
                this.lastName = "";
                this.address1 = "";
                this.address2 = "";
                this.city = "";
                this.state = "";
                this.postcode = "";
                this.country = "";
                return;
            }
            this.firstName = o.optString("first_name", "");
            this.lastName = o.optString("last_name", "");
            this.address1 = o.optString("address_1", "");
            this.address2 = o.optString("address_2", "");
            this.city = o.optString("city", "");
            this.state = o.optString("state", "");
            this.postcode = o.optString("postcode", "");
            this.country = o.optString("country", "");
        }

        /** The non-empty street, city, state and postcode parts joined with commas. */
        public String oneLine() {
            // Names and country are left out. With address1 "1 Main Road", empty address2, city
            // "Kochi", state "KL" and postcode "682001", the result is "1 Main Road, Kochi, KL,
            // 682001".
            StringBuilder sb = new StringBuilder();
            append(sb, address1);
            append(sb, address2);
            append(sb, city);
            append(sb, state);
            append(sb, postcode);
            return sb.toString().trim();
        }

        private static void append(StringBuilder sb, String part) {
            if (part == null || part.isEmpty()) return;
            // The separator goes in only before a second or later part, so empty parts never leave
            // a double or leading comma.
            if (sb.length() > 0) sb.append(", ");
            sb.append(part);
        }
    }

    public static final class Item {
        public final long productId;
        public final String name;
        public final String sku;
        public final int quantity;
        public final int totalPaise;

        public Item(JSONObject o) {
            this.productId = o.optLong("product_id");
            this.name = o.optString("name", "");
            this.sku = o.optString("sku", "");
            this.quantity = o.optInt("quantity", 0);
            this.totalPaise = o.optInt("total_paise", 0);
        }
    }

    public static final class Note {
        public final String content;
        public final String createdAt;
        /** True for notes the system added. */
        public final boolean system;

        public Note(JSONObject o) {
            this.content = o.optString("content", "");
            this.createdAt = o.optString("created_at", "");
            // system is false when the key is absent.
            this.system = o.optBoolean("system", false);
        }
    }
}
