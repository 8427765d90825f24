/*
 * Applies a loaded page to a list screen on the main thread: kind 0 writes into OrdersFragment and
 * any other kind into ProductsFragment. Each branch clears the loading flag. Then, if the fragment
 * is still attached with a view, it records the page and total, replaces or extends the adapter's
 * items, stops the refresh spinner and toggles the empty view. The page is stored only here, so a
 * dropped result leaves the next append asking for the same page again.
 */
package app.screens;

import android.view.View;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class OrdersUpdater implements Runnable {
        public final int kind;
        public final Fragment fragment;
        public final int page;
        /**
         * Total reported by the server. It is stored as totalCount or lastCount, and scrolling
         * uses it to tell whether more pages remain.
         */
        public final int total;
        /**
         * True for a load that started from page 1, so the items replace the list instead of being
         * appended.
         */
        public final boolean replace;
        public final List items;

        public OrdersUpdater(Fragment fragment, int page, int total, boolean replace, List items, int kind) {
            this.kind = kind;
            this.fragment = fragment;
            this.page = page;
            this.total = total;
            this.replace = replace;
            this.items = items;
        }

        @Override
        public final void run() {
            switch(this.kind) {
                case 0: {
                    OrdersFragment fragment = (OrdersFragment)this.fragment;
                    // loading is cleared first, so a later load can start. When isAdded() is false or view
                    // is null, the result is dropped without touching any views.
                    fragment.loading = false;
                    if(fragment.isAdded() && fragment.view != null) {
                        // Stored before the items are added, so the next append asks for this page
                        // plus one.
                        fragment.page = this.page;
                        fragment.totalCount = this.total;
                        List incoming2 = this.items;
                        // A refresh replaces the whole list and sends one full change notice
                        // through notifyChanged().
                        if(replace) {
                            MultiTypeAdapter adapter = fragment.adapter;
                            ArrayList current = adapter.items;
                            current.clear();
                            current.addAll(incoming2);
                            adapter.observable.notifyChanged();
                        } else {
                            MultiTypeAdapter adapter = fragment.adapter;
                            // An append notifies only the new range. For example, with 20 current
                            // items and 10 incoming, it calls notifyItemRangeInserted(20, 10). An empty page sends no
                            // notice.
                            if(!incoming2.isEmpty()) {
                                ArrayList current = adapter.items;
                                int start = current.size();
                                current.addAll(incoming2);
                                adapter.observable.notifyItemRangeInserted(start, incoming2.size());
                            }
                        }

                        // Ends the spinner for both refreshes and appends.
                        fragment.refreshLayout.setRefreshing(false);
                        // The empty view shows only when no items remain after the update.
                        fragment.emptyView.setVisibility((fragment.adapter.items.size() == 0) ? View.VISIBLE : View.GONE);
                    }

                    return;
                }
                // Product results go through the same steps as orders, but use lastCount, refresh
                // and emptyText in place of totalCount, refreshLayout and emptyView.
                default: {
                    ProductsFragment fragment = (ProductsFragment)this.fragment;
                    fragment.loading = false;
                    if(fragment.isAdded() && fragment.view != null) {
                        fragment.page = this.page;
                        fragment.lastCount = this.total;
                        List incoming = this.items;
                        // Example of a refresh: a list of 30 products and an incoming page of 20
                        // leaves exactly those 20 and sends one notifyChanged().
                        if(replace) {
                            MultiTypeAdapter adapter = fragment.adapter;
                            ArrayList current = adapter.items;
                            current.clear();
                            current.addAll(incoming);
                            adapter.observable.notifyChanged();
                        } else {
                            MultiTypeAdapter adapter = fragment.adapter;
                            // An empty appended page leaves the list untouched and sends no
                            // notices.
                            if(!incoming.isEmpty()) {
                                ArrayList current = adapter.items;
                                int start = current.size();
                                current.addAll(incoming);
                                adapter.observable.notifyItemRangeInserted(start, incoming.size());
                            }
                        }

                        fragment.refresh.setRefreshing(false);
                        fragment.emptyText.setVisibility((fragment.adapter.items.size() == 0) ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    }
