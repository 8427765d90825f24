/*
 * Holds one table booking read from JSON through from, the only way to build one since the
 * constructor is private; partyLine and statusLabel turn its fields into display text.
 */
package in.melvevik.manager.api.model;

import org.json.JSONObject;

public final class Booking {

    public final long id;
    public final String guestName;
    public final String phone;
    public final String email;
    public final String date;
    public final String dateHuman;
    public final String time;
    public final String timeHuman;
    public final int guests;
    public final String occasion;
    public final String notes;
    public final String status;
    public final String reference;

    private Booking(long id, String guestName, String phone, String email, String date,
            String dateHuman, String time, String timeHuman, int guests, String occasion,
            String notes, String status, String reference) {
        this.id = id;
        this.guestName = guestName;
        this.phone = phone;
        this.email = email;
        this.date = date;
        this.dateHuman = dateHuman;
        this.time = time;
        this.timeHuman = timeHuman;
        this.guests = guests;
        this.occasion = occasion;
        this.notes = notes;
        this.status = status;
        this.reference = reference;
    }

    public static Booking from(JSONObject o) {
        // Absent text fields become empty strings and guests becomes 0; an absent status becomes
        // "pending", which statusLabel shows as "Requested".
        return new Booking(
                o.optLong("id"),
                o.optString("guest_name", ""),
                o.optString("phone", ""),
                o.optString("email", ""),
                o.optString("date", ""),
                o.optString("date_human", ""),
                o.optString("time", ""),
                o.optString("time_human", ""),
                o.optInt("guests", 0),
                o.optString("occasion", ""),
                o.optString("notes", ""),
                o.optString("status", "pending"),
                o.optString("reference", ""));
    }

    public String partyLine() {
        // 4 guests with occasion "Birthday" gives "4 guests · Birthday"; only exactly 1 takes the
        // singular, so 0 reads "0 guests".
        StringBuilder sb = new StringBuilder()
                .append(guests).append(guests == 1 ? " guest" : " guests");
        // An empty occasion adds nothing, so no dangling separator appears.
        if (!occasion.isEmpty()) {
            sb.append(" · ").append(occasion);
        }
        return sb.toString();
    }

    public String statusLabel() {
        // Any status not listed, including the "pending" default and unknown values, falls through
        // to "Requested".
        switch (status) {
            case "confirmed": return "Confirmed";
            case "seated": return "Seated";
            case "no-show": return "No show";
            case "cancelled": return "Cancelled";
            default:
                return "Requested";
        }
    }
}
