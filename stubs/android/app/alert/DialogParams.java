// Stand-in for AndroidX's AlertController.AlertParams: what a DialogBuilder's dialog shows.
package app.alert;

import android.content.Context;
import android.view.View;

/**
 * Holds only a title, message and view, unlike the library's params.
 */
public class DialogParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public View view;

    public DialogParams(Context context) {
        this.context = context;
    }
}
