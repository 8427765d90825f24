// Stand-in for the QR scanner library's scan result: contents are null when the scan was cancelled.
package scan;

public final class ScanResult {
    public final String contents;

    public ScanResult(String contents) {
        this.contents = contents;
    }
}
