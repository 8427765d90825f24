/*
 * Gives every test a store server started on a free port before the test and stopped after it,
 * plus helpers that drive the app's screens through Robolectric the way a person would. Tests sign
 * in through the server's sign-in link, then find and click views by their visible text, read
 * whole screens as newline-joined text and press dialog buttons. Results from worker threads reach
 * the UI only when the main looper is idled, so await and click idle it instead of letting real
 * time pass. Test order therefore matters only within a test: each test starts with a fresh
 * server.
 */
package in.melvevik.manager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StoreServer;

/** Runs each test against a fresh store server stand-in on 127.0.0.1, driving the app as a person does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h760dp")
public abstract class AppTestCase {
    /**
     * A new server is created for each test by startServer, and subclasses read its base URL and
     * sign-in links from here.
     */
    protected StoreServer server;

    @Before
    public void startServer() throws Exception {
        server = new StoreServer();
        // Port 0 lets the server pick any free port, so repeated runs do not collide; baseUrl and
        // signInLink are only meaningful after this call.
        server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper, where worker threads post their results, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // Polls for up to 10000 ms of wall time. Each round idles the looper first, so a condition
        // met by results posted since the last round is seen in that same round.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                // The short pause gives worker threads time to finish before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        // Reached only when the deadline passes without the condition ever holding.
        fail("timed out");
    }

    /** Waits until the app's worker threads of this name have posted their results, leaving them unapplied. */
    public static void join(String threadName) throws InterruptedException {
        // Takes a snapshot of live threads, so a thread started after this is not joined, and
        // nothing waits if no thread has the name. The looper is not idled here, so what the
        // threads posted stays queued until a later idle.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals(threadName)) t.join();
        }
    }

    /** The next activity the given one starts, once it has started one. */
    public static Intent started(Activity from) {
        // The one-element array lets the lambda store the intent it fetched, because a local
        // captured by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
        // exactly one started activity.
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs create, start and resume, and visible attaches the window so views are laid
        // out and report real sizes.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Opens the sign-in link as a tapped link does and shows the main screen that the app starts. */
    public MainActivity signIn(String login) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.signInLink(login)));
        // LoginActivity handles the link and starts the main screen. started takes that intent,
        // and MainActivity is launched from it with the same extras.
        LoginActivity loginActivity = launch(LoginActivity.class, link);
        return launch(MainActivity.class, started(loginActivity));
    }

    /** Clicks the visible view showing exactly this text (a chip, a button), or the row holding it. */
    public static void click(View root, String text) {
        View view = find(root, text);
        // The failure message lists every visible text, so the test log shows what the screen
        // actually held.
        if (view == null) fail("no view shows " + text + " in:\n" + texts(root));
        while (!view.hasOnClickListeners() && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        // The loop above climbs from a label to the nearest ancestor that handles clicks, so
        // tapping a name inside a list row clicks the whole row. If no ancestor does, the topmost
        // view gets the click.
        view.performClick();
        // Idling runs whatever the click posted, such as showing a dialog or starting an activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View find(View view, String text) {
        // A hidden or gone view is skipped along with all its children, matching what a person can
        // see.
        if (view.getVisibility() != View.VISIBLE) return null;
        // The whole text must match, so "Team" does not match a view reading "Team member".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            // The search is depth-first in child order, so when a text appears twice the first one
            // in layout order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts a person sees, one a line. */
    public static String texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return String.join("\n", out);
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out so blank labels add no empty lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    public static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static AlertDialog dialog() {
        // The cast throws ClassCastException if the most recently shown dialog is not an
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a dialog button (AlertDialog.BUTTON_POSITIVE, ...). */
    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling applies whatever the button posted, such as dismissing the dialog or starting a
        // request.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
