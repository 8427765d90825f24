/*
 * Main-thread task that shows an API error's message on the products screen through showError.
 * Both kinds take the same step, and ProductLoader posts kind 1 for API errors other than
 * unauthorized ones.
 */
package app.screens;

import app.api.ApiException;

public final class StockErrorHandler implements Runnable {
        public final int kind;
        public final ProductsFragment fragment;
        /**
         * The exception whose message is displayed.
         */
        public final ApiException error;

        public StockErrorHandler(ProductsFragment fragment, ApiException error, int kind) {
            this.kind = kind;
            this.fragment = fragment;
            this.error = error;
        }

        @Override
        public final void run() {
            switch(this.kind) {
                case 0: {
                    ProductsFragment fragment = this.fragment;
                    fragment.showError(this.error.getMessage());
                    return;
                }
                default: {
                    ProductsFragment fragment = this.fragment;
                    fragment.showError(this.error.getMessage());
                }
            }
        }
    }
