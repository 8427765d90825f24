package app.screens;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Runs a search when the keyboard action is submitted. kind 0 targets OrdersFragment; any other
 * kind targets ProductsFragment.
 */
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
                    // Only IME_ACTION_SEARCH (3) or IME_ACTION_DONE (6) reload from the first page
                    // and consume the event. Other actions return false, so default handling
                    // continues.
                    if(actionId != 3 && actionId != 6) {
                    } else {
                        fragment.loadOrders(true);
                        result = true;
                    }

                    return result;
                }
                default: {
                    boolean result = false;
                    ProductsFragment fragment = (ProductsFragment)target;
                    if(actionId != 3 && actionId != 6) {
                    } else {
                        fragment.loadProducts(true);
                        result = true;
                    }

                    return result;
                }
            }
        }
    }
