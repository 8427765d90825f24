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
     * Kind is fixed at 3; the style is stored in code.
     */
    public ResultTask(android.widget.TextView value, android.graphics.Typeface target, int style) {
        this.kind   = 3;
        this.value  = value;
        this.target = target;
        this.code   = style;
    }

    /**
     * Kind is fixed at 4; the sheet state is stored in code and passed on to startSettling.
     */
    public ResultTask(com.google.android.material.bottomsheet.BottomSheetBehavior target, android.view.View value, int state) {
        this.kind   = 4;
        this.target = target;
        this.value  = value;
        this.code   = state;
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
            androidx.activity.result.ActivityResultRegistry reg = (androidx.activity.ComponentActivityResultRegistry) target;
            String key = reg.rcToKey.get(code);
            // A request code with no key drops the result.
            if (key != null) {
                androidx.activity.result.ActivityResultRegistry.CallbackAndContract dispatchInfo = reg.keyToCallback.get(key);
                if (dispatchInfo != null) {
                    androidx.activity.result.ActivityResultCallback callback = dispatchInfo.callback;
                    // The callback runs only when the key was launched.
                    if (reg.launchedKeys.remove(key)) {
                        callback.onActivityResult(value);
                    }
                } else {
                    reg.pendingResults.remove(key);
                    reg.parsedPendingResults.put(key, value);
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
            ((androidx.activity.ComponentActivityResultRegistry) target).dispatchResult(code, android.app.Activity.RESULT_CANCELED, intent);
            return;
        }
        case 3: {
            android.graphics.Typeface style = (android.graphics.Typeface) target;
            ((android.widget.TextView) value).setTypeface(style, code);
            return;
        }
        default: {
            ((com.google.android.material.bottomsheet.BottomSheetBehavior) target).startSettling((android.view.View) value, code, false);
            return;
        }
        }
    }
}
