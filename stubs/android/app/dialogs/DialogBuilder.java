// Stand-in for AndroidX's AlertDialog.Builder: collects title, message and view in DialogParams and
// the buttons, then shows a framework AlertDialog.
package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.alert.DialogParams;

public class DialogBuilder {
    public final DialogParams params;
    private final AlertDialog.Builder builder;

    public DialogBuilder(Context context) {
        params = new DialogParams(context);
        builder = new AlertDialog.Builder(context);
    }

    /** A "Cancel" button that only closes the dialog. */
    public void addCancelButton() {
        builder.setNegativeButton(android.R.string.cancel, null);
    }

    public void setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textRes, listener);
    }

    /**
     * params are read only here, and the dialog returned is the framework's AlertDialog, not the
     * AndroidX one.
     */
    public AlertDialog show() {
        return builder.setTitle(params.title).setMessage(params.message).setView(params.view).show();
    }
}
