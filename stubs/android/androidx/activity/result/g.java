// Stand-in for AndroidX's ActivityResultRegistry: request codes per key, launched keys, callbacks and
// results waiting for a callback.
package androidx.activity.result;

import android.content.Intent;
import android.util.Pair;

import contracts.ResultContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public abstract class g {
    public final Map<Integer, String> a = new HashMap<>();
    public final Map<String, Integer> b = new HashMap<>();
    public final ArrayList<String> d = new ArrayList<>();
    public final Map<String, e_2> e = new HashMap<>();
    // Parsed results and raw (resultCode, intent) results that arrived with no callback to take them.
    public final Map<String, Object> f = new HashMap<>();
    public final Map<String, Object> g = new HashMap<>();
    private final Random random = new Random();

    protected abstract void onLaunch(int requestCode, ResultContract contract, Object input);

    @SuppressWarnings("unchecked")
    public final c_2 c(String key, Object owner, ResultContract contract, b callback) {
        if (!b.containsKey(key)) {
            int code;
            do {
                code = random.nextInt(2147418112) + 65536;
            } while (a.containsKey(code));
            a.put(code, key);
            b.put(key, code);
        }
        e.put(key, new e_2(callback, contract));
        if (f.containsKey(key)) {
            callback.a(f.remove(key));
        }
        Pair<Integer, Intent> raw = (Pair<Integer, Intent>) g.remove(key);
        if (raw != null) {
            callback.a(contract.parseResult(raw.first, raw.second));
        }
        return new c_2(this, key, contract);
    }

    // Delivers an activity result; false when the request code is not one of this registry's.
    public final boolean a(int requestCode, int resultCode, Intent data) {
        String key = a.get(requestCode);
        if (key == null) {
            return false;
        }
        e_2 entry = e.get(key);
        if (entry != null && d.remove(key)) {
            entry.a.a(entry.b.parseResult(resultCode, data));
        } else {
            f.remove(key);
            g.put(key, Pair.create(resultCode, data));
        }
        return true;
    }
}
