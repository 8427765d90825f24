/*
 * Maps device JSON into immutable records; list converts an array, skipping elements that are not
 * objects and returning an empty list for null.
 */
package in.melvevik.manager.api.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Device {

    public final long id;
    public final long userId;
    public final String userName;
    public final String label;
    public final String platform;
    public final String appVersion;
    public final String createdAt;
    public final String lastSeenAt;
    public final boolean revoked;
    public final boolean current;

    /**
     * Each field uses an opt call, so a missing key never throws: ids become 0, text becomes
     * empty, platform becomes "android", and revoked and current become false.
     */
    public Device(JSONObject o) {
        this.id = o.optLong("id");
        this.userId = o.optLong("user_id");
        this.userName = o.optString("user_name", "");
        this.label = o.optString("label", "");
        this.platform = o.optString("platform", "android");
        this.appVersion = o.optString("app_version", "");
        this.createdAt = o.optString("created_at", "");
        this.lastSeenAt = o.optString("last_seen_at", "");
        this.revoked = o.optBoolean("revoked", false);
        this.current = o.optBoolean("current", false);
    }

    public static List<Device> list(JSONArray arr) {
        List<Device> out = new ArrayList<>();
        if (arr == null) return out;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o != null) out.add(new Device(o));
        }
        return out;
    }
}
