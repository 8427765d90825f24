/*
 * Carries four unrelated jobs, and what owner, primary and secondary mean depends on mode. Mode 0
 * logs in off the main thread and posts the outcome to the login screen's handler. Mode 1 renders
 * a fetched order and its audit log into the order screen on the main thread, and mode 2 reports a
 * bookings load error. Any other mode starts emoji font metadata loading on a supplied executor.
 * Each mode casts the three fields to its own types, so a mismatched mode fails with a
 * ClassCastException.
 */
package app.manager.tasks;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import app.screens.BookingsFragment;

import client.ApiClient;
import client.ApiRequestOptions;

import in.melvevik.manager.LoginActivity;
import in.melvevik.manager.MainActivity;
import in.melvevik.manager.OrderDetailActivity;
import in.melvevik.manager.api.model.AuditEntry;
import in.melvevik.manager.api.model.OrderDetail;
import in.melvevik.manager.R;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import app.api.ApiException;

import org.json.JSONException;

import session.Session;

import support.SupportBridge;

import core.UiTask;

import compat.ContextColors;
import util.Formatter;

public final class ScreenLoadRunnable implements Runnable {
  public final Object owner;
  public final Object primary;
  public final Object secondary;
  public final int mode;

  public ScreenLoadRunnable(Object owner, Object primary, Object secondary, int mode) {
    this.mode = mode;
    this.owner = owner;
    this.primary = primary;
    this.secondary = secondary;
  }

  @Override public final void run() {
    if (this.mode == 0) {
      final String store = (String) this.primary;
      final String token = (String) this.secondary;
      final LoginActivity activity = (LoginActivity) this.owner;
      final Handler handler = activity.handler;

      try {
        Session session = ApiClient.login(store, token);
        if (session.token != null && !session.token.isEmpty()) {
          // Saving happens before the follow-up is posted, so the session is stored by the time
          // the login screen finishes.
          activity.sessionStore.save(session);
          // The 0 passed here is Context.MODE_PRIVATE.
          activity.getSharedPreferences("melvevik_manager_login", 0)
              .edit()
              .putString("last_store", session.baseUrl)
              .apply();
          handler.post(new LoginFollowUpRunnable(activity, 0));
        } else {
          // A response without a token becomes an ApiException inside the try. It is then caught
          // just below and takes the same path as a server error, UiTask mode 5.
          throw new ApiException(500, "no_token", "The store did not return a device token.");
        }
      } catch (ApiException ex) {
        handler.post(new UiTask(activity, 5, ex));
      } catch (IOException | JSONException e) {
        // Network and JSON failures show the generic connection error via LoginFollowUpRunnable
        // mode 1.
        handler.post(new LoginFollowUpRunnable(activity, 1));
      }
    } else if (this.mode == 1) {
      OrderDetailActivity activity = (OrderDetailActivity) this.owner;
      OrderDetail order = (OrderDetail) this.primary;
      List<AuditEntry> audit = (List<AuditEntry>) this.secondary;
      // Clearing first makes a repeated render replace the sections rather than append to them.
      activity.sectionContainer.removeAllViews();
      // The toolbar title is set only when a support action bar exists, while the header section
      // shows the order number either way.
      if (activity.getSupportBar() != null) {
        activity.getSupportBar().setTitle("Order #" + order.summary.number);
      }

      ViewGroup header = activity.addSection("Order #" + order.summary.number);
      LinearLayout badgeRow = new LinearLayout(activity);
      badgeRow.setOrientation(LinearLayout.HORIZONTAL);
      badgeRow.setGravity(Gravity.CENTER_VERTICAL);
      // statusBadge is stored on the activity rather than in a local, and each render replaces it
      // with a new view.
      activity.statusBadge = new TextView(activity);
      activity.statusBadge.setText(order.summary.statusLabel);
      activity.statusBadge.setTextColor(ContextColors.getColor(activity, R.color.status_text));
      activity.statusBadge.setBackgroundColor(Formatter.statusColor(activity, order.summary.status));
      activity.statusBadge.setPadding(activity.dp(10), activity.dp(4), activity.dp(10), activity.dp(4));
      activity.statusBadge.setTextSize(12.0f);
      badgeRow.addView(activity.statusBadge);
      TextView amount = new TextView(activity);
      amount.setText(Formatter.formatPaise(order.summary.totalPaise));
      amount.setTextSize(22.0f);
      amount.setTypeface(null, Typeface.BOLD);
      amount.setPadding(activity.dp(12), 0, 0, 0);
      badgeRow.addView(amount);
      header.addView(badgeRow);
      String dateText = Formatter.formatDate(order.summary.dateCreated);
      StringBuilder
          paymentBuilder =
          (new StringBuilder()).append(dateText).append(" \u00b7 ").append(order.summary.paymentTitle);
      // Cash on delivery adds a third part. For example, a confirmed COD order reads "<date> ·
      // <payment title> · cash confirmed", while a non-COD order gets no suffix.
      String suffix;
      if (order.summary.cod) {
        String codText;
        if (order.summary.codConfirmed) {
          codText = " \u00b7 cash confirmed";
        } else {
          codText = " \u00b7 cash pending";
        }

        suffix = codText;
      } else {
        suffix = "";
      }

      String paymentLine = paymentBuilder.append(suffix).toString();
      header.addView(activity.createDetailText(paymentLine));
      ViewGroup customerSection = activity.addSection("Customer");
      // An empty contact name is shown as Guest.
      customerSection.addView(activity.createHeading(order.contact.name.isEmpty() ? "Guest" : order.contact.name));
      if (!order.contact.phone.isEmpty()) {
        customerSection.addView(activity.createDetailText("Phone: " + order.contact.phone));
      }

      if (!order.contact.email.isEmpty()) {
        customerSection.addView(activity.createDetailText("Email: " + order.contact.email));
      }

      // Masked contacts get an extra note from a string resource, shown alongside any phone or
      // email lines.
      if (order.contact.masked) {
        customerSection.addView(activity.createDetailText(activity.getString(R.string.contact_hidden)));
      }

      // Contact buttons share one row equally, and that row is added only if at least one link exists.
      LinearLayout contactRow = new LinearLayout(activity);
      contactRow.setOrientation(LinearLayout.HORIZONTAL);
      if (!order.contact.phoneLink.isEmpty()) {
        // A width of 0 with weight 1 divides the row evenly, so one link button fills it and two
        // buttons take half each.
        contactRow.addView(activity.createButton(activity.getString(R.string.call), new OrderActionListener(activity, order, 0)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
      }

      if (!order.contact.emailLink.isEmpty()) {
        contactRow.addView(activity.createButton(activity.getString(R.string.email), new OrderActionListener(activity, order, 1)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
      }

      if (contactRow.getChildCount() > 0) {
        customerSection.addView(contactRow);
      }

      ViewGroup itemsSection = activity.addSection("Items");
      Iterator itemIterator = order.items.iterator();

      while (itemIterator.hasNext()) {
        OrderDetail.Item item = (OrderDetail.Item) itemIterator.next();
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Each line reads quantity × name, with the SKU in parentheses only when present, for
        // example "2 × Mug (M-01)".
        View name = activity.createDetailText(
            item.quantity + " \u00d7 " + item.name + (item.sku.isEmpty() ? "" : " (" + item.sku + ")"));
        // The name takes all leftover width, which pushes the price to the end of the row.
        name.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        TextView price = activity.createHeading(Formatter.formatPaise(item.totalPaise));
        row.addView(name);
        row.addView(price);
        itemsSection.addView(row);
      }

      StringBuilder
          summary =
          (new StringBuilder()).append("Subtotal ").append(Formatter.formatPaise(order.subtotalPaise));
      String shippingText;
      // Shipping and refund parts appear only when positive. With no shipping and a refund, the
      // line reads "Subtotal … · Refunded …".
      if (order.shippingPaise > 0L) {
        shippingText = " \u00b7 Shipping " + Formatter.formatPaise(order.shippingPaise);
      } else {
        shippingText = "";
      }

      summary = summary.append(shippingText);
      String refundText;
      if (order.refundedPaise > 0L) {
        refundText = " \u00b7 Refunded " + Formatter.formatPaise(order.refundedPaise);
      } else {
        refundText = "";
      }

      itemsSection.addView(activity.createDetailText(summary.append(refundText).toString()));
      String address = order.shipping.oneLine();
      // The delivery section is shown only when the one-line address is non-empty, and its heading
      // joins the first and last name with a space.
      if (!address.isEmpty()) {
        ViewGroup shipSection = activity.addSection("Delivery address");
        shipSection.addView(activity.createHeading(order.shipping.firstName + " " + order.shipping.lastName));
        shipSection.addView(activity.createDetailText(address));
      }

      // The Actions section is created when any of the three order feature flags is on. Each
      // button below has its own condition, so the section may end up with no buttons.
      if (activity.hasFeature("melvevik_orders_transition")
          || activity.hasFeature("melvevik_cod_confirm")
          || activity.hasFeature("melvevik_refund")) {
        ViewGroup actions = activity.addSection("Actions");
        Iterator statusIterator = order.allowedStatuses.iterator();

        while (statusIterator.hasNext()) {
          String allowedStatus = (String) statusIterator.next();
          // Adds one button for each status the order may move to, labelled by formatStatus and
          // handled by OrderMenuListener mode 0.
          actions.addView(activity.createButton(activity.formatStatus(allowedStatus), new OrderMenuListener(activity, 0, allowedStatus)));
        }

        // Mark received is offered only for an unconfirmed COD order, and only when the
        // COD-confirm feature is on.
        if (order.summary.cod && !order.summary.codConfirmed && activity.hasFeature("melvevik_cod_confirm")) {
          actions.addView(activity.createButton(activity.getString(R.string.mark_received), new OrderActionListener(activity, order, 2)));
        }

        // A refund needs the refund feature, a positive refundable amount and a paid order, and
        // the button label shows the refundable amount.
        if (activity.hasFeature("melvevik_refund")
            && order.refundablePaise > 0L
            && order.isPaid()) {
          actions.addView(
              activity.createButton(activity.getString(R.string.record_refund) + " (" + Formatter.formatPaise(order.refundablePaise) + ")", new OrderActionListener(activity, order, 3)));
        }

        // If the group has no children, it is taken back out of the container so that no empty
        // Actions section remains.
        if (actions.getChildCount() == 0) {
          activity.sectionContainer.removeView(actions);
        }
      }

      if (!order.notes.isEmpty()) {
        ViewGroup notesSection = activity.addSection("Notes");

        // Only the first four notes are shown, and system notes get no bullet.
        for (int index = 0; index < Math.min(4, order.notes.size()); ++index) {
          OrderDetail.Note note = order.notes.get(index);
          notesSection.addView(activity.createDetailText((note.system ? "" : "\u2022 ") + note.content));
        }
      }

      if (!audit.isEmpty()) {
        ViewGroup auditSection = activity.addSection("Activity");

        // Only the first five audit entries are listed, and each gets its amount appended only
        // when that amount is positive.
        for (int index = 0; index < Math.min(5, audit.size()); ++index) {
          AuditEntry entry = audit.get(index);
          String amountText;
          if (entry.amountPaise > 0L) {
            amountText = " \u00b7 " + Formatter.formatPaise(entry.amountPaise);
          } else {
            amountText = "";
          }

          auditSection.addView(activity.createDetailText(entry.label() + " \u00b7 " + entry.userName + amountText));
        }
      }

      // Loading is turned off only after every section has been built.
      activity.setLoading(false);
    } else if (this.mode == 2) {
      BookingsFragment fragment = (BookingsFragment) this.owner;
      // The error is reported only while the fragment is still attached; otherwise the result is
      // dropped.
      if (fragment.isAdded()) {
        fragment.refresh.setRefreshing(false);
        String message = ((Exception) this.secondary).getMessage();
        ((MainActivity) this.primary).showToast(message);
      }

    } else {
      // In this mode, owner is the request options, primary is the callback and secondary is the
      // executor.
      ApiRequestOptions options = (ApiRequestOptions) this.owner;
      SupportBridge callback = (SupportBridge) this.primary;
      ThreadPoolExecutor executor = (ThreadPoolExecutor) this.secondary;

      try {
        EmojiCompat.Config config = SupportBridge.createFontConfig((Context) options.context);
        // A null config is turned into an exception so that it takes the same failure path as any
        // other error.
        if (config == null) {
          throw new RuntimeException(
              "EmojiCompat font provider not available on this device.");
        }

        FontRequestEmojiCompatConfig.FontRequestMetadataLoader loader =
            (FontRequestEmojiCompatConfig.FontRequestMetadataLoader) config.metadataLoader;
        // The loader's executor is swapped under its own lock.
        synchronized (loader.lock) {
          loader.executor = executor;
        }
        // Loading starts only after the executor swap, so the loader runs on the supplied
        // executor.
        config.metadataLoader.load(new EmojiCompat.MetadataRepoLoaderCallback(callback, executor));
      } catch (Throwable e) {
        // Any Throwable, including a failed cast, is reported to the callback, and the executor is
        // shut down so it accepts no further work.
        callback.onLoadFailed(e);
        executor.shutdown();
      }
    }
  }
}
