/*
 * Validates the amount-and-reason dialog. When both inputs pass, it converts the amount to paise
 * and starts a ResultTask for it on a background thread named order-action.
 */
package app.manager.tasks;

import android.content.DialogInterface;
import android.widget.EditText;

import in.melvevik.manager.OrderDetailActivity;

public final class AmountDialogListener implements DialogInterface.OnClickListener {
  public final OrderDetailActivity activity;
  public final EditText amountField;
  public final EditText reasonField;

  public AmountDialogListener(OrderDetailActivity activity, EditText amountField, EditText reasonField) {
    this.activity = activity;
    this.amountField = amountField;
    this.reasonField = reasonField;
  }

  @Override public final void onClick(DialogInterface d, int which) {
    OrderDetailActivity activity = this.activity;
    String amount = this.amountField.getText().toString().trim();
    String reason = this.reasonField.getText().toString().trim();
    // Both inputs are trimmed first, so a reason of "  ab " has length 2 and is rejected, and an
    // empty amount is rejected too.
    if (amount.isEmpty() || reason.length() < 3) {
      activity.showError("Enter an amount and a reason.");
    } else {
      long paise;
      try {
        // Converts rupees to whole paise by rounding. For example, "12.34" parses to 12.34, which
        // times 100 gives 1233.9999999999998 and rounds to 1234.
        paise = Math.round(Double.parseDouble(amount) * 100.0);
      } catch (NumberFormatException e) {
        activity.showError("Enter a valid amount.");
        return;
      }

      ResultTask actionTask = new ResultTask((int) paise, 0, activity, reason);
      (new Thread(actionTask, "order-action")).start();
    }
  }
}
