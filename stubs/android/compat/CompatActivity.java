// Stand-in for AndroidX's AppCompatActivity: the framework Activity with the Toolbar as its action bar,
// Up routed to onNavigateUpPressed(), a plain fragment host and the activity result registry.
package compat;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivityResultRegistry;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CompatActivity extends Activity {
    public final ComponentActivityResultRegistry activityResultRegistry = new ComponentActivityResultRegistry(this);
    public final AtomicInteger nextLocalRequestCode = new AtomicInteger();
    // The fragment shown in each container, by container id.
    private final HashMap<Integer, Fragment> shown = new HashMap<>();

    public void setSupportToolbar(Toolbar t) {
        setActionBar(t);
    }

    public ActionBar getSupportBar() {
        return getActionBar();
    }

    /** Up was pressed; true when handled. */
    public boolean onNavigateUpPressed() {
        return false;
    }

    @Override
    public boolean onNavigateUp() {
        return onNavigateUpPressed() || super.onNavigateUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && onNavigateUpPressed()) return true;
        return super.onOptionsItemSelected(item);
    }

    /** Replaces the fragment shown in the container: the old one is detached, f made, attached and bound. */
    public void showFragment(int containerId, Fragment f) {
        // Unlike a FragmentManager transaction, the swap happens at once, with no back stack and
        // no saved state.
        ViewGroup container = findViewById(containerId);
        Fragment old = shown.put(containerId, f);
        if (old != null) old.setHost(null);
        container.removeAllViews();
        f.setHost(this);
        View view = f.onCreateView(getLayoutInflater(), container);
        f.view = view;
        if (view != null) {
            container.addView(view);
            f.onViewCreated(view);
        }
    }

    @Override
    protected void onDestroy() {
        for (Fragment f : shown.values()) f.setHost(null);
        shown.clear();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!activityResultRegistry.dispatchResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
    }
}
