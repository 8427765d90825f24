/*
 * Keeps one Session both in memory and in the session preferences. save writes JSON and caches;
 * load returns the cache or reads and checks the saved JSON. A storage failure only stops the
 * session from persisting.
 */
package store;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import session.SecureSessionStorage;
import session.Session;

/** Saves the session as JSON under "session_json" and reads it back. */
public final class SessionStore {
    public final Context context;
    public Session cached;

    public SessionStore(Context context) {
        this.context = context;
    }

    /** Null when the storage cannot be opened. */
    public SharedPreferences preferences() {
        try {
            return new SecureSessionStorage(context).get();
        } catch (RuntimeException e) {
            Log.e("StoreSession", "Secure storage unavailable; session will not persist", e);
            return null;
        }
    }

    /** The saved session, or null when there is none or it cannot be read. */
    public Session load() {
        // Once a session is cached, the stored file is never read again by this object.
        if (cached != null) return cached;
        SharedPreferences prefs = preferences();
        String json = prefs == null ? null : prefs.getString("session_json", null);
        if (json == null) return null;
        try {
            Session s = Session.fromJson(new JSONObject(json));
            // A session without a base URL or token counts as none and is not cached.
            if (s.baseUrl.isEmpty() || s.token.isEmpty()) return null;
            return cached = s;
        } catch (JSONException e) {
            return null;
        }
    }

    public void save(Session session) {
        SharedPreferences prefs = preferences();
        // apply writes in the background. The cache is set even when storage is unavailable, so
        // the session still lasts for this object.
        if (prefs != null) prefs.edit().putString("session_json", session.toJson().toString()).apply();
        cached = session;
    }
}
