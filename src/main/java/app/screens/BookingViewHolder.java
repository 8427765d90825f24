/*
 * Holds the six TextViews of a booking card, found once by id when the holder is built, so that
 * MultiTypeAdapter can fill them on every bind without searching the view tree again.
 */
package app.screens;

import android.view.View;
import android.widget.TextView;

import in.melvevik.manager.R;
import recycler.RowHolder;

public final class BookingViewHolder extends RowHolder {
    public final TextView dateText;
    public final TextView timeText;
    public final TextView guestText;
    public final TextView partyText;
    public final TextView statusText;
    public final TextView referenceText;

    public BookingViewHolder(View v) {
        super(v);
        dateText = v.findViewById(R.id.card_date);
        timeText = v.findViewById(R.id.card_time);
        guestText = v.findViewById(R.id.card_guest);
        partyText = v.findViewById(R.id.card_party);
        statusText = v.findViewById(R.id.card_status);
        referenceText = v.findViewById(R.id.card_reference);
    }
}
