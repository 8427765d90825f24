/*
 * Adds nothing to PlatformInsetsImpl; it marks the way of reading used below API 28.
 */
package app.insets;

import android.view.WindowInsets;

/** Below API 28: the system window insets alone. */
public class InsetsImplLegacy extends PlatformInsetsImpl {
    public InsetsImplLegacy(WindowInsetsWrapper host, WindowInsets insets) {
        super(host, insets);
    }
}
