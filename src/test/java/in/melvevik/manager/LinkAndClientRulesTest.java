/*
 * Covers the sign-in deep-link parser, the API client's mapping of the server's answers to results
 * and ApiException fields, and the message the login screen shows for each way a link can fail. A
 * link uses the app's scheme with a URL-encoded store address and a one-time token. The server's
 * own links are used wherever a working store is needed.
 */
package in.melvevik.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import api.DeepLinkResult;
import app.api.ApiException;
import client.ApiClient;

import java.io.IOException;

import org.junit.Test;

public class LinkAndClientRulesTest extends AppTestCase {
    /**
     * Prefix shared by the cases below; the encoded store and the token are appended to it.
     */
    private static final String LINK = "melvevik-manager://signin?store=";

    @Test
    public void deepLinkRules() {
        // Surrounding spaces are trimmed, the store is URL-decoded and its trailing slash is
        // dropped.
        DeepLinkResult ok = DeepLinkResult.parse(" " + LINK + "https%3A%2F%2Fkaveri.example%2Fshop%2F&token=ab12 ");
        assertTrue(ok.valid);
        assertEquals("https://kaveri.example/shop", ok.baseUrl);
        assertEquals("ab12", ok.token);
        // These give an invalid result rather than an exception: plain text, an https link instead
        // of the app scheme, a missing or empty token, a missing store, a non-http store, and a
        // store without a scheme.
        for (String link : new String[] {"Table 4 menu", "https://kaveri.example/signin?store=https%3A%2F%2Fkaveri.example&token=ab12",
                LINK + "https%3A%2F%2Fkaveri.example", LINK + "https%3A%2F%2Fkaveri.example&token=", "melvevik-manager://signin?token=ab12",
                LINK + "ftp%3A%2F%2Fkaveri.example&token=ab12", LINK + "kaveri.example&token=ab12"}) {
            assertFalse(link, DeepLinkResult.parse(link).valid);
        }
        // A bad percent escape, a space inside the link, and null each throw
        // IllegalArgumentException instead of giving an invalid result.
        for (String link : new String[] {LINK + "%zz&token=ab12", "melvevik-manager://sign in?token=ab12", null}) {
            assertThrows(IllegalArgumentException.class, () -> DeepLinkResult.parse(link));
        }
    }

    @Test
    public void clientMapsTheStoresAnswers() throws Exception {
        // An unknown token is reported as unauthorized, with a readable message.
        ApiException e = assertThrows(ApiException.class, () -> new ApiClient(server.baseUrl(), "stale").fetchOrders(1, "any", ""));
        assertTrue(e.isUnauthorized());
        assertEquals("This device is not signed in to the store.", e.getMessage());

        DeepLinkResult link = DeepLinkResult.parse(server.signInLink("staff"));
        // The client accepts a base URL that ends in a slash.
        ApiClient staff = new ApiClient(link.baseUrl + "/", ApiClient.login(link.baseUrl, link.token).token);
        // The first page holds 20 orders.
        assertEquals(20, staff.fetchOrders(1, "any", "").getJSONArray("items").length());
        // For a staff account the server answers 403 with code rest_forbidden. The client keeps
        // both, gives a role message and does not treat it as unauthorized.
        e = assertThrows(ApiException.class, () -> staff.revokeDevice(5001));
        assertFalse(e.isUnauthorized());
        assertEquals(403, e.status);
        assertEquals("rest_forbidden", e.code);
        assertEquals("Your role does not allow this.", e.getMessage());
        // A sign-in token works only once, so reusing it fails with invalid_sign_in_token.
        e = assertThrows(ApiException.class, () -> ApiClient.login(link.baseUrl, link.token));
        assertEquals("invalid_sign_in_token", e.code);
        // Nothing listens on loopback port 1, so the connection failure surfaces as IOException,
        // not as ApiException.
        assertThrows(IOException.class, () -> new ApiClient("http://127.0.0.1:1", "t").fetchOrders(1, "any", ""));
    }

    @Test
    public void signInTellsWhyALinkFails() {
        String store = Uri.encode(server.baseUrl());
        // Pairs of link and expected message: an unknown or used token, an unreachable store, an
        // unreadable link, and a link with no token.
        String[][] cases = {
                {LINK + store + "&token=0000", "This sign-in link has expired or was already used. Ask for a fresh QR code."},
                {LINK + "http%3A%2F%2F127.0.0.1%3A1&token=0000", "Could not reach the store. Ask for a fresh QR and try again."},
                {LINK + "%zz&token=0000", "This sign-in link could not be read. Ask for a fresh QR."},
                {LINK + store, "This is not a Store Manager sign-in link."}};
        for (String[] c : cases) {
            LoginActivity login = launch(LoginActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(c[0])));
            // The message sits between the title and the scan button once the attempt finishes.
            await(() -> screen(login).equals("Store Manager\n" + c[1] + "\nScan sign-in QR"));
            // After a failure the scan button is enabled again and the progress bar is gone, so
            // the person can try again.
            assertTrue(find(login.getWindow().getDecorView(), "Scan sign-in QR").isEnabled());
            assertEquals(View.GONE, login.progressBar.getVisibility());
        }
    }
}
