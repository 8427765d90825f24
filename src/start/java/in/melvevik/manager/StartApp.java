/*
 * Drives the app end to end under Robolectric. It starts a local store server and launches the
 * sign-in activity, by launcher intent or by sign-in link. It then keeps building whichever
 * activity the current one starts, until the screen settles or 15 seconds pass. Finally it prints
 * the visible texts and saves a PNG of the window. The server is stopped in finally, whatever
 * happens.
 */
package in.melvevik.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.screens.OrdersFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.StoreServer;

/**
 * The start: runs the app in its host, Robolectric, as the launcher does. It starts the store server
 * stand-in on 127.0.0.1, opens LoginActivity (with -Dstart.link=true, with the stand-in's sign-in
 * link as the intent's data, as a phone does when the link is tapped), follows the activity the app
 * starts, prints the texts on the screen it ends on and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h760dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StoreServer server = new StoreServer();
        server.start(0);
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // Boolean.getBoolean reads the system property, so only start.link set to true
            // switches to a VIEW intent with the owner's sign-in link.
            if (Boolean.getBoolean("start.link")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(server.signInLink("owner")));
            }
            Activity shown = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
            // The host shows whatever activity the app starts next, until the screen settles.
            for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(shown).getNextStartedActivity();
                // An intent without a component is not followed.
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // Each new activity is built, set up and made visible, then becomes the one
                    // watched; the previous one is left as it is.
                    shown = Robolectric.buildActivity(type, next).setup().visible().get();
                } else if (settled(shown)) {
                    break;
                }
            }
            View root = shown.getWindow().getDecorView();
            System.out.println("== " + shown.getClass().getSimpleName());
            printTexts(root);
            // By now the decor view has its size from layout. A zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start.png");
        } finally {
            server.stop();
        }
    }

    /** The sign-in screen is settled once shown; the main screen once its orders have loaded. */
    private static boolean settled(Activity shown) {
        if (!(shown instanceof MainActivity)) {
            // Any other activity counts as settled at once, while the login screen waits as long
            // as its progress bar is visible.
            return !(shown instanceof LoginActivity) || ((LoginActivity) shown).progressBar.getVisibility() != View.VISIBLE;
        }
        Object fragment = ((MainActivity) shown).currentFragment;
        // The main screen settles when its current fragment is not an orders list or has stopped
        // loading.
        return !(fragment instanceof OrdersFragment) || !((OrdersFragment) fragment).loading;
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped with its whole subtree, and empty texts are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
