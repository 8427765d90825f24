/*
 * Fetches one page of orders off the main thread and hands the outcome back through the fragment's
 * Handler. The status, query and page are fixed when loadOrders builds the task, so edits made
 * while it runs do not change this request. Every handled outcome posts one task: OrdersUpdater on
 * success, OrdersLoadFailure for sign-out or a generic error, or a UiTask for other API errors.
 */
package app.screens;

import android.os.Handler;

import in.melvevik.manager.MainActivity;
import in.melvevik.manager.api.model.OrderSummary;

import app.api.ApiException;
import core.UiTask;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderLoader implements Runnable {
        public final OrdersFragment owner;
        public final String status;
        public final String query;
        public final int page;
        public final boolean refresh;

        public OrderLoader(OrdersFragment owner, String status, String query, int page, boolean refresh) {
            this.owner = owner;
            this.status = status;
            this.query = query;
            this.page = page;
            this.refresh = refresh;
        }

        @Override
        public final void run() {
            String curStatus = this.status;
            String curQuery = this.query;
            int curPage = this.page;
            boolean curRefresh = this.refresh;
            OrdersFragment fragment = this.owner;
            Handler mainHandler = fragment.mainHandler;
            MainActivity host = (MainActivity) fragment.getActivity();
            // Left the screen before this ran: nothing to fetch, but loading is cleared.
            if (host == null) {
                mainHandler.post(new OrdersLoadFailure(fragment));
                return;
            }
            try {
                JSONObject response = host.api.fetchOrders(curPage, curStatus, curQuery);
                // A missing "total" falls back to the size of this page, so with 12 items and no
                // total the fragment stores 12 as totalCount.
                List<OrderSummary> orders = OrderSummary.list(response.optJSONArray("items"));
                mainHandler.post(new OrdersUpdater(fragment, curPage, response.optInt("total", orders.size()), curRefresh, orders, 0));
            } catch (ApiException error) {
                // An unauthorized response signs the user out, because OrdersLoadFailure built
                // with an error argument takes that path.
                if (error.isUnauthorized()) {
                    mainHandler.post(new OrdersLoadFailure(fragment, error));
                } else {
                    mainHandler.post(new UiTask(fragment, 13, error));
                }
            } catch (IOException | JSONException e) {
                mainHandler.post(new OrdersLoadFailure(fragment));
            }
        }
    }
