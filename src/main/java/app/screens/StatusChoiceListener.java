/*
 * Maps a dialog choice, fixed at construction as an action code, to a booking status change on the
 * fragment: 0 confirms, 1 seats, and any other value cancels. The clicked item index passed to
 * onClick is not used.
 */
package app.screens;

import android.content.DialogInterface;

import in.melvevik.manager.api.model.Booking;

public final class StatusChoiceListener implements DialogInterface.OnClickListener {
    public final int action;
    public final BookingsFragment fragment;
    public final Booking booking;

    public StatusChoiceListener(BookingsFragment fragment, Booking booking, int action) {
        this.action = action;
        this.fragment = fragment;
        this.booking = booking;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        switch (action) {
            case 0 -> fragment.updateStatus(booking, "confirmed");
            case 1 -> fragment.updateStatus(booking, "seated");
            default -> fragment.updateStatus(booking, "cancelled");
        }
    }
}
