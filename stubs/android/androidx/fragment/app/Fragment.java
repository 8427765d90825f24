// Stand-in for AndroidX's Fragment: a part of a screen whose view its host (compat.CompatActivity.showFragment)
// creates with onCreateView(), binds with onViewCreated() and drops on detach.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    /** The fragment's view while shown. */
    public View view;
    // Read from worker threads, so volatile.
    private volatile Activity host;

    /** Creates the view (not attached to container). */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** Binds the created view. */
    public void onViewCreated(View view) {
    }

    /** Attaches to host, or detaches (dropping the view) when host is null. */
    public void setHost(Activity host) {
        this.host = host;
        if (host == null) view = null;
    }

    /** The host activity, null when detached. */
    public Activity getActivity() {
        return host;
    }

    /** Added to a host. */
    public boolean isAdded() {
        // AndroidX also requires the fragment to be added in its manager; here any host counts.
        return host != null;
    }

    /** The context; throws when detached. */
    public Context requireContext() {
        Activity a = host;
        if (a == null) throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        return a;
    }

    /** The context, or null when detached. */
    public Context getContext() {
        return host;
    }

    public void startActivity(Intent intent) {
        requireContext().startActivity(intent);
    }
}
