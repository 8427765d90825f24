// Stand-in for the QR scanner library's scan result: contents are null when the scan was cancelled.
package scan;

import android.content.Intent;

public final class ScanResult {
    public final String contents;
    public final String formatName;
    public final Intent originalIntent;

    public ScanResult(String contents, String formatName, Intent originalIntent) {
        this.contents = contents;
        this.formatName = formatName;
        this.originalIntent = originalIntent;
    }
}
