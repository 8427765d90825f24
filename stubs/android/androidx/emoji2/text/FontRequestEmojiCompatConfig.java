// Stand-in for AndroidX emoji2's font-request metadata loader; with no font provider the load fails.
package androidx.emoji2.text;

import java.util.concurrent.Executor;

public class FontRequestEmojiCompatConfig {
    public static class FontRequestMetadataLoader implements EmojiCompat.MetadataRepoLoader {
        public final Object lock = new Object();
        public Executor executor;

        @Override
        public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
            // Always fails at once, whereas AndroidX fetches the font on an executor.
            callback.callback.onLoadFailed(new IllegalStateException("No emoji font provider"));
            callback.executor.shutdown();
        }
    }
}
