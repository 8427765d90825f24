// Stand-in for AndroidX emoji2's EmojiCompat types: the config with its metadata loader, the loader,
// and the background load callback (whom to tell and the executor to shut down).
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

import support.SupportBridge;

public class EmojiCompat {
    public static class Config {
        public MetadataRepoLoader metadataLoader;
    }

    public interface MetadataRepoLoader {
        void load(MetadataRepoLoaderCallback callback);
    }

    /**
     * AndroidX's callback is abstract with onLoaded and onFailed; this one only holds fields.
     */
    public static final class MetadataRepoLoaderCallback {
        public final SupportBridge callback;
        public final ThreadPoolExecutor executor;

        public MetadataRepoLoaderCallback(SupportBridge callback, ThreadPoolExecutor executor) {
            this.callback = callback;
            this.executor = executor;
        }
    }
}
