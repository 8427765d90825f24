/*
 * Opens the private preferences file that holds the session. Each call to get asks the context for
 * it again.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the session is kept. No encryption library is served to this build, so this is a plain
 * private preferences file ("melvevik_session"), readable only by the app.
 */
public final class SecureSessionStorage {
    public final Context context;

    public SecureSessionStorage(Context context) {
        this.context = context;
    }

    public SharedPreferences get() {
        // MODE_PRIVATE limits the file to the app's own user id.
        return context.getSharedPreferences("melvevik_session", Context.MODE_PRIVATE);
    }
}
