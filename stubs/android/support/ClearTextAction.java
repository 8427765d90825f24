// Stand-in for Material's clear-text end icon of a text field; no field of this app has one.
package support;

import android.widget.EditText;

public class ClearTextAction {
    public EditText editText;

    public void refresh() {
    }
}
