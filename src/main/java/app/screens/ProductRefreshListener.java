/*
 * Pull-to-refresh handler for the products screen; each refresh asks ProductsFragment to reload
 * from the first page.
 */
package app.screens;

import swiperefresh.RefreshListener;

public final class ProductRefreshListener implements RefreshListener {
        public final ProductsFragment fragment;

        public ProductRefreshListener(ProductsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            fragment.loadProducts(true);
        }
    }
