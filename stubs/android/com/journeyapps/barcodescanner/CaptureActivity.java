// Stand-in for the QR scanner library's capture screen: shows the prompt; its camera stand-in is
// onPreviewFrame, through which preview frames arrive for decoding.
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import scanner.BarcodeResultHandler;
import scanner.YuvFrame;

/**
 * No camera is opened; frames arrive only through calls to onPreviewFrame, while the library's
 * screen runs the camera itself.
 */
public class CaptureActivity extends Activity {
    private BarcodeResultHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView prompt = new TextView(this);
        prompt.setGravity(Gravity.CENTER);
        prompt.setText(getIntent().getStringExtra("PROMPT_MESSAGE"));
        setContentView(prompt);
        handler = new BarcodeResultHandler(this, getIntent());
    }

    // The camera: one NV21 preview frame and its rotation to upright.
    public void onPreviewFrame(YuvFrame frame, int rotation) {
        handler.decode(frame, rotation);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
