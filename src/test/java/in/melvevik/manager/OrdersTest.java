/*
 * Robolectric tests of the orders list. Each test signs in as the owner through orders(), then
 * drives chips, search, scrolling, a pull gesture or a row tap against the seeded orders the app
 * fetches. The helpers all read the list through the main field, so orders() must run first.
 * awaitRows then polls until both the first row and the adapter's count match, which is how each
 * step knows a reload has finished. Two tests force a race: one holds a fetched page back with
 * join("orders-load"), and the other runs an OrderLoader by hand after the screen is left.
 */
package in.melvevik.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.screens.OrderLoader;
import app.screens.OrdersFragment;

import client.ApiClient;

import java.util.List;

import org.junit.Test;

public class OrdersTest extends AppTestCase {
    private MainActivity main;

    /**
     * Signs in and waits for at least one row. Every test calls this first because list(), rows()
     * and awaitRows read the main field it sets.
     */
    private void orders() {
        main = signIn("owner");
        await(() -> list().getChildCount() > 0);
    }

    private RecyclerView list() {
        return main.findViewById(R.id.orders_list);
    }

    /**
     * The visible list text as one string with a newline between pieces, which is why the asserts
     * match "#1045\n" and "\nDelivered\n".
     */
    private String rows() {
        return texts(list());
    }

    /**
     * The newline after first keeps "#104" from matching a "#1045" row. Checking the count as well
     * means a filter that happens to keep the same top row, such as New against the opening list,
     * still has to show its own total.
     */
    private void awaitRows(String first, int count) {
        await(() -> list().getChildCount() > 0 && rows().startsWith(first + "\n") && list().getAdapter().getCount() == count);
    }

    @Test
    public void chipsAndSearchChangeTheList() {
        orders();
        // The list opens with the same 13 rows, topped by #1045, that the New chip gives later.
        awaitRows("#1045", 13);
        click(main.getWindow().getDecorView(), "Active");
        awaitRows("#1043", 12);
        // Each status is matched as a whole line ("\n" + status + "\n"), so a status word inside
        // other text cannot trip the check.
        for (String status : List.of("Pending", "Processing", "On hold", "Delivered", "Completed")) {
            assertFalse(status, rows().contains("\n" + status + "\n"));
        }
        click(main.getWindow().getDecorView(), "Delivered");
        awaitRows("#1039", 16);
        // Row layout in order: number, amount, customer, status, items with payment method, then
        // the cash note.
        assertTrue(rows().startsWith("#1039\n₹123.00\nDivya Iyer\nDelivered\n1 item · Cash on delivery\nCash to confirm\n"));
        click(main.getWindow().getDecorView(), "New");
        awaitRows("#1045", 13);

        EditText search = main.findViewById(R.id.search);
        // The padded lower-case query still finds two orders, #1045 and #1031.
        search.setText(" asha ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitRows("#1045", 2);
        assertTrue(rows().contains("#1031\n"));
        // All keeps the search in place: 7 matching orders instead of the 20 that All shows
        // unfiltered.
        click(main.getWindow().getDecorView(), "All");
        awaitRows("#1045", 7);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        orders();
        click(main.getWindow().getDecorView(), "All");
        awaitRows("#1045", 20);
        // Each far scroll past the end loads one more page: 20, then 40, then 45, where the last
        // page holds the final 5.
        list().scrollBy(0, 100000);
        await(() -> list().getAdapter().getCount() == 40);
        list().scrollBy(0, 100000);
        await(() -> list().getAdapter().getCount() == 45);
        list().scrollBy(0, 100000);
        // #1001 sits at the very end, so it appears only after the last page is in.
        await(() -> rows().contains("#1001\n"));
    }

    @Test
    public void aChipPickedWhileAPageLoadsStillReloads() throws Exception {
        orders();
        click(main.getWindow().getDecorView(), "All");
        awaitRows("#1045", 20);
        list().scrollBy(0, 100000);
        // The next page of all orders has come back but is not yet applied when Delivered is picked.
        join("orders-load");
        click(main.getWindow().getDecorView(), "Delivered");
        // Scrolled back to the top so awaitRows reads the Delivered list's first row. A count of
        // 16 rather than 36 shows the held-back All page was not appended.
        list().scrollBy(0, -100000);
        awaitRows("#1039", 16);
    }

    @Test
    public void aLoadThatRunsAfterTheScreenWasLeftEndsQuietly() {
        orders();
        OrdersFragment fragment = (OrdersFragment) main.currentFragment;
        // loadOrders has set loading and made the job; the user leaves before the worker runs it.
        fragment.loading = true;
        OrderLoader job = new OrderLoader(fragment, "new", "", 1, true);
        // Picking More leaves the orders screen before the job runs.
        click(main.getWindow().getDecorView(), "More");
        job.run();
        // Passes only if the job clears loading even though its screen is gone.
        await(() -> !fragment.loading);
    }

    @Test
    public void pullingDownReloadsTheList() throws Exception {
        orders();
        awaitRows("#1045", 13);
        // The status changes on the server behind the app's back, so only a reload can show
        // Processing.
        new ApiClient(main.session.baseUrl, main.session.token).updateOrderStatus(1045, "processing");
        SwipeRefreshLayout pull = main.findViewById(R.id.orders_refresh);
        // A finger pulls the list down from its top, past the trigger distance, and lets go.
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y position. The finger goes down at 50 and drags to 450
        // (400 px), all at x = 100.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 70}, {MotionEvent.ACTION_MOVE, 250},
                {MotionEvent.ACTION_MOVE, 450}, {MotionEvent.ACTION_UP, 450}};
        for (int[] m : moves) {
            // Arguments evaluate left to right, so each event's time is 16 ms after the t passed
            // as its down time, and t moves on 16 ms per event.
            MotionEvent e = MotionEvent.obtain(t, t += 16, m[0], 100, m[1], 0);
            pull.dispatchTouchEvent(e);
            e.recycle();
        }
        // Refreshing starts as soon as the finger lifts, before any reload returns.
        assertTrue(pull.isRefreshing());
        await(() -> rows().startsWith("#1045\n₹198.00\nAsha Rao\nProcessing\n") && !pull.isRefreshing());
        // Still 13 rows: the refresh replaces the list rather than appending to it.
        assertEquals(13, list().getAdapter().getCount());
    }

    @Test
    public void tappingAnOrderOpensItsDetail() {
        orders();
        awaitRows("#1045", 13);
        click(list(), "#1044");
        Intent open = started(main);
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        OrderDetailActivity detail = launch(OrderDetailActivity.class, open);
        // The detail loads its order separately, so the test waits for the customer's name before
        // reading the screen.
        await(() -> find(detail.getWindow().getDecorView(), "Vikram Shetty") != null);
        assertTrue(screen(detail).startsWith("Order #1044\nOrder #1044\nProcessing\n₹458.00\n"));
        // Up closes the detail.
        assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home) && detail.isFinishing());
    }
}
