// Stand-in for AndroidX's RecyclerView adapter observable: tells the lists showing an adapter that
// its rows changed, so they lay out again.
package recycler;

import android.database.DataSetObservable;

public final class AdapterObservable extends DataSetObservable {
    // count items inserted at start; the list keeps its scroll position and adds the rows.
    public void notifyItemRangeInserted(int start, int count) {
        // Ignores start and count; RecyclerView passes the range on.
        notifyChanged();
    }
}
