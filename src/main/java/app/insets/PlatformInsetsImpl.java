/*
 * Holds the platform WindowInsets and reports their system window inset on each edge. Subclasses
 * reuse the held object for newer ways of reading.
 */
package app.insets;

import android.view.WindowInsets;

import geometry.EdgeInsets;

import java.util.Objects;

/** Insets read from platform WindowInsets: the system window insets. */
public class PlatformInsetsImpl extends InsetsImpl {
    public final WindowInsets platformInsets;

    public PlatformInsetsImpl(WindowInsetsWrapper host, WindowInsets insets) {
        super(host);
        platformInsets = insets;
    }

    @Override
    public EdgeInsets getInsets() {
        WindowInsets w = platformInsets;
        return EdgeInsets.create(w.getSystemWindowInsetLeft(), w.getSystemWindowInsetTop(),
                w.getSystemWindowInsetRight(), w.getSystemWindowInsetBottom());
    }

    @Override
    public boolean equals(Object o) {
        // Besides the class and edges the base checks, the held platform objects must also be
        // equal.
        return super.equals(o) && Objects.equals(platformInsets, ((PlatformInsetsImpl) o).platformInsets);
    }

    @Override
    public int hashCode() {
        // Hashes only the platform object, which objects equal here always share, so equal objects
        // get equal hashes.
        return Objects.hashCode(platformInsets);
    }
}
