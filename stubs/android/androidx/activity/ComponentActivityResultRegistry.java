// Stand-in for AndroidX ComponentActivity's activity result registry: launches through the framework Activity.
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import app.manager.tasks.ResultTask;
import androidx.activity.result.ActivityResultRegistry;

import app.results.ResultHolder;

import contracts.ResultContract;

public class ComponentActivityResultRegistry extends ActivityResultRegistry {
    public final Activity activity;

    public ComponentActivityResultRegistry(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onLaunch(int requestCode, ResultContract contract, Object input) {
        Handler main = new Handler(Looper.getMainLooper());
        ResultHolder sync = contract.getSynchronousResult(activity, input);
        if (sync != null) {
            main.post(new ResultTask(requestCode, 1, this, sync));
            return;
        }
        Intent intent = contract.createIntent(activity, input);
        // Unlike AndroidX, which requests permissions itself and sends an IntentSenderRequest's
        // fill-in intent and flags, this stub starts permission intents as activities and sends no
        // fill-in or flags.
        if (!"androidx.activity.result.contract.action.INTENT_SENDER_REQUEST".equals(intent.getAction())) {
            activity.startActivityForResult(intent, requestCode);
            return;
        }
        // The request extra holds the IntentSender itself.
        IntentSender sender = intent.getParcelableExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST");
        try {
            activity.startIntentSenderForResult(sender, requestCode, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            main.post(new ResultTask(requestCode, 2, this, e));
        }
    }
}
