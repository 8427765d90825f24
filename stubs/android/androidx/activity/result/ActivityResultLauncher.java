// Stand-in for AndroidX's ActivityResultLauncher: launches its key's contract through the registry.
package androidx.activity.result;

import contracts.ResultContract;

public final class ActivityResultLauncher {
    private final ActivityResultRegistry registry;
    private final String key;
    private final ResultContract contract;

    ActivityResultLauncher(ActivityResultRegistry registry, String key, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    /**
     * There are no launch options and no unregister here, unlike AndroidX's launcher.
     */
    public void launch(Object input) {
        registry.launchedKeys.add(key);
        try {
            registry.onLaunch(registry.keyToRc.get(key), contract, input);
        } catch (RuntimeException e) {
            registry.launchedKeys.remove(key);
            throw e;
        }
    }
}
