/*
 * Adapts activity results, chip-group selections and bottom-bar selections onto one object,
 * casting target according to the callback that fires. A scan result passes its contents to the
 * login screen's link handler. A chip choice sets the summary's date filter and reloads it, and a
 * bar item swaps the main screen's fragment.
 */
package app.manager.tasks;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.screens.BookingsFragment;
import app.screens.DashboardFragment;
import app.screens.OrdersFragment;
import app.screens.ProductsFragment;
import app.screens.SummaryFragment;

import chips.CheckedChangeListener;

import com.google.android.material.navigation.NavigationBarView;

import in.melvevik.manager.LoginActivity;
import in.melvevik.manager.MainActivity;
import in.melvevik.manager.R;

import java.util.ArrayList;

import scan.ScanResult;

/**
 * One object serves three callback types; target must be a LoginActivity for onActivityResult and a
 * SummaryFragment for onCheckedChanged.
 */
public final class ResultCallbackAdapter
    implements androidx.activity.result.ActivityResultCallback, CheckedChangeListener, NavigationBarView.OnItemSelectedListener {
  public final Object target;

  public ResultCallbackAdapter(Object target) {
    this.target = target;
  }

  @Override
  public void onActivityResult(Object result) {
    ScanResult data = (ScanResult) result;
    LoginActivity activity = (LoginActivity) this.target;
    // A null result or null contents is ignored, so a scan that produced no text does nothing.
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
    // With nothing checked, the previous filter stays and no reload happens; otherwise only the
    // first checked id counts.
    if (checkedIds.isEmpty()) {
      return;
    }

    int id = (Integer) checkedIds.get(0);
    if (id == R.id.chip_7d) {
      fragment.dateFilter = "7d";
    } else if (id == R.id.chip_30d) {
      fragment.dateFilter = "30d";
    } else {
      fragment.dateFilter = "today";
    }

    fragment.loadSummary();
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    // Bottom bar of a MainActivity: shows the item's screen in the main container.
    if (!(this.target instanceof MainActivity)) {
      return false;
    }
    MainActivity activity = (MainActivity) this.target;
    int id = item.getItemId();
    Fragment f;
    // Each selection builds a new fragment, so reselecting an item recreates its screen.
    if (id == R.id.nav_activity) {
      f = new OrdersFragment();
    } else if (id == R.id.nav_refunds) {
      f = new SummaryFragment();
    } else if (id == R.id.nav_devices) {
      f = new ProductsFragment();
    } else if (id == R.id.nav_appointments) {
      f = new BookingsFragment();
    } else if (id == R.id.nav_more) {
      f = new DashboardFragment();
    } else {
      return false;
    }
    activity.showFragment(R.id.fragment_container, f);
    activity.currentFragment = f;
    // Returning true marks the item as selected. Returning false, for a non-main target or an
    // unknown item, leaves the bar unchanged.
    return true;
  }
}
