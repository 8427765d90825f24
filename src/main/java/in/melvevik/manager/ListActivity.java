/*
 * Shows one list from the signed-in site's API in a RecyclerView inside a swipe-to-refresh
 * container. onCreate sends the user to login when no session is stored. Otherwise it builds an
 * ApiClient from the session's base URL and token, reads the mode, wires toolbar insets and the
 * adapter, and starts the first load. startLoading shows the spinner and runs a ListLoadRunnable
 * on a new thread, while loadItems makes blocking API calls and maps each response to ListItem
 * rows. The handler is bound to the main looper, so work posted through it runs on the UI thread.
 */
package in.melvevik.manager;

import util.Formatter;

import client.ApiClient;
import client.ApiRequestOptions;

import store.SessionStore;

import app.api.ApiException;

import session.SecureSessionStorage;
import session.Session;

import insets.InsetsListenerSupport;
import insets.InsetsRequestSupport;

import app.manager.tasks.ListLoadRunnable;
import app.manager.tasks.RefreshCallback;

import app.screens.ListItem;
import app.screens.MultiTypeAdapter;

import ui.ToolbarInsetsListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import compat.CompatActivity;

import in.melvevik.manager.api.model.AuditEntry;
import in.melvevik.manager.api.model.Device;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One list screen: devices, team members, audit entries or commerce contracts, chosen by the "mode" extra. */
public class ListActivity extends CompatActivity {
    public ApiClient api;
    /**
     * Matched in loadItems against team, audit and commerce; any other value, including the
     * devices default, loads the device list.
     */
    public String mode;
    public SwipeRefreshLayout swipeRefresh;
    public TextView statusText;
    public MultiTypeAdapter adapter;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Session session = new SessionStore(this).load();
        if (session == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            // Returns so that nothing below runs without a session or an api client.
            return;
        }
        api = new ApiClient(session.baseUrl, session.token);
        mode = getIntent().getStringExtra("mode");
        if (mode == null) mode = "devices";

        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportToolbar(toolbar);
        if (getSupportBar() != null) {
            getSupportBar().setDisplayHomeAsUpEnabled(true);
            getSupportBar().setTitle(getIntent().getStringExtra("title"));
        }
        swipeRefresh = findViewById(R.id.swipe_refresh);
        statusText = findViewById(R.id.status_text);

        View root = findViewById(android.R.id.content);
        InsetsListenerSupport.setOnApplyWindowInsetsListener(root, new ToolbarInsetsListener(toolbar, null));
        // Asks for a new insets pass so the listener just set receives the current values.
        InsetsRequestSupport.requestApplyInsets(root);

        RecyclerView list = findViewById(R.id.item_list);
        adapter = new MultiTypeAdapter(new RefreshCallback(this));
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // The adapter and pull-to-refresh each get their own RefreshCallback on this activity.
        swipeRefresh.setOnRefreshListener(new RefreshCallback(this));
        startLoading();
    }

    @Override
    public final boolean onNavigateUpPressed() {
        finish();
        return true;
    }

    /**
     * Makes blocking network calls, so it belongs off the main thread; API, I/O and JSON errors
     * propagate to the caller. Each row carries a title, subtitle, detail and payload.
     */
    public final ArrayList loadItems() throws ApiException, IOException, JSONException {
        ArrayList list = new ArrayList();
        switch (mode) {
            case "team": {
                JSONObject r = api.getJson("/wp-json/brightdesk-console/v1/staff", new ApiRequestOptions(8));
                JSONArray items = r.optJSONArray("items");
                // A missing items array, or entries that are not objects, yield no rows rather
                // than an error. optLong gives 0 for a missing id.
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject j = items.optJSONObject(i);
                    if (j == null) continue;
                    list.add(new ListItem(
                            j.optString("display_name"),
                            j.optString("role") + " · " + j.optString("email"),
                            "Tap to revoke all devices for this team member",
                            j.optLong("id")));
                }
                break;
            }
            case "audit":
                for (AuditEntry e : AuditEntry.list(api.getAudit(null).optJSONArray("items"))) {
                    // The detail joins the object reference, the formatted amount and the details.
                    // For example, type order and id 42 with no amount or details give order #42.
                    list.add(new ListItem(
                            e.label(),
                            Formatter.formatTime(e.createdAt) + " · " + e.userName,
                            (e.objectType.isEmpty() ? "" : e.objectType + " #" + e.objectId)
                                    + (e.amountPaise > 0 ? " · " + Formatter.formatPaise(e.amountPaise) : "")
                                    + (e.details.isEmpty() ? "" : "\n" + e.details),
                            e));
                }
                break;
            case "commerce": {
                JSONObject r = api.getJson("/wp-json/brightdesk-console/v1/integrations/commerce", new ApiRequestOptions(8));
                // A missing or non-boolean available field counts as not installed. The summary
                // row always comes first with a null payload, followed by one row per missing
                // contract whose payload is its JSON object.
                boolean available = r.optBoolean("available", false);
                list.add(new ListItem("brightdesk-shop/v1",
                        available ? "Installed" : "Not installed on this site",
                        available ? "Contracts detected" : "Contract gaps are reported per endpoint below",
                        null));
                JSONArray missing = r.optJSONArray("missing_contracts");
                for (int i = 0; missing != null && i < missing.length(); i++) {
                    JSONObject j = missing.optJSONObject(i);
                    if (j == null) continue;
                    list.add(new ListItem(j.optString("method") + " " + j.optString("route"),
                            "Missing endpoint", j.optString("purpose"), j));
                }
                break;
            }
            default: {
                JSONObject r = api.getJson("/wp-json/brightdesk-console/v1/devices", new ApiRequestOptions(8));
                for (Device d : Device.list(r.optJSONArray("items"))) {
                    // Revoked takes precedence over current.
                    String status = d.revoked ? "Revoked" : d.current ? "This device" : "Active";
                    list.add(new ListItem(d.label, d.userName + " · " + status,
                            d.platform + " " + d.appVersion + " · last seen " + Formatter.formatTime(d.lastSeenAt), d));
                }
                break;
            }
        }
        return list;
    }

    public final void startLoading() {
        // The spinner turns on before the thread starts so that it covers the whole load. The
        // thread is named after the mode, for example list-audit.
        swipeRefresh.setRefreshing(true);
        new Thread(new ListLoadRunnable(this, 3), "list-" + mode).start();
    }

    public final void showToast(String message) {
        // A null message falls back to the generic network error text.
        Toast.makeText(this, message == null ? getString(R.string.error_network) : message, Toast.LENGTH_LONG).show();
    }

    /**
     * If secure storage throws, the error is logged and the stored session stays in place, but the
     * user still goes to login. The flags clear the task so that back cannot return here.
     */
    public final void signOut() {
        SecureSessionStorage ss = new SecureSessionStorage(this);
        SharedPreferences prefs = null;
        try { prefs = ss.get(); }
        catch (RuntimeException e) {
            Log.e("BrightdeskSession", "Secure storage unavailable; session will not persist", e);
        }
        if (prefs != null) prefs.edit().remove("session_json").apply();

        Intent login = new Intent(this, LoginActivity.class);
        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(login);
        finish();
    }

}
