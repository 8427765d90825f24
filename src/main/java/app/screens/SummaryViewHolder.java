/*
 * Row holder that finds its title, subtitle and detail TextViews once, when the holder is created,
 * and keeps them in fields so callers can read them without looking them up again.
 */
package app.screens;

import android.view.View;
import android.widget.TextView;

import in.melvevik.manager.R;
import recycler.RowHolder;

public final class SummaryViewHolder extends RowHolder {
        public final TextView primaryText;
        public final TextView secondaryText;
        public final TextView statusText;

        public SummaryViewHolder(View itemView) {
            super(itemView);
            primaryText = itemView.findViewById(R.id.line_title);
            secondaryText = itemView.findViewById(R.id.line_subtitle);
            statusText = itemView.findViewById(R.id.line_detail);
        }
    }
