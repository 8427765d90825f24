// Stand-in for Material's NavigationBarView: only its item-selected listener type.
package com.google.android.material.navigation;

import android.view.MenuItem;

/**
 * Not a view here; the library's class is a FrameLayout.
 */
public class NavigationBarView {
    /** Told when a bottom bar item is chosen. */
    public interface OnItemSelectedListener {
        /** True to show the item as selected. */
        boolean onNavigationItemSelected(MenuItem item);
    }
}
