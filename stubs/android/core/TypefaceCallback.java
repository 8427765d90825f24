// Stand-in for AndroidX's ResourcesCompat.FontCallback: told when a font has loaded.
package core;

import android.graphics.Typeface;

public interface TypefaceCallback {
    /**
     * No failure method, unlike FontCallback's onFontRetrievalFailed.
     */
    void onTypefaceLoaded(Typeface typeface);
}
