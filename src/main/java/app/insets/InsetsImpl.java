/*
 * Base of a class family that turns window insets into EdgeInsets. This base reports zero on every
 * edge, subclasses read platform insets by API level, and equality goes by class and the edges
 * reported.
 */
package app.insets;

import android.view.View;

import geometry.EdgeInsets;

/** Insets of a wrapper over no platform insets: every edge is zero. Subclasses read real ones. */
public class InsetsImpl {
    public static final WindowInsetsWrapper defaultInsets = new WindowInsetsWrapper();
    public final WindowInsetsWrapper host;
    // The root view's insets and the root view, when the wrapped insets came to an attached view.
    public EdgeInsets rootInsets;
    public View rootView;

    public InsetsImpl(WindowInsetsWrapper host) {
        this.host = host;
    }

    public EdgeInsets getInsets() {
        return EdgeInsets.NONE;
    }

    public void setRootInsets(EdgeInsets insets) {
        rootInsets = insets;
    }

    public void setRootView(View view) {
        rootView = view;
    }

    @Override
    public boolean equals(Object o) {
        // The classes must match exactly, so a subclass whose edges happen to be equal is still
        // unequal.
        return o != null && o.getClass() == getClass() && getInsets().equals(((InsetsImpl) o).getInsets());
    }

    @Override
    public int hashCode() {
        return getInsets().hashCode();
    }
}
