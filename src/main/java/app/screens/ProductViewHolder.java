/*
 * Keeps the row's name, meta and stock text views, so binding a row needs no repeated view
 * lookups.
 */
package app.screens;

import android.view.View;
import android.widget.TextView;

import in.melvevik.manager.R;
import recycler.RowHolder;

/**
 * Holds the three text views of one row, looked up once when the holder is built.
 */
public final class ProductViewHolder extends RowHolder {
        public final TextView primaryText;
        public final TextView secondaryText;
        public final TextView statusText;

        public ProductViewHolder(View itemView) {
            super(itemView);
            // A lookup returns null if the layout has no view with that id, and the field then
            // stays null.
            primaryText = itemView.findViewById(R.id.product_name);
            secondaryText = itemView.findViewById(R.id.product_meta);
            statusText = itemView.findViewById(R.id.product_stock);
        }
    }
