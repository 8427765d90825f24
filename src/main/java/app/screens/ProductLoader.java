/*
 * Fetches products off the main thread and posts the outcome to the fragment's Handler. With all
 * set it requests every product at once and ignores query and page; otherwise it asks for one page
 * matching the query. Success posts OrdersUpdater kind 1, and an unauthorized error posts
 * StockResultHandler kind 3, which signs out. Other API errors post StockErrorHandler, which shows
 * the error message, and I/O or JSON errors post kind 4, which shows a generic stock error.
 */
package app.screens;

import android.os.Handler;

import in.melvevik.manager.MainActivity;
import in.melvevik.manager.api.model.Product;

import app.api.ApiException;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductLoader implements Runnable {
        public final ProductsFragment fragment;
        public final boolean all;
        public final String query;
        public final int page;
        public final boolean refresh;

        public ProductLoader(ProductsFragment fragment, boolean all, String query, int page, boolean refresh) {
            this.fragment = fragment;
            this.all = all;
            this.query = query;
            this.page = page;
            this.refresh = refresh;
        }

        @Override
        public final void run() {
            String curQuery = this.query;
            boolean curRefresh = this.refresh;
            ProductsFragment fragment = this.fragment;
            Handler mainHandler = fragment.mainHandler;
            boolean loadAllProducts = this.all;
            int curPage = this.page;
            MainActivity host = (MainActivity) fragment.getActivity();
            // Left the screen before this ran: nothing to fetch, but loading is cleared.
            if (host == null) {
                mainHandler.post(new StockResultHandler(fragment, 4));
                return;
            }
            try {
                JSONObject response;
                if(loadAllProducts) {
                    response = host.api.fetchAllProducts();
                } else {
                    response = host.api.fetchProducts(curQuery, curPage);
                }
                // When "total" is absent, the count of parsed products stands in, so an
                // all-products fetch of 80 items records 80.
                List<Product> products = Product.list(response.optJSONArray("items"));
                // curPage is passed even for an all-products fetch, where it was not sent to the
                // server.
                mainHandler.post(new OrdersUpdater(fragment, curPage, response.optInt("total", products.size()), curRefresh, products, 1));
            } catch (ApiException error) {
                if (error.isUnauthorized()) {
                    mainHandler.post(new StockResultHandler(fragment, error, 3));
                } else {
                    mainHandler.post(new StockErrorHandler(fragment, error, 1));
                }
            } catch (IOException | JSONException e) {
                mainHandler.post(new StockResultHandler(fragment, 4));
            }
        }
    }
