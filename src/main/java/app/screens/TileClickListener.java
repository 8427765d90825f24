/*
 * Opens the dashboard list for one tile: index 0 opens devices, 1 audit, 2 team, and any other
 * value commerce. Each passes its title string resource, which openList resolves.
 */
package app.screens;

import android.view.View;

import in.melvevik.manager.R;

public final class TileClickListener implements View.OnClickListener {
    public final int index;
    public final DashboardFragment dashboard;

    public TileClickListener(DashboardFragment dashboard, int index) {
        this.index = index;
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0 -> dashboard.openList("devices", R.string.dash_devices);
            case 1 -> dashboard.openList("audit", R.string.dash_audit);
            case 2 -> dashboard.openList("team", R.string.dash_team);
            default -> dashboard.openList("commerce", R.string.dash_commerce);
        }
    }
}
