/*
 * Immutable record of the signed-in device, read from and written back to a JSON object with the
 * same keys, so a saved session reloads into the same field values.
 */
package session;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** The signed-in device: store, device token, site and staff member. Same JSON keys as the store's sign-in answer. */
public final class Session {
    public final String baseUrl, token, siteName, siteType, displayName, role, email;
    public final Set<String> capabilities;
    public final long storeId;

    private Session(JSONObject o) {
        // Missing keys give empty strings, except site type, which falls back to shop, and store
        // id, which gives 0.
        baseUrl = o.optString("base_url", "");
        token = o.optString("token", "");
        siteName = o.optString("site_name", "");
        siteType = o.optString("site_type", "shop");
        displayName = o.optString("display_name", "");
        role = o.optString("role", "");
        email = o.optString("email", "");
        storeId = o.optLong("store_id");
        Set<String> caps = new LinkedHashSet<>();
        JSONArray a = o.optJSONArray("capabilities");
        // Capabilities keep their order and drop duplicates; a missing array leaves the set empty.
        for (int i = 0; a != null && i < a.length(); i++) caps.add(a.optString(i));
        capabilities = Collections.unmodifiableSet(caps);
    }

    public static Session fromJson(JSONObject o) {
        return new Session(o);
    }

    public String roleLabel() {
        // An empty role is shown as Staff, just as accountLabel falls back to the display name
        // when email is empty.
        return role.isEmpty() ? "Staff" : role;
    }

    public String accountLabel() {
        return email.isEmpty() ? displayName : email;
    }

    public JSONObject toJson() {
        Map<String, Object> m = new HashMap<>();
        m.put("base_url", baseUrl);
        m.put("token", token);
        m.put("site_name", siteName);
        m.put("site_type", siteType);
        m.put("display_name", displayName);
        m.put("role", role);
        m.put("email", email);
        m.put("store_id", storeId);
        // The set becomes a JSON array again, so toJson followed by fromJson gives back the same
        // capabilities in the same order.
        m.put("capabilities", new JSONArray(capabilities));
        return new JSONObject(m);
    }
}
