/*
 * Checks the main screen's header and bottom tabs for a shop account and for a booking-site
 * account, and that Reload picks up an order change made from another device through the API
 * client.
 */
package in.melvevik.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import api.DeepLinkResult;
import client.ApiClient;

import org.junit.Test;

public class MainScreenTest extends AppTestCase {
    @Test
    public void shopShowsItsTabsAndReloadShowsWhatChangedElsewhere() throws Exception {
        MainActivity main = signIn("owner");
        View root = main.getWindow().getDecorView();
        // Waits for the first orders load to be applied.
        await(() -> find(root, "#1044") != null);
        String s = screen(main);
        assertTrue(s, s.startsWith("Kaveri Corner Store\nPriya Nair · Owner\nReload\n"));
        assertTrue(s, s.endsWith("\nOrders\nSummary\nStock\nMore"));

        // Another device moves #1044 out of the new orders; Reload shows it gone.
        DeepLinkResult link = DeepLinkResult.parse(server.signInLink("staff"));
        // Signs in as another user with a fresh link and moves the order to preparing on the
        // server, outside this screen.
        new ApiClient(link.baseUrl, ApiClient.login(link.baseUrl, link.token).token).updateOrderStatus(1044, "preparing");
        click(root, "Reload");
        // After the reload the order leaves the new-orders list while its neighbour stays.
        await(() -> find(root, "#1044") == null);
        assertNotNull(find(root, "#1045"));
    }

    @Test
    public void bookingSiteShowsBookingsAndMore() {
        MainActivity main = signIn("host");
        String s = screen(main);
        assertTrue(s, s.startsWith("Tamarind Table\nMeera Iyer · Host\n"));
        assertTrue(s, s.endsWith("\nBookings\nMore"));
        // The shop-only tabs are absent for the booking site.
        for (String tab : new String[] {"Orders", "Summary", "Stock"}) assertNull(find(main.getWindow().getDecorView(), tab));
    }
}
