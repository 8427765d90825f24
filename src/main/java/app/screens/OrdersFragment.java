/*
 * Runs the paged order list. It builds the list, wires refresh, status chips, search and scrolling
 * to loadOrders, and starts the first load when its view is created. loadOrders starts an
 * OrderLoader on a new thread, and results come back through mainHandler either as OrdersUpdater,
 * which stores page and totalCount, or as a failure task that ends in showError. Because loading
 * stays true from the start of a load until one of those runs, a second call during a load is
 * dropped.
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

import app.manager.tasks.Completable;

import com.google.android.material.chip.ChipGroup;

import in.melvevik.manager.MainActivity;
import in.melvevik.manager.R;

/**
 * Paged order list. The loading flag allows only one load at a time (a status chip clears it to
 * reload at once), and page is updated only when a result is applied.
 */
public class OrdersFragment extends Fragment implements Completable {
    public EditText searchField;
    public SwipeRefreshLayout refreshLayout;
    public TextView emptyView;
    public MultiTypeAdapter adapter;
    /**
     * Main-looper Handler that the loader threads post their results to, so views are only touched
     * on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String statusFilter = "new";
    public int page = 1;
    /**
     * Set by loadOrders and cleared by whichever task applies the load or reports its failure.
     */
    public boolean loading;
    /**
     * Total reported by the server for the current filter. Scrolling stops asking for pages once
     * the list holds this many.
     */
    public int totalCount;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_orders, container, false);
    }

    @Override
    public final void onViewCreated(View view) {
        refreshLayout = view.findViewById(R.id.orders_refresh);
        emptyView = view.findViewById(R.id.orders_empty);
        searchField = view.findViewById(R.id.search);

        RecyclerView recyclerView = view.findViewById(R.id.orders_list);
        adapter = new MultiTypeAdapter(new OrderListListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollListener(0, this));

        OrderListListener orderListListener = new OrderListListener(this);
        refreshLayout.setOnRefreshListener(orderListListener);
        ((ChipGroup) view.findViewById(R.id.order_chips)).setOnCheckedStateChangeListener(orderListListener);

        searchField.setOnEditorActionListener(new SearchEditorListener(0, this));

        loadOrders(true);
    }

    public final void loadOrders(boolean resetPage) {
        // Calls made while a load is running, or while getActivity() is null, are ignored.
        if (loading || getActivity() == null) {
            return;
        }
        loading = true;
        // A reset asks for page 1. Otherwise it asks for the page after the last applied one, so
        // with page 3 applied it asks for 4.
        int pageToLoad = resetPage ? 1 : page + 1;
        EditText searchField = this.searchField;
        String query = searchField == null ? "" : searchField.getText().toString().trim();
        String status = statusFilter;
        // The spinner is shown only for resets, and appended pages load without it.
        if (resetPage && refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        new Thread(new OrderLoader(this, status, query, pageToLoad, resetPage), "orders-load").start();
    }

    public final void showError(String message) {
        loading = false;
        if (isAdded()) {
            SwipeRefreshLayout refreshLayout = this.refreshLayout;
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            if (getActivity() != null) {
                ((MainActivity) getActivity()).showToast(message);
            }
        }
    }

    @Override
    public final void onCompleted() {
        loadOrders(true);
    }
}
