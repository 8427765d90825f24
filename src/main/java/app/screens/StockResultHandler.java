/*
 * Main-thread outcomes for the products screen, chosen by kind. Kind 0 toasts success and reloads
 * the list from page 1, kinds 1 and 3 sign the user out, kind 2 shows an update error and any
 * other kind shows a load error. ProductLoader posts 3 for unauthorized responses and 4 for other
 * load failures.
 */
package app.screens;

import androidx.fragment.app.Fragment;

import in.melvevik.manager.MainActivity;

import app.api.ApiException;

public final class StockResultHandler implements Runnable {
        public final int kind;
        public final ProductsFragment fragment;

        public StockResultHandler(ProductsFragment fragment, int kind) {
            this.kind = kind;
            this.fragment = fragment;
        }

        /**
         * The outcome is decided by kind alone, as with the other constructor.
         */
        public StockResultHandler(ProductsFragment fragment, ApiException err, int kind) {
            this.kind = kind;
            this.fragment = fragment;
        }

        @Override
        public final void run() {
            switch(this.kind) {
                case 0: {
                    ProductsFragment fragment = this.fragment;
                    if(fragment.getActivity() != null) {
                        ((MainActivity)fragment.getActivity()).showToast("Stock updated.");
                    }

                    // After a successful update the list reloads from page 1, even if getActivity() was
                    // null.
                    fragment.loadProducts(true);
                    return;
                }
                case 1: {
                    Fragment frag = this.fragment;
                    if(frag.getActivity() != null) {
                        ((MainActivity)frag.getActivity()).signOut();
                    }

                    return;
                }
                case 2: {
                    // showError is handed a fixed message instead of the server's text.
                    this.fragment.showError("Could not update stock.");
                    return;
                }
                case 3: {
                    Fragment frag = this.fragment;
                    if(frag.getActivity() != null) {
                        ((MainActivity)frag.getActivity()).signOut();
                    }

                    return;
                }
                default: {
                    // Reached by kind 4 from ProductLoader when the host is gone or the response
                    // could not be read or parsed.
                    this.fragment.showError("Could not load stock.");
                }
            }
        }
    }
