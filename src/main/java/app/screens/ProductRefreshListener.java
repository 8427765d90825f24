package app.screens;

import app.swiperefresh.j_2;

/**
 * Pull-to-refresh reloads products from page 1.
 */
public final class ProductRefreshListener implements j_2 {
        public final ProductsFragment fragment;

        public ProductRefreshListener(ProductsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void a() {
            fragment.loadProducts(true);
        }
    }
