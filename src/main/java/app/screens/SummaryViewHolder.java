package app.screens;

import android.view.View;
import android.widget.TextView;

import recycler.RowHolder;

/**
 * Holds the three text views of one row, looked up once when the holder is built.
 */
public final class SummaryViewHolder extends RowHolder {
        public final TextView primaryText;
        public final TextView secondaryText;
        public final TextView statusText;

        public SummaryViewHolder(View itemView) {
            super(itemView);
            primaryText = itemView.findViewById(2131231143);
            secondaryText = itemView.findViewById(2131231142);
            statusText = itemView.findViewById(2131231141);
        }
    }
