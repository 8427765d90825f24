package app.screens;

import java.util.ArrayList;

import app.swiperefresh.j_2;
import z0.h_2;

public final class OrderListListener implements j_2, h_2 {
        public final OrdersFragment fragment;

        public OrderListListener(OrdersFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Pull-to-refresh reloads the list from page 1.
         */
        @Override
        public void a() {
            fragment.loadOrders(true);
        }

        @Override
        public void b(ArrayList checkedIds) {
            OrdersFragment fragment = this.fragment;
            String status = "new";
            // An empty selection leaves statusFilter unchanged and does not reload. The local
            // default "new" is never stored in that case.
            if(checkedIds.isEmpty()) {
            } else {
                // The checked chip selects the order status filter.
                int checkedId = (Integer) checkedIds.get(0);
                if(checkedId == 2131230834) {
                    status = "active";
                } else if(checkedId == 2131230839) {
                    status = "delivered";
                } else if(checkedId != 2131230835) {
                    status = "new";
                } else {
                    status = "any";
                }

                fragment.statusFilter = status;
                fragment.loadOrders(true);
                return;
            }
        }
    }
