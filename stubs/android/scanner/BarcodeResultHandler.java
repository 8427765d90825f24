// Stand-in for the QR scanner library's decoder and capture manager: decodes camera frames with ZXing core
// and hands a found code to UiTask kind 1, which returns it to the caller.
package scanner;

import android.content.Intent;
import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Looper;

import client.ApiRequestOptions;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.CaptureActivity;

import core.UiTask;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class BarcodeResultHandler {
    public final CaptureActivity activity;
    public boolean returnImagePath;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    public BarcodeResultHandler(CaptureActivity activity, Intent intent) {
        this.activity = activity;
        returnImagePath = intent.getBooleanExtra("BARCODE_IMAGE_ENABLED", false);
        String formats = intent.getStringExtra("SCAN_FORMATS");
        if (formats != null) {
            List<BarcodeFormat> list = new ArrayList<>();
            for (String name : formats.split(",")) {
                list.add(BarcodeFormat.valueOf(name.trim()));
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, list);
        }
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    // Decodes one NV21 frame; a frame with no code gives nothing.
    public void decode(YuvFrame frame, int rotation) {
        byte[] y = frame.data;
        int w = frame.width;
        int h = frame.height;
        if (rotation % 360 != 0) {
            // Turn the Y plane upright (90, 180 or 270 degrees clockwise).
            byte[] turned = new byte[w * h];
            boolean swap = rotation % 180 != 0;
            for (int row = 0; row < h; row++) {
                for (int col = 0; col < w; col++) {
                    int x = rotation == 90 ? h - 1 - row : rotation == 180 ? w - 1 - col : row;
                    int z = rotation == 90 ? col : rotation == 180 ? h - 1 - row : w - 1 - col;
                    turned[z * (swap ? h : w) + x] = y[row * w + col];
                }
            }
            y = turned;
            if (swap) {
                w = frame.height;
                h = frame.width;
            }
        }
        Result result;
        try {
            // The whole frame is decoded here; the library first crops it to the preview's framing
            // rectangle.
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(y, w, h, 0, 0, w, h, false))), hints);
        } catch (NotFoundException e) {
            return;
        }
        ApiRequestOptions holder = new ApiRequestOptions(0);
        holder.owner = this;
        DecodeResult decoded = new DecodeResult(result, new RotatedFrame(frame, rotation, ImageFormat.NV21));
        new Handler(Looper.getMainLooper()).post(new UiTask(holder, 1, decoded));
    }

    public void finishCapture() {
        activity.finish();
    }
}
