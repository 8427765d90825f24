/*
 * Runs one server write on a background thread and posts the outcome to the owning fragment's
 * main-looper Handler. For kind 0 it sends a JSON body holding the new status to the booking's
 * status endpoint. It then posts UiAction(3, fragment) on success, or UiTask(ui, 10, e) on any
 * exception. For any other kind it calls adjustStock on the activity's ApiClient and turns the
 * result into a StockResultHandler or StockErrorHandler code. The casts in run happen outside the
 * try blocks, so an argument set that does not match kind throws ClassCastException on the worker
 * thread.
 */
package app.screens;

import android.os.Handler;

import androidx.fragment.app.Fragment;

import client.ApiClient;
import events.UiAction;
import in.melvevik.manager.MainActivity;
import in.melvevik.manager.api.model.Booking;
import in.melvevik.manager.api.model.Product;
import app.api.ApiException;
import core.UiTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionTask implements Runnable {

    // 0 changes a booking's status; anything else adjusts a product's stock.
    public final int kind;
    public final Object payload;
    public final Fragment fragment;
    public final Object target;
    /**
     * Sent as the new booking status for kind 0; for other kinds it is passed to adjustStock as
     * the reason.
     */
    public final String status;

    /**
     * What each argument holds depends on kind. For 0, target is MainActivity, payload is a Booking
     * and fragment is a BookingsFragment. Otherwise target is a Product, payload an Integer
     * quantity and fragment a ProductsFragment.
     */
    public ActionTask(Fragment fragment, Object target, Object payload, String optionValue, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.target = target;
        this.payload = payload;
        this.status = optionValue;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                MainActivity ui = (MainActivity) target;
                Booking booking = (Booking) payload;
                String status = this.status;
                BookingsFragment fragment = (BookingsFragment) this.fragment;
                // Results go through the fragment's main-looper Handler because run executes on
                // the thread started in BookingsFragment.updateStatus.
                Handler mainHandler = fragment.mainHandler;
                try {
                    ApiClient api = ui.api;
                    long id = booking.id;
                    JSONObject body = new JSONObject();
                    body.put("status", status);
                    api.postJson("/wp-json/melvevik-manager/v1/bookings/" + id + "/status", body);
                    mainHandler.post(new UiAction(3, fragment));
                } catch (Exception e) {
                    mainHandler.post(new UiTask(ui, 10, e));
                }
            }
            default -> {
                Product productVal = (Product) target;
                Integer quantityVal = (Integer) payload;
                String reasonVal = this.status;
                ProductsFragment fragment = (ProductsFragment) this.fragment;
                Handler mainHandler = fragment.mainHandler;
                try {
                    // Unlike kind 0, the activity is read from the fragment at run time instead of
                    // arriving as target.
                    MainActivity ui = (MainActivity) fragment.getActivity();
                    ui.api.adjustStock(productVal.id, quantityVal, reasonVal);
                    mainHandler.post(new StockResultHandler(fragment, 0));
                } catch (ApiException e) {
                    if (e.isUnauthorized()) {
                        mainHandler.post(new StockResultHandler(fragment, e, 1));
                    } else {
                        mainHandler.post(new StockErrorHandler(fragment, e, 0));
                    }
                } catch (IOException | JSONException e) {
                    mainHandler.post(new StockResultHandler(fragment, 2));
                }
            }
        }
    }
}
