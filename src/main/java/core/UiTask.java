/*
 * Runs one small job chosen by an integer kind, with the target and payload cast to the types that
 * kind expects. Several kinds do network work and then post a follow-up to a Handler: kind 11
 * loads bookings and posts kind 12, and kind 14 loads a summary and posts kind 15 or 16. The
 * follow-up kinds copy results into adapters and views, and fragment kinds act only while the
 * fragment is added. Kind 1 turns a decoded barcode into a scan-result Intent, kind 17 schedules a
 * profile install, and any unlisted kind runs a wrapped Runnable and then releases a ScopedLock. A
 * kind paired with targets of the wrong types fails with a ClassCastException in run.
 */
package core;

import util.Formatter;

import client.ApiClient;
import client.ApiRequestOptions;

import scanner.BarcodeResultHandler;
import scanner.DecodeResult;
import scanner.RotatedFrame;
import scanner.YuvFrame;

import app.holders.OrderDetailHolder;

import app.manager.tasks.ListLoadRunnable;
import app.manager.tasks.ListResultRunnable;
import app.manager.tasks.ResultTask;
import app.manager.tasks.ScreenLoadRunnable;

import app.api.ApiException;

import app.screens.BookingsFragment;
import app.screens.ListItem;
import app.screens.MultiTypeAdapter;
import app.screens.OrdersFragment;
import app.screens.SummaryFragment;
import app.screens.UiCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import profile.AsyncHandlerFactory;
import profile.ProfileInstallTask;

import com.journeyapps.barcodescanner.CaptureActivity;

import executor.ScopedLock;

import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

import in.melvevik.manager.ListActivity;
import in.melvevik.manager.LoginActivity;
import in.melvevik.manager.MainActivity;
import in.melvevik.manager.OrderDetailActivity;
import in.melvevik.manager.api.model.Booking;
import in.melvevik.manager.api.model.Device;
import in.melvevik.manager.api.model.Summary;
import in.melvevik.manager.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A deferred call packed into three final fields, so one Runnable class can stand in for many
 * small callbacks posted to handlers or executors.
 */
public final class UiTask implements Runnable {
    /**
     * Picks the branch in run; any value outside 0 to 17 takes the lock-release default.
     */
    public final int kind;
    /**
     * The object acted on, such as an activity, fragment, holder or lock; its type depends on
     * kind.
     */
    public final Object target;
    /**
     * The data for the call, such as an exception, a list, a JSON response or a Context; its type
     * also depends on kind.
     */
    public final Object payload;

    public UiTask(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Each branch returns on its own, so no two kinds ever run for one task.
     */
    @Override
    public final void run() {
        Object receiver = this.target;
        Object argument = this.payload;
        switch (this.kind) {
            case 0:
                ((TypefaceCallback) receiver).onTypefaceLoaded((Typeface) argument);
                return;
            case 1: {
                // The barcode handler is reached through the owner field of the ApiRequestOptions
                // target.
                BarcodeResultHandler resultHandler = (BarcodeResultHandler) ((ApiRequestOptions) receiver).owner;
                boolean returnImagePath = resultHandler.returnImagePath;
                DecodeResult decodeResult = (DecodeResult) argument;
                CaptureActivity captureActivity = resultHandler.activity;
                String imagePath;
                // Image work happens only when the handler asks for a saved image; otherwise the
                // Intent carries no image path.
                if (returnImagePath) {
                    RotatedFrame frame = decodeResult.frame;
                    YuvFrame yuvFrame = frame.image;
                    Rect rect = new Rect(0, 0, yuvFrame.width, yuvFrame.height);
                    // The raw frame is wrapped as a YuvImage so it can be compressed to JPEG and
                    // then decoded back into a Bitmap.
                    YuvImage yuvImage = new YuvImage(yuvFrame.data, frame.imageFormat, yuvFrame.width, yuvFrame.height, null);
                    ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
                    yuvImage.compressToJpeg(rect, 90, jpegStream);
                    byte[] jpegBytes = jpegStream.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Sample size 2 halves each side of the decoded bitmap, so a 1280x720 frame
                    // becomes 640x360.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length, options);
                    int rotation = frame.rotation;
                    // A rotation of 0 keeps the decoded bitmap as is and skips the matrix copy.
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    }
                    try {
                        // createTempFile gives each capture a unique name in the activity's cache
                        // directory.
                        File file = File.createTempFile("barcodeimage", ".jpg", captureActivity.getCacheDir());
                        FileOutputStream fileStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileStream);
                        fileStream.close();
                        imagePath = file.getAbsolutePath();
                    } catch (IOException e) {
                        Log.w("BarcodeCapture", "Unable to create temporary file and store bitmap! " + e);
                        imagePath = null;
                    }
                } else {
                    imagePath = null;
                }
                // The action and extra keys follow the ZXing scan-intent format that callers read
                // back.
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.putExtra("SCAN_RESULT", decodeResult.result.getText());
                Result scanResult = decodeResult.result;
                intent.putExtra("SCAN_RESULT_FORMAT", scanResult.getBarcodeFormat().toString());
                byte[] rawBytes = scanResult.getRawBytes();
                // Raw bytes are added only when present and non-empty.
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }
                // Each metadata extra is added only when its key is present, so callers must treat
                // all of them as optional.
                Map metadata = scanResult.getResultMetadata();
                if (metadata != null) {
                    ResultMetadataType extensionKey = ResultMetadataType.UPC_EAN_EXTENSION;
                    if (metadata.containsKey(extensionKey)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(extensionKey).toString());
                    }
                    Number orientation = (Number) metadata.get(ResultMetadataType.ORIENTATION);
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                    }
                    String errorCorrectionLevel = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                    if (errorCorrectionLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel);
                    }
                    Iterable segments = (Iterable) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
                    if (segments != null) {
                        int segmentIndex = 0;
                        // Segments are numbered from 0, so two segments give the keys ending in _0
                        // and _1.
                        for (byte[] segment : (Iterable<byte[]>) segments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + segmentIndex, segment);
                            segmentIndex++;
                        }
                    }
                }
                if (imagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath);
                }
                // The result is set before the capture finishes so the caller receives it.
                captureActivity.setResult(Activity.RESULT_OK, intent);
                // Called after setResult so the Intent is already attached when the capture
                // closes.
                resultHandler.finishCapture();
                return;
            }
            case 2:
                Device device = (Device) argument;
                ListActivity listActivity = (ListActivity) receiver;
                Handler handler = listActivity.handler;
                // The revoke call's outcome maps to three posts: success and IO or JSON failures
                // use ListLoadRunnable with kinds 1 and 2, while an ApiException goes to
                // ListResultRunnable with the error.
                try {
                    listActivity.api.revokeDevice(device.id);
                    handler.post(new ListLoadRunnable(listActivity, 1));
                    return;
                } catch (ApiException e) {
                    handler.post(new ListResultRunnable(listActivity, e, 1));
                    return;
                } catch (IOException | JSONException e) {
                    handler.post(new ListLoadRunnable(listActivity, 2));
                    return;
                }
            case 3:
                JSONObject response = (JSONObject) argument;
                ListActivity revokeActivity = (ListActivity) receiver;
                // optInt gives 0 when the response has no revoked_count, so the toast then reads
                // "Revoked 0 device(s)."
                revokeActivity.showToast("Revoked " + response.optInt("revoked_count") + " device(s).");
                // Reloading after the toast shows the list without the revoked devices.
                revokeActivity.startLoading();
                return;
            case 4:
                ListActivity resultActivity = (ListActivity) receiver;
                MultiTypeAdapter listAdapter = resultActivity.adapter;
                ArrayList listItems = (ArrayList) argument;
                ArrayList listAdapterItems = listAdapter.items;
                // Clearing and then adding all replaces the adapter's contents, and one
                // notifyChanged afterwards redraws the whole list.
                listAdapterItems.clear();
                listAdapterItems.addAll(listItems);
                listAdapter.observable.notifyChanged();
                // Stops the pull-to-refresh spinner whether or not any items came back.
                resultActivity.swipeRefresh.setRefreshing(false);
                // The status text shows only for an empty list.
                resultActivity.statusText.setVisibility(listItems.isEmpty() ? View.VISIBLE : View.GONE);
                resultActivity.statusText.setText("Nothing to show here yet.");
                return;
            case 5:
                ApiException loginError = (ApiException) argument;
                LoginActivity loginActivity = (LoginActivity) receiver;
                // Loading is switched off before the error shows, so the screen does not stay busy
                // after a failure.
                loginActivity.setLoading(false);
                loginActivity.showError(loginError.getMessage());
                return;
            case 6:
                ApiException detailError = (ApiException) argument;
                OrderDetailActivity orderDetailActivity = (OrderDetailActivity) receiver;
                orderDetailActivity.setLoading(false);
                orderDetailActivity.showError(detailError.getMessage());
                return;
            case 7:
                // Shows the holder's API error on the activity the holder belongs to.
                OrderDetailHolder orderDetailHolder = (OrderDetailHolder) receiver;
                ApiException holderError = (ApiException) argument;
                orderDetailHolder.activity.showError(holderError.getMessage());
                return;
            case 8:
                // Same handling as kind 7: the error message goes to the holder's activity.
                OrderDetailHolder otherDetailHolder = (OrderDetailHolder) receiver;
                ApiException otherHolderError = (ApiException) argument;
                otherDetailHolder.activity.showError(otherHolderError.getMessage());
                return;
            case 9:
                // The error goes to the OrderDetailActivity held as the ResultTask's target.
                ResultTask resultTask = (ResultTask) receiver;
                ApiException taskError = (ApiException) argument;
                ((OrderDetailActivity) resultTask.target).showError(taskError.getMessage());
                return;
            case 10:
                ((MainActivity) receiver).showToast(((Exception) argument).getMessage());
                return;
            case 11:
                MainActivity mainActivity = (MainActivity) argument;
                BookingsFragment bookingsFragment = (BookingsFragment) receiver;
                Handler bookingsHandler = bookingsFragment.mainHandler;
                try {
                    ApiClient apiClient = mainActivity.api;
                    String statusFilter = bookingsFragment.statusFilter;
                    // The requested page holds at most 100 bookings, and the status filter is sent
                    // only when it is non-null and non-empty.
                    ApiRequestOptions requestOptions = new ApiRequestOptions(8);
                    requestOptions.addParam("limit", String.valueOf(100));
                    if (statusFilter != null && !statusFilter.isEmpty()) {
                        requestOptions.addParam("status", statusFilter);
                    }
                    // optJSONArray yields null when the response has no bookings key; that case
                    // gives an empty list, so kind 12 then shows the empty text.
                    JSONArray bookingArray = apiClient.getJson("/wp-json/example-shop/v1/bookings", requestOptions).optJSONArray("bookings");
                    ArrayList bookings = new ArrayList();
                    if (bookingArray != null) {
                        int index = 0;
                        while (index < bookingArray.length()) {
                            bookings.add(Booking.from(bookingArray.getJSONObject(index)));
                            index++;
                        }
                    }
                    // The parsed list goes back to the fragment as kind 12 through its main
                    // handler.
                    bookingsHandler.post(new UiTask(bookingsFragment, 12, bookings));
                    return;
                } catch (Exception e) {
                    bookingsHandler.post(new ScreenLoadRunnable(bookingsFragment, mainActivity, e, 2));
                    return;
                }
            case 12:
                BookingsFragment loadedBookingsFragment = (BookingsFragment) receiver;
                // Results that arrive after the fragment is detached are dropped.
                if (loadedBookingsFragment.isAdded()) {
                    ArrayList loadedBookings = (ArrayList) argument;
                    MultiTypeAdapter bookingsAdapter = loadedBookingsFragment.adapter;
                    ArrayList bookingAdapterItems = bookingsAdapter.items;
                    bookingAdapterItems.clear();
                    bookingAdapterItems.addAll(loadedBookings);
                    bookingsAdapter.observable.notifyChanged();
                    loadedBookingsFragment.refresh.setRefreshing(false);
                    loadedBookingsFragment.emptyText.setVisibility(loadedBookings.isEmpty() ? View.VISIBLE : View.GONE);
                    // The "pending" filter gets its own empty message; any other filter, or none,
                    // uses the general one.
                    loadedBookingsFragment.emptyText.setText("pending".equals(loadedBookingsFragment.statusFilter) ? R.string.bookings_empty_pending : R.string.bookings_empty);
                    return;
                }
                return;
            case 13:
                ApiException ordersError = (ApiException) argument;
                OrdersFragment ordersFragment = (OrdersFragment) receiver;
                // The fragment shows the error message itself.
                ordersFragment.showError(ordersError.getMessage());
                return;
            case 14:
                // An unauthorized ApiException goes to UiCallback with the error, any other
                // ApiException goes to kind 16, and IO or JSON failures go to UiCallback without
                // one.
                String query = (String) argument;
                SummaryFragment summaryFragment = (SummaryFragment) receiver;
                Handler summaryHandler = summaryFragment.mainHandler;
                MainActivity summaryHost = (MainActivity) summaryFragment.getActivity();
                // Left the screen before this ran: nothing to fetch or show.
                if (summaryHost == null) {
                    return;
                }
                try {
                    // A loaded summary goes back as kind 15.
                    Summary loadedSummary = summaryHost.api.fetchSummary(query);
                    summaryHandler.post(new UiTask(summaryFragment, 15, loadedSummary));
                    return;
                } catch (ApiException e) {
                    if (e.isUnauthorized()) {
                        summaryHandler.post(new UiCallback(summaryFragment, e));
                        return;
                    } else {
                        summaryHandler.post(new UiTask(summaryFragment, 16, e));
                        return;
                    }
                } catch (IOException | JSONException e) {
                    summaryHandler.post(new UiCallback(summaryFragment));
                    return;
                }
            case 15:
                SummaryFragment loadedSummaryFragment = (SummaryFragment) receiver;
                // Only an added fragment is updated, so a late result after leaving the screen
                // touches no views.
                if (loadedSummaryFragment.isAdded()) {
                    loadedSummaryFragment.progressBar.setVisibility(View.GONE);
                    TextView totalView = loadedSummaryFragment.totalText;
                    Summary summary = (Summary) argument;
                    // Amounts arrive in paise and go through Formatter.formatPaise; counts are
                    // shown as plain numbers.
                    totalView.setText(Formatter.formatPaise(summary.revenuePaise));
                    loadedSummaryFragment.ordersText.setText(String.valueOf(summary.ordersCount));
                    loadedSummaryFragment.cashToConfirmText.setText(String.valueOf(summary.pendingCodOrders));
                    loadedSummaryFragment.averageText.setText(Formatter.formatPaise(summary.averagePaise));
                    ArrayList productRows = new ArrayList();
                    for (Summary.TopProduct topProduct : summary.topProducts) {
                        // Each top product becomes one row, so a quantity of 3 reads "3 sold",
                        // with its revenue formatted and the product kept as the row's data.
                        productRows.add(new ListItem(topProduct.name, topProduct.quantity + " sold", Formatter.formatPaise(topProduct.revenuePaise), topProduct));
                    }
                    MultiTypeAdapter summaryAdapter = loadedSummaryFragment.adapter;
                    ArrayList summaryAdapterItems = summaryAdapter.items;
                    summaryAdapterItems.clear();
                    summaryAdapterItems.addAll(productRows);
                    summaryAdapter.observable.notifyChanged();
                    return;
                }
                return;
            case 16:
                SummaryFragment failedSummaryFragment = (SummaryFragment) receiver;
                // Being added means getActivity returns the host here, so the MainActivity cast
                // has an activity to act on.
                if (failedSummaryFragment.isAdded()) {
                    failedSummaryFragment.progressBar.setVisibility(View.GONE);
                    ((MainActivity) failedSummaryFragment.getActivity()).showToast(((ApiException) argument).getMessage());
                    return;
                }
                return;
            case 17:
                // On API 28 and up the main-looper handler comes from AsyncHandlerFactory; older
                // versions use a plain Handler.
                Handler mainHandler = Build.VERSION.SDK_INT >= 28 ? AsyncHandlerFactory.create(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // Runs the profile install task after a random delay of 5 to 6 seconds.
                mainHandler.postDelayed(new ProfileInstallTask((Context) argument, 0), new Random().nextInt(Math.max(1000, 1)) + 5000);
                return;
            default:
                // The default branch holds any kind not matched above.
                Runnable runnable = (Runnable) argument;
                ScopedLock scopedLock = (ScopedLock) receiver;
                try {
                    runnable.run();
                    return;
                } finally {
                    // In finally, so the lock is released even when the runnable throws.
                    scopedLock.release();
                }
        }
    }
}
