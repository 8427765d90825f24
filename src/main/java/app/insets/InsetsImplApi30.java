/*
 * Asks the platform for the system bar and display cutout insets together, by inset type, in place
 * of the older system-window getters.
 */
package app.insets;

import android.view.WindowInsets;

import geometry.EdgeInsets;

/** API 30 and up: the system bars and display cutout, by inset type. */
public class InsetsImplApi30 extends InsetsImplApi29 {
    /**
     * A wrapper around the platform's consumed insets.
     */
    public static final WindowInsetsWrapper defaultInsets = new WindowInsetsWrapper(WindowInsets.CONSUMED);

    public InsetsImplApi30(WindowInsetsWrapper host, WindowInsets insets) {
        super(host, insets);
    }

    @Override
    public EdgeInsets getInsets() {
        return EdgeInsets.of(platformInsets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout()));
    }
}
