/*
 * Hosts the signed-in home screen, handing off to login when no session is stored. Otherwise it
 * builds an ApiClient from the session and titles the toolbar with the site name or base URL, plus
 * the user's name and role. It then wires bottom navigation and insets. The session's site type
 * decides which navigation items show and which one is selected first. Sign-out from the options
 * menu goes to the current fragment if it is Completable, while signOut clears the stored session
 * and its cached copy and restarts at login.
 */
package in.melvevik.manager;

import client.ApiClient;

import store.SessionStore;

import app.manager.tasks.Completable;
import app.manager.tasks.ResultCallbackAdapter;

import session.Session;

import ui.ToolbarInsetsListener;

import insets.InsetsListenerSupport;
import insets.InsetsRequestSupport;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import compat.CompatActivity;

/** Main screen after sign-in, with bottom navigation between sections. */
public class MainActivity extends CompatActivity {
    public SessionStore sessionStore;
    public Session session;
    public ApiClient api;
    public Toolbar toolbar;
    public Fragment currentFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionStore = new SessionStore(this);
        session = sessionStore.load();
        if (session == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            // Returns so that nothing below runs with a null session.
            return;
        }
        api = new ApiClient(session.baseUrl, session.token);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportToolbar(toolbar);
        if (getSupportBar() != null) {
            getSupportBar().setTitle(session.siteName.isEmpty() ? session.baseUrl : session.siteName);
            getSupportBar().setSubtitle(session.displayName + " · " + session.roleLabel());
        }

        BottomNavigationView bottomNav = findViewById(R.id.bottom_nav);
        bottomNav.setOnItemSelectedListener(new ResultCallbackAdapter(this));

        View root = findViewById(android.R.id.content);
        InsetsListenerSupport.setOnApplyWindowInsetsListener(root, new ToolbarInsetsListener(toolbar, bottomNav));
        // Asks for a new insets pass so the listener just set receives the current values.
        InsetsRequestSupport.requestApplyInsets(root);

        // Booking sites show only appointments; any other site type shows activity, refunds and
        // devices.
        boolean booking = "booking".equals(session.siteType);
        Menu menu = bottomNav.getMenu();
        MenuItem activity = menu.findItem(R.id.nav_activity);
        MenuItem refunds = menu.findItem(R.id.nav_refunds);
        MenuItem devices = menu.findItem(R.id.nav_devices);
        MenuItem appointments = menu.findItem(R.id.nav_appointments);
        // findItem returns null when the menu lacks an id, so each item is checked first.
        if (activity != null) activity.setVisible(!booking);
        if (refunds != null) refunds.setVisible(!booking);
        if (devices != null) devices.setVisible(!booking);
        if (appointments != null) appointments.setVisible(booking);
        // The initial selection is made only on a fresh create, so a recreated activity does not
        // reset the chosen section.
        if (savedInstanceState == null) bottomNav.setSelectedItemId(booking ? R.id.nav_appointments : R.id.nav_activity);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sign_out) {
            // The item counts as handled even when the fragment is not Completable.
            if (currentFragment instanceof Completable) {
                ((Completable) currentFragment).onCompleted();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final boolean hasFeature(String feature) {
        // Returns false when there is no session.
        return session != null && session.capabilities.contains(feature);
    }

    public final void signOut() {
        // Guards against repeat calls once the activity is already finishing.
        if (isFinishing()) return;
        if (sessionStore != null) {
            SharedPreferences prefs = sessionStore.preferences();
            if (prefs != null) prefs.edit().remove("session_json").apply();
            // Clears the cached copy as well as the stored JSON.
            sessionStore.cached = null;
        }
        Toast.makeText(this, R.string.signed_out, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(this, LoginActivity.class);
        // Clearing the task leaves login as the only screen, so back cannot reach any signed-in
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public final void showToast(String message) {
        Toast.makeText(this, message == null ? getString(R.string.error_network) : message, Toast.LENGTH_LONG).show();
    }

}
