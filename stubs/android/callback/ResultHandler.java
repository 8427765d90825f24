// Stand-in for Material's NavigationBarView.OnItemSelectedListener: told when a bottom bar item is chosen.
package callback;

import android.view.MenuItem;

public interface ResultHandler {
    /** True to show the item as selected. */
    boolean onNavigationItemSelected(MenuItem item);
}
