/*
 * Reads insets exactly as on API 28 and adds no behaviour of its own.
 */
package app.insets;

import android.view.WindowInsets;

/** API 29: read as on API 28. */
public class InsetsImplApi29 extends InsetsImplApi28 {
    public InsetsImplApi29(WindowInsetsWrapper host, WindowInsets insets) {
        super(host, insets);
    }
}
