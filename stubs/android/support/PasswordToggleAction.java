// Stand-in for Material's password-toggle end icon of a text field; no field of this app has one.
package support;

import android.widget.EditText;

public class PasswordToggleAction {
    public EditText editText;

    public void refresh() {
    }
}
