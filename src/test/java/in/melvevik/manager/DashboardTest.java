/*
 * Exercises the More tab: the profile header, the tiles each role sees, the lists those tiles open
 * and the actions on them (revoking one device, or all of a team member's devices), signing out,
 * and what happens after this device itself is revoked. Each list is a ListActivity opened with a
 * mode extra. Tests launch it from the intent the main screen started and wait until its swipe
 * refresh stops. Results of actions are checked through toasts and through screens that are read
 * again.
 */
package in.melvevik.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import app.api.ApiException;
import client.ApiClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends AppTestCase {
    private static String toast() {
        // Returns the text of the most recent toast.
        return ShadowToast.getTextOfLatestToast();
    }

    private static View more(MainActivity main) {
        View root = main.getWindow().getDecorView();
        // Switches the main screen to the More tab and returns its root so callers can keep
        // clicking.
        click(root, "More");
        return root;
    }

    /** Taps the dashboard tile and shows the list it opens, once loaded. */
    private static ListActivity open(MainActivity main, String tile) {
        click(main.getWindow().getDecorView(), tile);
        ListActivity list = launch(ListActivity.class, started(main));
        // Refreshing ends once the first load has been applied, so the list's rows are present
        // after this line.
        await(() -> !list.swipeRefresh.isRefreshing());
        return list;
    }

    @Test
    public void dashboardShowsProfileAndOpensEachList() {
        MainActivity main = signIn("owner");
        more(main);
        assertTrue(screen(main).contains("\nPriya Nair\nOwner · priya@kaveri.example\nKaveri Corner Store\nDevices\nAudit log\n"
                + "Team\nShop integration\nSign out\nStore Manager 1.4.1 · store 1\n"));
        // Each pair holds a tile label and the mode extra that the opened list must carry.
        for (String[] tile : new String[][] {{"Devices", "devices"}, {"Audit log", "audit"}, {"Team", "team"}, {"Shop integration", "commerce"}}) {
            ListActivity list = open(main, tile[0]);
            assertEquals(tile[1], list.getIntent().getStringExtra("mode"));
            // The list's title is the first visible text on its screen.
            assertTrue(screen(list).startsWith(tile[0] + "\n"));
            // Up closes the list.
            assertTrue(shadowOf(list).clickMenuItem(android.R.id.home) && list.isFinishing());
        }
    }

    @Test
    public void tilesFollowCapabilities() {
        MainActivity main = signIn("staff");
        more(main);
        // A staff account sees only the integration tile between the store name and Sign out.
        assertTrue(screen(main).contains("\nRavi Kumar\nStaff · ravi@kaveri.example\nKaveri Corner Store\nShop integration\nSign out\n"));
        assertTrue(screen(open(main, "Shop integration")).contains("\nbrightdesk-shop/v1\nInstalled\nContracts detected"));
    }

    @Test
    public void devicesListRevokesADevice() {
        MainActivity main = signIn("owner");
        more(main);
        ListActivity list = open(main, "Devices");
        View root = list.getWindow().getDecorView();
        click(root, "Samsung SM-A546E");
        AlertDialog dialog = dialog();
        assertEquals("Revoke access\nRevoke this device's access? It will be signed out.\n\nSamsung SM-A546E — Priya Nair\nCancel\nRevoke",
                texts(dialog.getWindow().getDecorView()));
        // After the revoke, the device row's subtitle changes to show it as revoked.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        await(() -> "Device revoked.".equals(toast()));
        await(() -> find(root, "Priya Nair · Revoked") != null);
        click(root, "Samsung SM-A546E");
        // Tapping a revoked device opens no new dialog, so the latest dialog is still the previous
        // one.
        assertSame(dialog, dialog());
    }

    @Test
    public void teamRevokesAllOfAMembersDevices() {
        MainActivity main = signIn("owner");
        more(main);
        ListActivity team = open(main, "Team");
        assertTrue(screen(team).contains("\nRavi Kumar\nStaff · ravi@kaveri.example\nTap to revoke all devices for this team member"));
        click(team.getWindow().getDecorView(), "Ravi Kumar");
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("Revoke every device for this team member?"));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        // The toast's count reflects how many devices the member held.
        await(() -> "Revoked 1 device(s).".equals(toast()));
        // Reopening Devices shows the member's device as revoked.
        assertTrue(screen(open(main, "Devices")).contains("\nXiaomi Redmi Note 12\nRavi Kumar · Revoked\n"));
    }

    @Test
    public void auditAndCommerceOnABookingSite() {
        MainActivity main = signIn("host");
        more(main);
        // Audit timestamps differ on every run, so the entry is matched by its shape: day, month,
        // hour:minute, the actor, then a details line holding a JSON object.
        assertTrue(screen(open(main, "Audit log")).matches("(?s)Audit log\ndevice linked\n\\d+ \\w+, \\d\\d:\\d\\d · Meera Iyer\n"
                + "device #\\d+\n\\{\"label\":\".+\"\\}"));
        assertTrue(screen(open(main, "Shop integration")).contains("\nbrightdesk-shop/v1\nNot installed on this site\n"
                + "Contract gaps are reported per endpoint below\nGET /brightdesk-shop/v1/orders\nMissing endpoint\nList and search the shop's orders\n"));
    }

    @Test
    public void signOutEndsTheSessionOnTheStore() {
        MainActivity main = signIn("owner");
        // The token is kept to prove after sign-out that the server no longer accepts it.
        String token = main.session.token;
        click(more(main), "Sign out");
        assertEquals("Signing out…", toast());
        Intent next = started(main);
        assertTrue(main.isFinishing());
        // The clear-task flag means the login screen replaces the whole back stack.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals("Store Manager\nScan sign-in QR", screen(launch(LoginActivity.class, next)));
        // The old token is now rejected with an unauthorized ApiException.
        ApiException e = assertThrows(ApiException.class, () -> new ApiClient(server.baseUrl(), token).fetchOrders(1, "any", ""));
        assertTrue(e.isUnauthorized());
    }

    @Test
    public void aRevokedDeviceIsSignedOutAtItsNextLoad() {
        MainActivity main = signIn("owner");
        View root = more(main);
        ListActivity list = open(main, "Devices");
        // Revoking this device's own entry sends the list straight back to the login screen.
        click(list.getWindow().getDecorView(), "Priya Nair · This device");
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), started(list).getComponent().getClassName());
        // The main screen still holds the revoked session, so its next load gets unauthorized and
        // returns to login with a toast.
        click(root, "Orders");
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        assertEquals("Signed out. Your session has ended.", toast());
    }
}
