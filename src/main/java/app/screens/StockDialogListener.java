/*
 * Handles the confirm button of a set-stock dialog. It parses the entered quantity and rejects
 * invalid or unchanged values with a toast. Otherwise it starts an ActionTask of kind 1 on a new
 * thread with the product, the new quantity and a note.
 */
package app.screens;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import in.melvevik.manager.MainActivity;
import in.melvevik.manager.api.model.Product;
import in.melvevik.manager.R;

public final class StockDialogListener implements DialogInterface.OnClickListener {
        public final ProductsFragment fragment;
        public final EditText quantityField;
        public final Product product;
        public final EditText noteField;

        public StockDialogListener(ProductsFragment fragment, EditText quantityField, Product product, EditText noteField) {
            this.fragment = fragment;
            this.quantityField = quantityField;
            this.product = product;
            this.noteField = noteField;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            Fragment fragment = this.fragment;
            String text = quantityField.getText().toString();

            Integer quantity = null;
            if(text != null) {
                text = text.trim();
            }

            // A lone sign is filtered out here, so it reaches the invalid toast like any other
            // text that is not an integer.
            if(text != null && !text.isEmpty() && !"-".equals(text) && !"+".equals(text)) {
                try {
                    // A leading plus is dropped, so "+12" becomes 12; "-3" parses to -3 and is
                    // then refused by the non-negative check.
                    String parsed = text.startsWith("+") ? text.substring(1) : text;
                    quantity = Integer.valueOf(Integer.parseInt(parsed));
                } catch(NumberFormatException ignored) {}
            }

            if(quantity != null && quantity.intValue() >= 0) {
                Product product = this.product;
                Integer stockQuantity = product.stockQuantity;
                // When the product's stock is known and equals the entry, nothing is sent; an
                // unknown stock always counts as a change.
                if(stockQuantity != null && stockQuantity.intValue() == quantity.intValue()) {
                    if(fragment.getActivity() != null) {
                        ((MainActivity) fragment.getActivity()).showToast(fragment.requireContext().getResources().getString(R.string.stock_unchanged));
                    }
                    return;
                }

                String adjustmentMode = noteField.getText().toString().trim();
                // A blank note is replaced by a default text.
                if(adjustmentMode.isEmpty()) {
                    adjustmentMode = "Stock corrected in the app";
                }

                if(fragment.getActivity() == null) {
                    return;
                }
                new Thread(new ActionTask(fragment, product, quantity, adjustmentMode, 1), "stock-adjust").start();
                return;
            }

            // Reached for empty, unparsable or negative entries.
            if(fragment.getActivity() != null) {
                ((MainActivity)fragment.getActivity()).showToast(fragment.requireContext().getResources().getString(R.string.stock_invalid));
            }
        }
    }
