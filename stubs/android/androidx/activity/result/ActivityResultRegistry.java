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

public abstract class ActivityResultRegistry {
    public final Map<Integer, String> rcToKey = new HashMap<>();
    public final Map<String, Integer> keyToRc = new HashMap<>();
    public final ArrayList<String> launchedKeys = new ArrayList<>();
    public final Map<String, CallbackAndContract> keyToCallback = new HashMap<>();
    // Parsed results and raw (resultCode, intent) results that arrived with no callback to take them.
    public final Map<String, Object> parsedPendingResults = new HashMap<>();
    public final Map<String, Object> pendingResults = new HashMap<>();
    private final Random random = new Random();

    protected abstract void onLaunch(int requestCode, ResultContract contract, Object input);

    /**
     * The owner argument is ignored: the callback is stored and any pending result is delivered at
     * once, unlike AndroidX, where register with a LifecycleOwner throws if the owner is already
     * STARTED and otherwise holds the callback and pending results until it reaches STARTED.
     */
    @SuppressWarnings("unchecked")
    public final ActivityResultLauncher register(String key, Object owner, ResultContract contract, ActivityResultCallback callback) {
        if (!keyToRc.containsKey(key)) {
            int code;
            do {
                code = random.nextInt(2147418112) + 65536;
            } while (rcToKey.containsKey(code));
            rcToKey.put(code, key);
            keyToRc.put(key, code);
        }
        keyToCallback.put(key, new CallbackAndContract(callback, contract));
        if (parsedPendingResults.containsKey(key)) {
            callback.onActivityResult(parsedPendingResults.remove(key));
        }
        Pair<Integer, Intent> raw = (Pair<Integer, Intent>) pendingResults.remove(key);
        if (raw != null) {
            callback.onActivityResult(contract.parseResult(raw.first, raw.second));
        }
        return new ActivityResultLauncher(this, key, contract);
    }

    // Delivers an activity result; false when the request code is not one of this registry's.
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = rcToKey.get(requestCode);
        if (key == null) {
            return false;
        }
        CallbackAndContract entry = keyToCallback.get(key);
        if (entry != null && launchedKeys.remove(key)) {
            entry.callback.onActivityResult(entry.contract.parseResult(resultCode, data));
        } else {
            parsedPendingResults.remove(key);
            pendingResults.put(key, Pair.create(resultCode, data));
        }
        return true;
    }

    // The callback and the contract of one key.
    public static final class CallbackAndContract {
        public final ActivityResultCallback callback;
        public final ResultContract contract;

        public CallbackAndContract(ActivityResultCallback callback, ResultContract contract) {
            this.callback = callback;
            this.contract = contract;
        }
    }
}
