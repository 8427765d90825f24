/*
 * Checks the summary screen against the server. For each range chip, it fetches the same range
 * through ApiClient and builds the expected text. It then polls until the four figure views plus
 * the first top-product row read the same. Four passes over three distinct ranges must give
 * exactly three different strings. Last, a UiTask run after the user has moved to More must not
 * break.
 */
package in.melvevik.manager;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import app.screens.SummaryFragment;

import client.ApiClient;
import core.UiTask;
import in.melvevik.manager.api.model.Summary;
import util.Formatter;

public class SummaryTest extends AppTestCase {
    @Test
    public void rangeChipsShowTheServersFiguresForEachRange() throws Exception {
        MainActivity activity = signIn("owner");
        View root = activity.getWindow().getDecorView();
        click(root, "Summary");
        ApiClient api = new ApiClient(server.baseUrl(), activity.session.token);
        Set<String> seen = new HashSet<>();
        // Pairs of chip label and API range. The empty label clicks nothing, since the screen
        // opens on today, and the final Today checks the switch back.
        for (String[] range : new String[][] {{"", "today"}, {"7 days", "7d"}, {"30 days", "30d"}, {"Today", "today"}}) {
            if (!range[0].isEmpty()) click(root, range[0]);
            Summary s = api.fetchSummary(range[1]);
            Summary.TopProduct top = s.topProducts.get(0);
            // Compared as one space-joined string, so the values must appear across the views in
            // exactly this order, with the top product's row last.
            String figures = Formatter.formatPaise(s.revenuePaise) + " " + s.ordersCount + " " + s.pendingCodOrders + " "
                    + Formatter.formatPaise(s.averagePaise) + " " + top.name + " " + top.quantity + " sold " + Formatter.formatPaise(top.revenuePaise);
            // Today appears twice with the same figures, so the four passes leave three entries.
            seen.add(figures);
            await(() -> figures.equals(text(root, R.id.summary_total) + " " + text(root, R.id.summary_guests) + " "
                    + text(root, R.id.summary_covers) + " " + text(root, R.id.summary_pending) + " " + firstRow(root)));
        }
        // The seed's orders spread over a month, so each range has its own figures.
        assertEquals(3, seen.size());
        // A load whose worker runs after the screen was left fetches nothing and shows nothing.
        SummaryFragment summary = (SummaryFragment) activity.currentFragment;
        click(root, "More");
        // Nothing is asserted afterwards: the test fails only if run throws once the fragment has
        // left its screen.
        new UiTask(summary, 14, "today").run();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String firstRow(View root) {
        View row = ((ViewGroup) root.findViewById(R.id.summary_list)).getChildAt(0);
        // An empty top-products list reads as "", and a row's lines are joined with spaces to
        // match the expected string.
        return row == null ? "" : texts(row).replace('\n', ' ');
    }
}
