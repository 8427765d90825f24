/*
 * Routes clicks from several views through one listener class, with mode choosing the action and
 * target holding the object it acts on. Mode 0 starts a QR scan from the login screen, mode 1
 * empties a text field, mode 2 forwards the click to an icon action, and mode 3 flips a field
 * between masked and plain password text.
 */
package app.manager.tasks;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import in.melvevik.manager.LoginActivity;
import in.melvevik.manager.R;

import java.util.Arrays;

import scan.ScanOptions;

import support.ClearTextAction;
import support.IconAction;
import support.PasswordToggleAction;

public final class ActionClickListener implements View.OnClickListener {
  /**
   * Its runtime type must match the mode, or the cast in onClick throws a ClassCastException; for
   * example, a ClearTextAction paired with mode 0 throws.
   */
  public final Object target;
  public final int mode;

  public ActionClickListener(int mode, Object target) {
    this.mode = mode;
    this.target = target;
  }

  @Override public final void onClick(View v) {
    Object target = this.target;
    switch(this.mode) {
      case 0: {
        LoginActivity activity = (LoginActivity) target;
        ScanOptions holder = new ScanOptions();
        // Restricts the scanner to QR codes, and the prompt extra is added only for a non-null
        // string.
        holder.formats = Arrays.asList(new String[]{"QR_CODE"});
        String message = activity.getString(R.string.scan_prompt);
        if (message != null) {
          holder.extras.put("PROMPT_MESSAGE", message);
        }
        holder.extras.put("BEEP_ENABLED", false);
        holder.extras.put("SCAN_ORIENTATION_LOCKED", true);
        holder.extras.put("BARCODE_IMAGE_ENABLED", false);

        // A RuntimeException from launch, such as no activity being able to handle the scan, is
        // shown as a camera error instead of crashing the screen.
        try {
          activity.scanLauncher.launch(holder);
          return;
        } catch (RuntimeException e) {
          activity.showError(activity.getString(R.string.camera_unavailable));
          return;
        }
      }
      case 1: {
        ClearTextAction action = (ClearTextAction) target;
        EditText field = action.editText;
        if (field != null) {
          Editable text = field.getText();
          if (text != null) {
            text.clear();
          }

          // refresh runs whenever the field exists, even when its text was null, so the action
          // re-reads the field after every clear.
          action.refresh();
        }
        return;
      }
      case 2:
        ((IconAction) target).perform();
        return;
      case 3: {
        PasswordToggleAction host = (PasswordToggleAction) target;
        TextView field = host.editText;
        if (field == null) {
          return;
        }

        // The cursor position is saved first because changing the transformation method can move
        // it. It is put back only when it was valid, not -1.
        int selectionEnd = field.getSelectionEnd();
        // A field that is already masked becomes plain text. Any other method, including none,
        // becomes masked.
        if (host.editText != null
            && host.editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
          host.editText.setTransformationMethod(null);
        } else {
          host.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        if (selectionEnd >= 0) {
          host.editText.setSelection(selectionEnd);
        }

        host.refresh();
        return;
      }
      default:
        ((com.google.android.material.datepicker.l_2) target).L();
        throw null;
    }
  }
}
