package app.manager.tasks;

import app.screens.SummaryFragment;

import callback.ResultHandler;

import chips.CheckedChangeListener;

import in.melvevik.manager.LoginActivity;

import java.util.ArrayList;

import scan.ScanResult;

/**
 * One object serves three callback types; target must be a LoginActivity for a() and a
 * SummaryFragment for onCheckedChanged.
 */
public final class ResultCallbackAdapter
    implements androidx.activity.result.b, CheckedChangeListener, ResultHandler {
  public final Object target;

  public ResultCallbackAdapter(Object target) {
    this.target = target;
  }

  @Override
  public void a(Object result) {
    ScanResult data = (ScanResult) result;
    int ignored = LoginActivity.DEFAULT_VALUE;
    LoginActivity activity = (LoginActivity) this.target;
    // A null result or null contents is ignored without feedback.
    if (data != null) {
      String url = data.contents;
      if (url != null) {
        activity.handleLink(url);
      }
    }

  }

  @Override
  public void onCheckedChanged(ArrayList checkedIds) {
    SummaryFragment fragment = (SummaryFragment) this.target;
    // No selection keeps the current filter and skips the reload.
    if (checkedIds.isEmpty()) {
      return;
    }

    // Only the first checked id counts; any unmatched id falls back to "today".
    int id = (Integer) checkedIds.get(0);
    if (id == 2131230833) {
      fragment.dateFilter = "7d";
    } else if (id == 2131230832) {
      fragment.dateFilter = "30d";
    } else {
      fragment.dateFilter = "today";
    }

    fragment.loadSummary();
  }
}
