// Stand-in for AndroidX's LinearLayoutManager: a vertical list layout (the list lays out its own
// rows); findLastVisibleItemPosition() is the last visible adapter position.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager {
    RecyclerView list;

    /**
     * The context is ignored, and there is no horizontal orientation as AndroidX has.
     */
    public LinearLayoutManager(Context context) {
    }

    // -1 while no row is shown.
    public int findLastVisibleItemPosition() {
        return list == null || list.getChildCount() == 0 ? -1 : list.getLastVisiblePosition();
    }
}
