// Stand-in for AndroidX's RecyclerView.Adapter: row count, row creation and binding, and the
// observable that its lists listen to.
package recycler;

import android.view.ViewGroup;

public abstract class RowAdapter {
    public final AdapterObservable observable = new AdapterObservable();

    public abstract int getItemCount();

    /**
     * No viewType argument, unlike RecyclerView.Adapter.
     */
    public abstract RowHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(RowHolder holder, int position);
}
