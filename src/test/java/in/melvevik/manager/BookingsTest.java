/*
 * Checks the bookings list of a booking-site account: filter chips decide which booking cards
 * show, and the confirm, seat and cancel dialogs move a booking from one status to the next. A
 * card is found by its guest-name text, and its status is read from the card_status view in the
 * same card. The default view shows only requested bookings, as the first assertions of each test
 * rely on.
 */
package in.melvevik.manager;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class BookingsTest extends AppTestCase {
    /**
     * Decor view of the main screen, set by openBookings. Every helper searches from it.
     */
    private View root;

    private void openBookings() {
        root = signIn("host").getWindow().getDecorView();
        // Waits until the first list load has been applied, because it arrives from a worker
        // thread.
        await(() -> find(root, "Nikhil Joshi") != null);
    }

    /** The status shown on the guest's booking card, "" while the card is not shown. */
    private String status(String guest) {
        View name = find(root, guest);
        // The status view is looked up in the name's parent, so the name and the status must sit
        // in one card layout.
        return name == null ? "" : ((TextView) ((View) name.getParent()).findViewById(R.id.card_status)).getText().toString();
    }

    @Test
    public void filterChipsChooseTheBookingsShown() {
        openBookings();
        assertEquals("Requested", status("Kavya Reddy"));
        assertNull(find(root, "Ananya Das"));
        click(root, "Confirmed");
        // The Confirmed chip hides requested bookings and shows only confirmed ones.
        await(() -> "Confirmed".equals(status("Ananya Das")) && "Confirmed".equals(status("Imran Sheikh")) && status("Nikhil Joshi").isEmpty());
        click(root, "All");
        await(() -> "No show".equals(status("Tarun Bose")) && "Seated".equals(status("Rahul Verma")) && "Requested".equals(status("Nikhil Joshi")));
        click(root, "Pending");
        await(() -> find(root, "Tarun Bose") == null && "Requested".equals(status("Nikhil Joshi")));
    }

    @Test
    public void confirmSeatAndCancelMoveBookingsAlong() {
        openBookings();
        // Confirming a requested booking removes it from the default pending view.
        press(open("Nikhil Joshi", "Confirm"), BUTTON_POSITIVE);
        await(() -> find(root, "Nikhil Joshi") == null);
        click(root, "Confirmed");
        await(() -> "Confirmed".equals(status("Nikhil Joshi")));
        press(open("Nikhil Joshi", "Seat guests"), BUTTON_POSITIVE);
        await(() -> find(root, "Nikhil Joshi") == null);
        click(root, "All");
        await(() -> "Seated".equals(status("Nikhil Joshi")));
        // A seated booking's dialog has no positive action, and its neutral button cancels the
        // booking.
        press(open("Nikhil Joshi", null), BUTTON_NEUTRAL);
        await(() -> "Cancelled".equals(status("Nikhil Joshi")));
    }

    /** Clicks the guest's card and returns its dialog, checking the positive button's text (null: none). */
    private AlertDialog open(String guest, String positive) {
        click(root, guest);
        AlertDialog dialog = dialog();
        View button = dialog.getButton(BUTTON_POSITIVE);
        // A hidden positive button counts as null, so callers can assert that there is none.
        assertEquals(positive, button.getVisibility() == View.VISIBLE ? ((TextView) button).getText().toString() : null);
        return dialog;
    }
}
