// Stand-in for AndroidX emoji2's default config helper and its load callback; no downloadable font
// provider exists here, so there is never a config.
package support;

import android.content.Context;
import android.util.Log;

import androidx.emoji2.text.EmojiCompat;

public class SupportBridge {
    public static EmojiCompat.Config createFontConfig(Context context) {
        return null;
    }

    public void onLoadFailed(Throwable error) {
        Log.w("SupportBridge", "Emoji font not loaded", error);
    }
}
