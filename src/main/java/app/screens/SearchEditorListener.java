/*
 * Reloads a list from its first page when the keyboard's search or done action is pressed in a
 * search field. Kind 0 reloads OrdersFragment and any other kind reloads ProductsFragment.
 * loadOrders reads the query from the field itself.
 */
package app.screens;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class SearchEditorListener implements TextView.OnEditorActionListener {
        public final int kind;
        public final Fragment target;

        public SearchEditorListener(int kind, Fragment target) {
            this.kind = kind;
            this.target = target;
        }

        @Override
        public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            switch (this.kind) {
                case 0: {
                    boolean result = false;
                    OrdersFragment fragment = (OrdersFragment)this.target;
                    // Only the search or done action reloads from the first page and consumes the
                    // event. Other actions return false, so default handling
                    // continues.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                        // loadOrders returns early if a load is running, but true is still
                        // returned, so the key press is consumed even then.
                        fragment.loadOrders(true);
                        result = true;
                    }

                    return result;
                }
                // Products follow the same rule, calling loadProducts(true).
                default: {
                    boolean result = false;
                    ProductsFragment fragment = (ProductsFragment)target;
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                        fragment.loadProducts(true);
                        result = true;
                    }

                    return result;
                }
            }
        }
    }
