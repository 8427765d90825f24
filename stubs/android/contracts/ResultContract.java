// Stand-in for AndroidX's ActivityResultContract as the QR scanner library's scan contract (kind 0).
package contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.results.ResultHolder;

import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.Map;

import scan.ScanResult;
import scan.ScanOptions;

public class ResultContract {
    public final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }

    // The capture activity's intent: formats and every option as extras.
    public Intent createIntent(Context context, Object input) {
        ScanOptions options = (ScanOptions) input;
        Intent intent = new Intent(context, CaptureActivity.class).setAction("com.google.zxing.client.android.SCAN");
        if (options.formats != null) {
            intent.putExtra("SCAN_FORMATS", String.join(",", options.formats));
        }
        for (Map.Entry<String, Object> e : options.extras.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Boolean) {
                intent.putExtra(e.getKey(), (Boolean) v);
            } else if (v instanceof Integer) {
                intent.putExtra(e.getKey(), (Integer) v);
            } else if (v instanceof String) {
                intent.putExtra(e.getKey(), (String) v);
            }
        }
        return intent;
    }

    public ScanResult parseResult(int resultCode, Intent data) {
        // Only the contents come back; the library's result also carries the format, raw bytes,
        // orientation and image path.
        return new ScanResult(resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra("SCAN_RESULT") : null);
    }

    // A scan always needs the capture activity: no synchronous result.
    public ResultHolder getSynchronousResult(Context context, Object input) {
        return null;
    }
}
