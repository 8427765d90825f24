// Stand-in for AndroidX's ViewCompat.setOnApplyWindowInsetsListener: a platform listener that hands the
// listener the insets wrapped for the view.
package insets;

import android.view.View;
import android.view.WindowInsets;

import app.insets.WindowInsetsWrapper;

public final class InsetsListenerSupport {
    /** A null listener clears it. */
    public static void setOnApplyWindowInsetsListener(View view, OnApplyInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener == null ? null : (v, insets) -> {
            WindowInsetsWrapper out = listener.onApplyWindowInsets(v, WindowInsetsWrapper.wrapForView(v, insets));
            WindowInsets platform = out == null ? null : out.getPlatformInsets();
            return platform != null ? platform : insets;
        });
    }
}
