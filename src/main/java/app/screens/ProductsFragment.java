/*
 * Shows a paged, searchable product list with a low-stock switch. Loads run on a thread named
 * "stock-load" through ProductLoader. The loader receives the search text and switch state read on
 * the main thread, the page to fetch and whether the load starts over. The loading flag lets one
 * load through at a time, and showError clears it. The list, refresh layout, switch and search box
 * each get a listener holding this fragment, and onCompleted reloads from page 1.
 */
package app.screens;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.material.MaterialThemeSwitch;

import in.melvevik.manager.MainActivity;
import in.melvevik.manager.R;
import app.manager.tasks.Completable;

public class ProductsFragment extends Fragment implements Completable {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public SwipeRefreshLayout refresh;
    public TextView emptyText;
    public EditText searchBox;
    public MaterialThemeSwitch lowStockSwitch;
    public MultiTypeAdapter adapter;

    /**
     * Base for the next page number: a load that does not start over asks for page + 1, so 2 while
     * this is 1.
     */
    public int page = 1;
    /**
     * Set just before the worker thread starts; besides showError, no line shown here clears it.
     */
    public boolean loading;
    public int lastCount;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_products, container, false);
    }

    @Override
    public final void onViewCreated(View view) {
        refresh = view.findViewById(R.id.products_refresh);
        emptyText = view.findViewById(R.id.products_empty);
        searchBox = view.findViewById(R.id.search);
        lowStockSwitch = view.findViewById(R.id.switch_low_stock);
        RecyclerView list = view.findViewById(R.id.products_list);

        adapter = new MultiTypeAdapter(new ProductRefreshListener(this));
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(adapter);
        list.addOnScrollListener(new ScrollListener(1, this));

        refresh.setOnRefreshListener(new ProductRefreshListener(this));
        lowStockSwitch.setOnCheckedChangeListener(new ChipCheckListener(0, this));
        searchBox.setOnEditorActionListener(new SearchEditorListener(1, this));

        loadProducts(true);
    }

    public final void showError(String message) {
        // Cleared before the isAdded() check so that a later load can start even when the views are
        // skipped.
        loading = false;
        if (!isAdded()) return;
        refresh.setRefreshing(false);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showToast(message);
        }
    }

    public final void loadProducts(boolean fromStart) {
        // Requests are ignored while a load is in flight or while getActivity() returns null.
        if (loading || getActivity() == null) return;
        loading = true;

        // A fresh load always asks for page 1, whatever page holds.
        int nextPage = fromStart ? 1 : page + 1;
        // Read here on the main thread and passed by value, so the worker never touches the views.
        // A missing search box gives an empty query, and a missing switch means no low-stock
        // filter.
        String search = searchBox == null ? "" : searchBox.getText().toString().trim();
        boolean low = lowStockSwitch != null && lowStockSwitch.isChecked();
        if (fromStart) {
            // Only a fresh load shows the pull-to-refresh spinner; next-page loads run without it.
            refresh.setRefreshing(true);
        }

        new Thread(new ProductLoader(this, low, search, nextPage, fromStart), "stock-load").start();
    }

    @Override
    public final void onCompleted() {
        loadProducts(true);
    }
}
