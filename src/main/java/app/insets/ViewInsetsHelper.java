/*
 * Gets the root window insets of the view's window and reads them through the wrapper's per-API
 * implementation, giving zero edges when there are none.
 */
package app.insets;

import android.view.View;
import android.view.WindowInsets;

import geometry.EdgeInsets;

/** Reads the insets the view's window root received. */
public final class ViewInsetsHelper {
    /** NONE for a null or detached view. */
    public static EdgeInsets getRootInsets(View view) {
        WindowInsets root = view == null ? null : view.getRootWindowInsets();
        return root == null ? EdgeInsets.NONE : new WindowInsetsWrapper(root).impl.getInsets();
    }
}
