/*
 * Drives the order detail screen for a signed-in account. It covers which cards and action buttons
 * each role sees, status changes and their refusal once another screen has moved the order first,
 * confirming cash on delivery, recording refunds, rejecting bad refund input, and the call and
 * e-mail buttons. Every action goes through a confirmation dialog whose message is checked before
 * its positive button is pressed. Results show up as toasts and on the reloaded screen. Each test
 * signs in first, and open then launches the screen with nothing but an order id.
 */
package in.melvevik.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailTest extends AppTestCase {
    private OrderDetailActivity open(long id) {
        // The screen is launched with only the order id extra, not through the orders list.
        OrderDetailActivity detail = launch(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra(OrderDetailActivity.EXTRA_ORDER_ID, id));
        // The Items heading appears only once the order has loaded.
        await(() -> shows(detail, "Items"));
        return detail;
    }

    private static boolean shows(OrderDetailActivity detail, String text) {
        return find(detail.getWindow().getDecorView(), text) != null;
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the button, then the dialog's positive button once its message reads as given. */
    private static void confirm(OrderDetailActivity detail, String button, String message) {
        click(detail.getWindow().getDecorView(), button);
        send(message);
    }

    private static void send(String message) {
        // The message is checked first, so a wrong dialog fails here rather than being sent.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains(message));
        // Clearing toasts makes awaitToast wait for a toast raised by this action, not an earlier
        // one with the same text.
        ShadowToast.reset();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
    }

    /** Fills the refund form (amount, reason) and sends it. */
    private static void refund(OrderDetailActivity detail, String button, String amount, String reason) {
        click(detail.getWindow().getDecorView(), button);
        List<EditText> fields = new ArrayList<>();
        collectFields(dialog().getWindow().getDecorView(), fields);
        // Fields are in layout order: the amount first, then the reason.
        fields.get(0).setText(amount);
        fields.get(1).setText(reason);
        // The refund dialog's message begins with "Refundable: ".
        send("Refundable: ");
    }

    private static void collectFields(View view, List<EditText> out) {
        if (view instanceof EditText) out.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectFields(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void cardsShowTheOrderAndTheOwnersActions() {
        signIn("owner");
        OrderDetailActivity detail = open(1044);
        String screen = screen(detail);
        // The order number appears twice, once in the toolbar and once in the header card.
        assertTrue(screen.startsWith("Order #1044\nOrder #1044\nProcessing\n₹458.00\n"));
        // The subtotal of 409.00 plus 49.00 shipping makes the 458.00 total, which is also the
        // refundable amount on the owner's refund button.
        for (String line : List.of("Customer\nVikram Shetty\nPhone: +91 99001 23456\nEmail: vikram@mail.example\nCall\nEmail\n",
                "Items\n2 × Toor Dal 500 g (TOOR-500G)\n₹262.00\n3 × Ragi Flour 250 g (RAGI-250G)\n₹147.00\nSubtotal ₹409.00 · Shipping ₹49.00\n",
                "Delivery address\nVikram Shetty\n44 Residency Road, Bengaluru, Karnataka, 560025\n",
                "Actions\nPreparing\nOn hold\nCancelled\nRecord refund (₹458.00)\nNotes\nOrder placed (UPI).")) {
            assertTrue(screen, screen.contains(line));
        }
        // A cash-on-delivery order offers owners the Cash received action.
        assertTrue(shows(open(1045), "Cash received"));
    }

    @Test
    public void staffSeesStatusButtonsButNoCashOrRefund() {
        signIn("staff");
        // Staff get the same status targets, but no refund button between Cancelled and Notes.
        assertTrue(screen(open(1044)).contains("Actions\nPreparing\nOn hold\nCancelled\nNotes\n"));
        OrderDetailActivity cod = open(1045);
        assertTrue(shows(cod, "Processing") && shows(cod, "Call"));
        // Staff cannot confirm cash either.
        assertFalse(shows(cod, "Cash received"));
    }

    @Test
    public void statusChangeMovesTheOrder() {
        signIn("owner");
        OrderDetailActivity detail = open(1045);
        confirm(detail, "Processing", "Move this order to Processing?");
        awaitToast("Order updated.");
        // On hold appears only once the reloaded order is in processing and offers its next moves.
        await(() -> shows(detail, "On hold"));
        assertTrue(screen(detail).contains("Order #1045\nProcessing\n₹198.00\n"));
        // The change is recorded both in the notes and in the audit card.
        assertTrue(shows(detail, "Status changed from Pending to Processing by Priya Nair."));
        assertTrue(shows(detail, "order status changed · Priya Nair"));
    }

    @Test
    public void refusedStatusMoveShowsTheServersMessage() {
        signIn("owner");
        OrderDetailActivity stale = open(1045);
        // Two screens show the same order. The second cancels it, so the first screen's later
        // Processing request is judged by the server against the current status and refused, and
        // the server's message is shown as it stands.
        OrderDetailActivity other = open(1045);
        confirm(other, "Cancelled", "Move this order to Cancelled?");
        awaitToast("Order updated.");
        confirm(stale, "Processing", "Move this order to Processing?");
        awaitToast("Order #1045 cannot move from Cancelled to Processing.");
    }

    @Test
    public void cashConfirmationMarksTheCashReceived() {
        signIn("owner");
        OrderDetailActivity detail = open(1039);
        // An order whose cash is not yet confirmed offers no refund.
        assertFalse(screen(detail).contains("Record refund"));
        confirm(detail, "Cash received", "Confirm you received ₹123.00 in cash?");
        awaitToast("Cash confirmed.");
        // Once the cash is confirmed, the refund button appears with the full total and the cash
        // button goes away.
        await(() -> shows(detail, "Record refund (₹123.00)"));
        assertTrue(screen(detail).contains(" · Cash on delivery · cash confirmed\n"));
        assertFalse(shows(detail, "Cash received"));
    }

    @Test
    public void refundIsRecorded() {
        signIn("owner");
        OrderDetailActivity detail = open(1044);
        // Refunding 100.50 of 458.00 leaves 357.50 refundable, and the reason is trimmed in the
        // note.
        refund(detail, "Record refund (₹458.00)", "100.50", " Damaged pack ");
        awaitToast("Refund recorded.");
        await(() -> shows(detail, "Record refund (₹357.50)"));
        assertTrue(shows(detail, "Subtotal ₹409.00 · Shipping ₹49.00 · Refunded ₹100.50"));
        assertTrue(shows(detail, "Refund of ₹100.50 recorded: Damaged pack"));
        assertTrue(shows(detail, "refund recorded · Priya Nair · ₹100.50"));
    }

    @Test
    public void refundFormRefusesBadInput() {
        signIn("owner");
        OrderDetailActivity detail = open(1044);
        String button = "Record refund (₹458.00)";
        // A blank amount, and a reason of only "ok" after trimming, get the same message at once,
        // with no server round trip, which is why no await is needed.
        refund(detail, button, " ", "Damaged");
        assertEquals("Enter an amount and a reason.", ShadowToast.getTextOfLatestToast());
        refund(detail, button, "10", " ok ");
        assertEquals("Enter an amount and a reason.", ShadowToast.getTextOfLatestToast());
        // A lone dot is not a number.
        refund(detail, button, ".", "Damaged");
        assertEquals("Enter a valid amount.", ShadowToast.getTextOfLatestToast());
        // One paisa over the total, and zero, are not caught by the form. The refusal arrives
        // later, so it is awaited.
        refund(detail, button, "458.01", "Damaged");
        awaitToast("A refund can be at most ₹458.00.");
        refund(detail, button, "0", "Damaged");
        awaitToast("A refund can be at most ₹458.00.");
        // After every refusal the refundable amount on the button is unchanged.
        assertTrue(shows(detail, button));
    }

    @Test
    public void callAndEmailOpenTheContactLinks() {
        signIn("owner");
        OrderDetailActivity detail = open(1045);
        click(detail.getWindow().getDecorView(), "Call");
        Intent call = started(detail);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The call button opens the dialer with the number prefilled rather than placing the call.
        assertEquals("tel:+919845012345", call.getDataString());
        // Both buttons share the row, so a person sees each of them.
        assertTrue(find(detail.getWindow().getDecorView(), "Email").getWidth() > 0);
        click(detail.getWindow().getDecorView(), "Email");
        Intent mail = started(detail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:asha.rao@mail.example", mail.getDataString());
        // Without an e-mail address (order #1043) or a phone (#1041) there is no such button.
        assertFalse(shows(open(1043), "Email"));
        OrderDetailActivity noPhone = open(1041);
        assertFalse(shows(noPhone, "Call"));
        assertTrue(shows(noPhone, "Email"));
    }
}
