// Stand-in for AndroidX's ActivityResultLauncher: launches its key's contract through the registry.
package androidx.activity.result;

import contracts.ResultContract;

public final class c_2 {
    private final g registry;
    private final String key;
    private final ResultContract contract;

    c_2(g registry, String key, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public void launch(Object input) {
        registry.d.add(key);
        try {
            registry.onLaunch(registry.b.get(key), contract, input);
        } catch (RuntimeException e) {
            registry.d.remove(key);
            throw e;
        }
    }
}
