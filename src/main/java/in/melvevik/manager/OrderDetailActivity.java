/*
 * Displays one order: onCreate requires a stored session, builds an ApiClient from it, reads the
 * order id from the intent, sets up the toolbar and insets, then calls loadOrder, which shows the
 * progress bar and starts an OrderDetailRunnable on a separate thread. The public helpers build
 * the cards, headings, detail lines and buttons that fill sectionContainer. They touch views, so
 * they must run on the main thread, which is the thread mainHandler posts to.
 */
package in.melvevik.manager;

import compat.ContextColors;

import client.ApiClient;

import app.manager.tasks.OrderDetailRunnable;

import session.Session;

import insets.InsetsListenerSupport;
import insets.InsetsRequestSupport;

import store.SessionStore;

import ui.ToolbarInsetsListener;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import compat.CompatActivity;

/**
 * Shows a single order. The details load on a background thread and are laid out as cards.
 */
public class OrderDetailActivity extends CompatActivity {

    public static final String EXTRA_ORDER_ID = "order_id";

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Session session;
    public ApiClient apiClient;
    public long orderId;

    public LinearLayout sectionContainer;
    public ProgressBar progressBar;
    public TextView statusBadge;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a saved session the screen opens LoginActivity and returns before any view or
        // field is set, which leaves session null and makes hasFeature answer false.
        Session stored = new SessionStore(this).load();
        if (stored == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        this.session = stored;
        this.apiClient = new ApiClient(stored.baseUrl, stored.token);
        // A missing extra yields 0, so a launch without an order id still goes ahead with order 0;
        // for id 42 the title below reads "Order #42".
        this.orderId = getIntent().getLongExtra(EXTRA_ORDER_ID, 0L);

        setContentView(R.layout.activity_order_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportToolbar(toolbar);
        // getSupportBar can return null, so the title and up button are set only when a bar
        // exists.
        if (getSupportBar() != null) {
            getSupportBar().setDisplayHomeAsUpEnabled(true);
            getSupportBar().setTitle("Order #" + orderId);
        }

        sectionContainer = findViewById(R.id.sectionContainer);
        progressBar = findViewById(R.id.progressBar);

        View root = findViewById(android.R.id.content);
        ToolbarInsetsListener insetsListener = new ToolbarInsetsListener(toolbar, null);
        // The listener is attached before insets are requested, so the pass that the request
        // triggers reaches it.
        InsetsListenerSupport.setOnApplyWindowInsetsListener(root, insetsListener);
        InsetsRequestSupport.requestApplyInsets(root);

        loadOrder();
    }

    @Override
    public final boolean onNavigateUpPressed() {
        finish();
        return true;
    }

    public final void loadOrder() {
        // The progress bar is shown before the thread starts, so it is visible for the whole load.
        setLoading(true);
        new Thread(new OrderDetailRunnable(this, 0), "order-detail").start();
    }

    public final void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public final void showError(String message) {
        // A null message falls back to the generic network error string.
        Toast.makeText(this, message != null ? message : getString(R.string.error_network),
                Toast.LENGTH_LONG).show();
    }

    // ─── Capabilities ────────────────────────────────────────────────────────────

    public final boolean hasFeature(String feature) {
        // False when there is no session, otherwise whether the session's capabilities contain the
        // name.
        return session != null && session.capabilities.contains(feature);
    }

    // ─── View building ───────────────────────────────────────────────────────────

    public final LinearLayout addSection(String title) {
        // Each call appends a flat, outlined card to the end of sectionContainer, so sections
        // appear in call order; the returned inner column already holds the upper-case title, and
        // callers add their rows below it.
        MaterialCardView card = new MaterialCardView(this, null);
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardParams.bottomMargin = dp(10);
        card.setLayoutParams(cardParams);
        card.setCardBackgroundColor(ContextColors.getColor(this, R.color.surface));
        card.setRadius(dp(12));
        card.setStrokeColor(ContextColors.getColor(this, R.color.stroke_subtle));
        card.setStrokeWidth(dp(1));
        card.setCardElevation(0f);

        LinearLayout inner = new LinearLayout(this);
        inner.setOrientation(LinearLayout.VERTICAL);
        inner.setPadding(dp(16), dp(14), dp(16), dp(14));
        card.addView(inner);

        TextView header = new TextView(this);
        header.setText(title);
        header.setTextSize(12f);
        header.setTextColor(ContextColors.getColor(this, R.color.text_secondary));
        header.setAllCaps(true);
        header.setPadding(0, 0, 0, dp(6));
        inner.addView(header);

        sectionContainer.addView(card);
        return inner;
    }

    /**
     * Returns a detached bold 16sp line; the caller must add it to a section.
     */
    public final TextView createHeading(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(16f);
        view.setTextColor(ContextColors.getColor(this, R.color.text_primary));
        view.setTypeface(null, Typeface.BOLD);
        view.setPadding(0, dp(2), 0, dp(2));
        return view;
    }

    /**
     * Like createHeading but 13sp, regular weight and in the secondary colour.
     */
    public final TextView createDetailText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(13f);
        view.setTextColor(ContextColors.getColor(this, R.color.text_secondary));
        view.setPadding(0, dp(2), 0, dp(2));
        return view;
    }

    public final MaterialButton createButton(String text, View.OnClickListener onClick) {
        // The style attribute supplies the button's base look; the code then forces full width, an
        // 8dp top gap and text kept in its given case.
        MaterialButton button = new MaterialButton(this, null, R.attr.detailButtonStyle);
        button.setText(text);
        button.setAllCaps(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(8);
        button.setLayoutParams(params);
        button.setOnClickListener(onClick);
        return button;
    }

    public final String formatStatus(String status) {
        // status must not be null, since switching on a null String throws NullPointerException.
        switch (status) {
            case "delivered":
                return getString(R.string.mark_delivered);
            case "dispatched":
                return getString(R.string.mark_dispatched);
            case "out-for-delivery":
                return getString(R.string.mark_out_for_delivery);
            case "preparing":
                return getString(R.string.mark_preparing);
            default:
                // Checked first because charAt(0) below would throw on an empty string.
                if (status.isEmpty()) {
                    return "";
                }
                // Unknown statuses are made readable: "on-hold" becomes "on hold" and then "On
                // hold"; "ready_for_pickup" becomes "Ready for pickup".
                String readable = status.replace('-', ' ').replace('_', ' ');
                return Character.toUpperCase(readable.charAt(0)) + readable.substring(1);
        }
    }

    public final int dp(int value) {
        // Converts dp to pixels with rounding: at density 2.75, dp(10) is 27.5, which rounds to
        // 28, and dp(1) is 2.75, which rounds to 3.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
