/*
 * Robolectric tests of the Stock screen, reached through openStock. openStock signs in as the
 * given role, opens the tab and waits for the first product, then keeps the activity and its
 * window's root view in fields for shows() and the taps. The tests cover the low-stock switch's
 * tint and filter, search, and pages loaded by scrolling. They also cover a page that comes back
 * while the filter changes or the view is recreated, and the adjust-stock dialog. For the dialog,
 * the owner can change a count, staff get none, and bad or unchanged quantities are refused by
 * toast. The server's audit log confirms what was actually sent.
 */
package in.melvevik.manager;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.R.attr;
import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.screens.ProductsFragment;

import client.ApiClient;

public class StockTest extends AppTestCase {
    private MainActivity activity;
    private View root;

    /**
     * Waits for the first product so each test starts with the first page on screen.
     */
    private void openStock(String login) {
        activity = signIn(login);
        root = activity.getWindow().getDecorView();
        click(root, "Stock");
        await(() -> find(root, "Masala Chai 250 g") != null);
    }

    /**
     * Looks anywhere under the activity's window, not just in the list.
     */
    private boolean shows(String text) {
        return find(root, text) != null;
    }

    @Test
    public void lowStockSwitchAndSearchFilterTheList() {
        openStock("owner");
        Switch low = activity.findViewById(R.id.switch_low_stock);
        // Theme tint: checked takes colorControlActivated, unchecked colorOnSurface (#1C1F23) at 54% over white.
        ColorStateList tint = low.getButtonTintList();
        assertEquals(activity.getColor(R.color.accent), tint.getColorForState(new int[] {attr.state_enabled, attr.state_checked}, 0));
        // Per channel 0.54 × c + 0.46 × 255: red 28 gives 132 (0x84), green 31 gives 134 (0x86),
        // blue 35 gives 136 (0x88). The negated id is not state_checked, so this set reads as
        // enabled and unchecked.
        assertEquals(0xFF848688, tint.getColorForState(new int[] {attr.state_enabled, -attr.state_checked}, 0));
        low.performClick();
        // Switching on keeps only low-stock products; switching off brings Masala Chai back and
        // drops Toor Dal.
        await(() -> shows("Toor Dal 1 kg") && shows("Ghee 500 g") && !shows("Masala Chai 250 g"));
        low.performClick();
        await(() -> shows("Masala Chai 250 g") && !shows("Toor Dal 1 kg"));
        EditText search = activity.findViewById(R.id.search);
        search.setText("card");
        // The search is sent through the keyboard's search action; the lower-case fragment "card"
        // finds Cardamom 1 kg.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> shows("Cardamom 1 kg") && !shows("Masala Chai 250 g"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPages() {
        openStock("owner");
        ListView list = activity.findViewById(R.id.products_list);
        assertNull(find(list, "Sona Masoori 1 kg"));
        // Scrolls again on every poll because each scroll to the end loads at most one more page,
        // and Sona Masoori 1 kg lies several pages down.
        await(() -> {
            list.scrollBy(0, 100000);
            return find(list, "Sona Masoori 1 kg") != null;
        });
        // The first product is still there, so later pages were appended rather than replacing the
        // first.
        list.scrollBy(0, -100000);
        assertNotNull(find(list, "Masala Chai 250 g"));
    }

    @Test
    public void aPageStillLoadingHoldsBackNoLaterLoad() throws Exception {
        openStock("owner");
        ProductsFragment fragment = (ProductsFragment) activity.currentFragment;
        Switch low = activity.findViewById(R.id.switch_low_stock);
        ListView list = activity.findViewById(R.id.products_list);
        // Low stock is picked when the next page is back but not yet applied.
        list.scrollBy(0, 100000);
        join("stock-load");
        low.performClick();
        // Back to the top so shows() sees the low-stock list's first rows; the held-back
        // unfiltered page must not have been added under them.
        list.scrollBy(0, -100000);
        await(() -> shows("Toor Dal 1 kg") && !shows("Masala Chai 250 g"));
        // Turned off again; the view goes before that page is applied, then the same fragment makes its view again.
        low.performClick();
        join("stock-load");
        click(root, "More");
        // The same fragment object is shown again, so whatever it kept while its view was gone
        // must still end in the unfiltered list.
        activity.showFragment(R.id.fragment_container, fragment);
        await(() -> shows("Masala Chai 250 g"));
    }

    @Test
    public void adjustingStockShowsTheNewFigure() {
        openStock("owner");
        // For the owner, tapping a product opens the adjust form.
        click(root, "Masala Chai 250 g");
        AlertDialog form = dialog();
        List<EditText> fields = fields(form.getWindow().getDecorView(), new ArrayList<>());
        // The first field starts at the product's current count, 24; the second field takes free
        // text.
        assertEquals("24", fields.get(0).getText().toString());
        fields.get(0).setText("31");
        fields.get(1).setText("Recount");
        press(form, BUTTON_POSITIVE);
        await(() -> "Stock updated.".equals(ShadowToast.getTextOfLatestToast()) && shows("31 in stock"));
    }

    @Test
    public void staffCannotAdjustStock() {
        openStock("staff");
        click(root, "Masala Chai 250 g");
        // Staff get no form at all.
        assertNull(dialog());
    }

    @Test
    public void stockFormRefusesBadQuantitiesAndSendsNoUnchangedOne() throws Exception {
        openStock("owner");
        String invalid = activity.getString(R.string.stock_invalid);
        // Empty, blank, lone signs, negative, decimal and letters all give the invalid toast. The
        // message brackets the input so blank cases stay visible when a check fails.
        for (String quantity : new String[] {"", " ", "-", "+", "-3", "2.5", "abc"}) {
            assertEquals("[" + quantity + "]", invalid, apply(quantity));
        }
        // Entering the current count, 24, is refused as unchanged.
        assertEquals(activity.getString(R.string.stock_unchanged), apply("24"));
        // "+12" with digits is accepted, unlike a lone "+".
        apply("+12");
        await(() -> "Stock updated.".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray audit = new ApiClient(server.baseUrl(), activity.session.token).getAudit(null).getJSONArray("items");
        List<Integer> adjusted = new ArrayList<>();
        for (int i = 0; i < audit.length(); i++) {
            if ("stock_adjusted".equals(audit.getJSONObject(i).getString("action"))) {
                adjusted.add(audit.getJSONObject(i).getJSONObject("details").getInt("to"));
            }
        }
        // Exactly one adjustment, to 12: nothing was sent for the refused inputs or for 24. "+12"
        // set the count to 12 rather than adding to 24, which would have given 36.
        assertEquals(List.of(12), adjusted);
    }

    /** Opens the first product's form, enters the quantity, applies it and returns the toast it shows. */
    private String apply(String quantity) {
        // Cleared first so the text returned belongs to this attempt and not an earlier toast.
        ShadowToast.reset();
        click(root, "Masala Chai 250 g");
        AlertDialog form = dialog();
        fields(form.getWindow().getDecorView(), new ArrayList<>()).get(0).setText(quantity);
        press(form, BUTTON_POSITIVE);
        // Read straight after the press, so a refusal must toast at once. The caller awaits
        // separately for a change that was sent.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Collects EditTexts depth-first in child order, so get(0) is the first field in the form.
     */
    private static List<EditText> fields(View view, List<EditText> out) {
        if (view instanceof EditText) out.add((EditText) view);
        // The instanceof check in the loop condition stops the walk at views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) fields(((ViewGroup) view).getChildAt(i), out);
        return out;
    }
}
