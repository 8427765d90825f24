/*
 * Reads the system window insets as the legacy class does. When the display has a cutout, each
 * edge is then widened to the cutout's safe inset.
 */
package app.insets;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import geometry.EdgeInsets;

/** API 28: the system window insets, widened on each side to the display cutout's safe inset. */
public class InsetsImplApi28 extends InsetsImplLegacy {
    public InsetsImplApi28(WindowInsetsWrapper host, WindowInsets insets) {
        super(host, insets);
    }

    @Override
    public EdgeInsets getInsets() {
        EdgeInsets s = super.getInsets();
        DisplayCutout c = platformInsets.getDisplayCutout();
        // Each edge takes the larger of the two values: a top inset of 24 with a cutout safe top
        // of 80 gives 80.
        return c == null ? s : EdgeInsets.create(Math.max(s.left, c.getSafeInsetLeft()),
                Math.max(s.top, c.getSafeInsetTop()), Math.max(s.right, c.getSafeInsetRight()),
                Math.max(s.bottom, c.getSafeInsetBottom()));
    }
}
