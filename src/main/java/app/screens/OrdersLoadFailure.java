/*
 * Main-thread task for a failed order load, posted by OrderLoader. The constructor picks the
 * outcome: with an ApiException it signs the user out, and without one it reports a generic error
 * through showError. showError also clears the fragment's loading flag so a new load can start.
 */
package app.screens;

import androidx.fragment.app.Fragment;

import in.melvevik.manager.MainActivity;

import app.api.ApiException;

public final class OrdersLoadFailure implements Runnable {
        public final int kind;
        public final OrdersFragment fragment;

        public OrdersLoadFailure(OrdersFragment fragment, ApiException err) {
            this.fragment = fragment;
            this.kind = 0;
        }

        public OrdersLoadFailure(OrdersFragment fragment) {
            this.fragment = fragment;
            this.kind = 1;
        }

        @Override
        public final void run() {
            switch(this.kind) {
                case 0: {
                    Fragment frag = this.fragment;
                    // Sign-out is skipped when getActivity() returns null.
                    if(frag.getActivity() != null) {
                        ((MainActivity)frag.getActivity()).signOut();
                    }

                    return;
                }
                default: {
                    this.fragment.showError("Could not load orders.");
                }
            }
        }
    }
