// Stand-in for AndroidX's RecyclerView.ViewHolder: one row view, created by a RowAdapter.
package recycler;

import android.view.View;

public class RowHolder {
    public final View itemView;

    public RowHolder(View itemView) {
        this.itemView = itemView;
    }
}
