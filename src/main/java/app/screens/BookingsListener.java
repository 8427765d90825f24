package app.screens;

import java.util.ArrayList;

import chips.CheckedChangeListener;
import in.melvevik.manager.R;
import swiperefresh.RefreshListener;

// Implements the two UI listener contracts so it can be handed straight to the
// adapter; both forward back into the fragment.
public final class BookingsListener implements RefreshListener, CheckedChangeListener {

    public final BookingsFragment owner;

    public BookingsListener(BookingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.loadBookings();
    }

    @Override
    public void onCheckedChanged(ArrayList ids) {
        // With no chip checked, the filter is kept and nothing reloads.
        if (ids.isEmpty()) {
            return;
        }
        // Only the first checked id counts. Any id other than confirmed or all means "pending".
        int checkedId = (Integer) ids.get(0);
        if (checkedId == R.id.chip_confirmed) {
            owner.statusFilter = "confirmed";
        } else if (checkedId == R.id.chip_all) {
            // An empty filter means every status.
            owner.statusFilter = "";
        } else {
            owner.statusFilter = "pending";
        }
        owner.loadBookings();
    }
}
