// Stand-in for the QR scanner library's BarcodeResult: the ZXing result and the frame it came from.
package scanner;

import com.google.zxing.Result;

public final class DecodeResult {
    public final Result result;
    public final RotatedFrame frame;

    public DecodeResult(Result result, RotatedFrame frame) {
        this.result = result;
        this.frame = frame;
    }
}
