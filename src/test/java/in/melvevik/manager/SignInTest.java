/*
 * Robolectric tests of signing in. With no saved session the launcher shows the sign-in screen,
 * and MainActivity sends the user back to it. Once signIn has stored a session, LoginActivity
 * forwards to MainActivity and finishes itself. scan() plays the whole QR path: it taps the
 * button, launches the captured intent as a zxing CaptureActivity, and feeds it a frame built from
 * a generated QR image or presses Back. It then hands the capture's result back to the sign-in
 * screen by hand. A sign-in link can also arrive as a VIEW intent at a sign-in screen that is
 * already open.
 */
package in.melvevik.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import scanner.YuvFrame;

public class SignInTest extends AppTestCase {
    /**
     * The sign-in screen's entire text while no error is shown.
     */
    private static final String SIGN_IN = "Store Manager\nScan sign-in QR";

    @Test
    public void startShowsSignInUntilASessionIsSaved() {
        LoginActivity first = launch(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        assertEquals(SIGN_IN, screen(first));
        // With no session, the sign-in screen starts nothing by itself.
        assertNull(shadowOf(first).getNextStartedActivity());
        MainActivity noSession = launch(MainActivity.class, new Intent());
        assertEquals(LoginActivity.class.getName(), started(noSession).getComponent().getClassName());

        signIn("owner");
        LoginActivity again = launch(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        // The intent the sign-in screen started is launched by hand, since the test framework does
        // not run started activities.
        MainActivity main = launch(MainActivity.class, started(again));
        assertTrue(again.isFinishing());
        assertTrue(screen(main).startsWith("Kaveri Corner Store\nPriya Nair · Owner"));
    }

    @Test
    public void signInByQr() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        // Backing out of the camera leaves the sign-in screen unchanged and starts nothing.
        CaptureActivity capture = scan(login, null);
        assertEquals("QR_CODE", capture.getIntent().getStringExtra("SCAN_FORMATS"));
        assertEquals("Point the camera at the sign-in QR code", screen(capture));
        assertEquals(SIGN_IN, screen(login));
        assertNull(shadowOf(login).getNextStartedActivity());

        scan(login, "https://kaveri.example/menu");
        // A readable QR that is not a sign-in link keeps the user on the screen with an error
        // line.
        assertEquals("Store Manager\nThis is not a Store Manager sign-in link.\nScan sign-in QR", screen(login));

        assertEquals(Activity.RESULT_OK, shadowOf(scan(login, server.signInLink("staff"))).getResultCode());
        MainActivity main = launch(MainActivity.class, started(login));
        assertTrue(screen(main).startsWith("Kaveri Corner Store\nRavi Kumar · Staff"));
    }

    /** Taps scan, shows the code (null: presses Back) to the camera and hands the result back. */
    private static CaptureActivity scan(LoginActivity login, String text) throws Exception {
        click(login.getWindow().getDecorView(), "Scan sign-in QR");
        CaptureActivity capture = launch(CaptureActivity.class, started(login));
        if (text == null) {
            capture.onBackPressed();
        } else {
            // A 320 x 240 frame: 76,800 luma bytes followed by 38,400 interleaved chroma bytes,
            // 115,200 bytes in all.
            int w = 320, h = 240;
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
            byte[] nv21 = new byte[w * h * 3 / 2];
            // Chroma of 128 is neutral, so the frame is plain grey levels.
            Arrays.fill(nv21, (byte) 128);
            // The luma plane is row-major, so byte i is pixel (i % w, i / w); for example, i = 321
            // is (1, 1). Dark modules become 0 and light ones 255.
            for (int i = 0; i < w * h; i++) nv21[i] = (byte) (qr.get(i % w, i / w) ? 0 : 255);
            capture.onPreviewFrame(new YuvFrame(nv21, w, h), 0);
        }
        // Polled because the capture screen finishes only once it has decoded a code or been
        // cancelled.
        await(capture::isFinishing);
        // Robolectric's receiveResult looks up the request that started this capture intent and
        // calls the sign-in screen's onActivityResult with the capture's result code and data.
        shadowOf(login).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return capture;
    }

    @Test
    public void signInByLinkArrivingAtTheOpenSignInScreen() {
        // setup() takes the screen through to resumed, so the link arrives through newIntent at an
        // open screen rather than as a fresh launch.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        login.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(server.signInLink("host"))));
        MainActivity main = launch(MainActivity.class, started(login.get()));
        assertTrue(screen(main).startsWith("Tamarind Table\nMeera Iyer · Host"));
    }
}
