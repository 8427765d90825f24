/*
 * Fills the dashboard header from the activity's Session and wires four tiles and a sign-out
 * button. The devices, audit and team tiles are visible only when the activity reports the
 * matching feature; the commerce tile is always shown. Each tile gets a TileClickListener index,
 * and a click ends in openList, which launches ListActivity with a mode string and a resolved
 * title. The public Handler lets tasks such as LogoutTask post back to the main thread.
 */
package app.screens;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.melvevik.manager.ListActivity;
import in.melvevik.manager.MainActivity;
import in.melvevik.manager.R;

import session.Session;
import app.manager.tasks.OrderMenuListener;

public class DashboardFragment extends Fragment {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public final void onViewCreated(View view) {
        MainActivity activity = (MainActivity) getActivity();
        // Nothing is bound while getActivity() returns null.
        if (activity == null) return;
        Session session = activity.session;

        TextView name = view.findViewById(R.id.staff_name);
        TextView role = view.findViewById(R.id.staff_role);
        TextView site = view.findViewById(R.id.site_name);
        TextView version = view.findViewById(R.id.app_version);

        name.setText(session.displayName);
        role.setText(session.roleLabel() + " \u00b7 " + session.accountLabel());
        site.setText(session.siteName);
        version.setText("Store Manager 1.4.1 \u00b7 store " + session.storeId);

        View devices = view.findViewById(R.id.tile_devices);
        View audit = view.findViewById(R.id.tile_audit);
        View team = view.findViewById(R.id.tile_team);
        View commerce = view.findViewById(R.id.tile_commerce);

        // Hidden tiles use GONE, so they take no layout space. Their click listeners are still set
        // below, but a GONE view cannot be clicked.
        devices.setVisibility(
                activity.hasFeature("melvevik_devices_manage") ? View.VISIBLE : View.GONE);
        audit.setVisibility(
                activity.hasFeature("melvevik_audit_view") ? View.VISIBLE : View.GONE);
        team.setVisibility(
                activity.hasFeature("melvevik_staff_view") ? View.VISIBLE : View.GONE);

        // Indexes 0 to 3 select devices, audit, team and commerce in TileClickListener.
        devices.setOnClickListener(new TileClickListener(this, 0));
        audit.setOnClickListener(new TileClickListener(this, 1));
        team.setOnClickListener(new TileClickListener(this, 2));
        commerce.setOnClickListener(new TileClickListener(this, 3));
        view.findViewById(R.id.sign_out).setOnClickListener(new OrderMenuListener(this, 2, activity));
    }

    public final void openList(String module, int titleRes) {
        // Returns when there is no activity, because both the Intent and requireContext need an
        // attached fragment.
        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(), ListActivity.class);
        intent.putExtra("mode", module);
        // The title resource is resolved to text here, so ListActivity receives a string extra
        // rather than a resource id.
        String title = requireContext().getResources().getString(titleRes);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
