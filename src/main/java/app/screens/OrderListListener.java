/*
 * Routes two list events of the orders screen into OrdersFragment. A pull-to-refresh reloads the
 * first page. A change in the status chips sets the fragment's statusFilter and then reloads from
 * page 1 with that filter.
 */
package app.screens;

import java.util.ArrayList;

import chips.CheckedChangeListener;
import in.melvevik.manager.R;
import swiperefresh.RefreshListener;

public final class OrderListListener implements RefreshListener, CheckedChangeListener {
        public final OrdersFragment fragment;

        public OrderListListener(OrdersFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            fragment.loadOrders(true);
        }

        @Override
        public void onCheckedChanged(ArrayList checkedIds) {
            OrdersFragment fragment = this.fragment;
            String status = "new";
            // An empty checked list, as when every chip is unchecked, leaves both the filter and
            // the list as they are.
            if(!checkedIds.isEmpty()) {
                // The checked chip selects the order status filter.
                int checkedId = (Integer) checkedIds.get(0);
                if(checkedId == R.id.chip_active) {
                    status = "active";
                } else if(checkedId == R.id.chip_delivered) {
                    status = "delivered";
                } else if(checkedId != R.id.chip_all) {
                    status = "new";
                } else {
                    status = "any";
                }

                fragment.statusFilter = status;
                // A page still loading for the old status must not hold back this reload.
                fragment.loading = false;
                fragment.loadOrders(true);
            }
        }
    }
