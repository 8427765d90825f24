/*
 * Turns audit-log JSON into immutable entries: missing numbers become 0 and missing strings empty.
 * list maps an array, skipping any element that is not an object and returning an empty list for a
 * null array.
 */
package in.melvevik.manager.api.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AuditEntry {

    public final long id;
    public final String action;
    public final String objectType;
    public final long objectId;
    public final String userName;
    public final long deviceId;
    public final int amountPaise;
    /** The details object as raw JSON text, or empty when there is none. */
    public final String details;
    public final String createdAt;

    public AuditEntry(JSONObject o) {
        this.id = o.optLong("id");
        this.action = o.optString("action", "");
        this.objectType = o.optString("object_type", "");
        this.objectId = o.optLong("object_id");
        this.userName = o.optString("user_name", "");
        this.deviceId = o.optLong("device_id");
        this.amountPaise = o.optInt("amount_paise", 0);
        // optJSONObject gives null when details is absent or not an object, so only an object is
        // kept, stored as compact JSON text.
        JSONObject d = o.optJSONObject("details");
        this.details = d != null ? d.toString() : "";
        this.createdAt = o.optString("created_at", "");
    }

    public static List<AuditEntry> list(JSONArray arr) {
        List<AuditEntry> out = new ArrayList<>();
        if (arr == null) return out;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o != null) out.add(new AuditEntry(o));
        }
        return out;
    }

    public String label() {
        // Underscores become spaces: "status_changed" reads "status changed".
        return action.replace('_', ' ');
    }
}
