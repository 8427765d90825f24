package app.manager.tasks;

import app.api.ApiException;
import app.results.ResultHolder;
import core.UiTask;

import in.melvevik.manager.OrderDetailActivity;

import org.json.JSONException;

/** Runnable with several uses selected by kind: refund request, activity result dispatch, typeface and bottom sheet updates. */
public final class ResultTask implements Runnable {
    public final int    kind;
    public final Object target;
    public final int    code;
    public final Object value;

    public ResultTask(int code, int kind, Object target, Object value) {
        this.kind   = kind;
        this.target = target;
        this.code   = code;
        this.value  = value;
    }

    /**
     * Kind is fixed at 3, and the int parameter named kind is stored in code, where it becomes the
     * typeface style.
     */
    public ResultTask(android.widget.TextView value, android.graphics.Typeface target, int kind) {
        this.kind   = 3;
        this.value  = value;
        this.target = target;
        this.code   = kind;
    }

    /**
     * Kind is fixed at 4, and the int parameter named kind is stored in code and passed to E as
     * its second argument.
     */
    public ResultTask(com.google.android.material.bottomsheet.BottomSheetBehavior target, android.view.View value, int kind) {
        this.kind   = 4;
        this.target = target;
        this.value  = value;
        this.code   = kind;
    }

    @Override public final void run() {
        switch (kind) {
        case 0: {
            OrderDetailActivity a = (OrderDetailActivity) target;
            // The call runs on the calling thread, and every outcome is posted to mainHandler.
            // ApiException goes to UiTask kind 9, while I/O and JSON failures get the generic
            // failure message.
            try {
                a.apiClient.recordRefund(a.orderId, code, (String) value);
                a.mainHandler.post(new RefundRecordTask(this, 0));
            } catch (ApiException e) {
                a.mainHandler.post(new UiTask(this, 9, e));
            } catch (java.io.IOException | JSONException e) {
                a.mainHandler.post(new RefundRecordTask(this, 1));
            }
            return;
        }
        case 1: {
            // This local shadows the value field and holds the unwrapped result.
            Object value = ((ResultHolder) this.value).value;
            androidx.activity.result.g reg = (androidx.activity.g) target;
            String key = reg.a.get(code);
            // A request code with no key in reg.a drops the result.
            if (key != null) {
                androidx.activity.result.e_2 dispatchInfo = reg.e.get(key);
                if (dispatchInfo != null) {
                    androidx.activity.result.b callback = dispatchInfo.a;
                    // The callback runs only when reg.d.remove(key) returns true.
                    if (reg.d.remove(key)) {
                        callback.a(value);
                    }
                } else {
                    reg.g.remove(key);
                    reg.f.put(key, value);
                }
            }
            return;
        }
        case 2: {
            // The SendIntentException is wrapped in an intent and delivered as cancelled.
            android.content.Intent intent = new android.content.Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                            (android.content.IntentSender.SendIntentException) value);
            ((androidx.activity.g) target).a(code, android.app.Activity.RESULT_CANCELED, intent);
            return;
        }
        case 3: {
            android.graphics.Typeface style = (android.graphics.Typeface) target;
            ((android.widget.TextView) value).setTypeface(style, code);
            return;
        }
        default: {
            ((com.google.android.material.bottomsheet.BottomSheetBehavior) target).E((android.view.View) value, code, false);
            return;
        }
        }
    }
}
