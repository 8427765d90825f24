/*
 * Static helpers that turn raw values into what screens show. They cover paise as rupees, server
 * timestamps as short dates, order statuses as badge colours and theme attributes as colour ints,
 * plus an alpha blend of two ARGB colours.
 */
package util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import in.melvevik.manager.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Display formatting for money, the server's timestamps and status colours. */
public final class Formatter {

    private Formatter() {
    }

    /** Paise to rupees with the symbol and grouping: 129900 gives "₹1,299.00". */
    public static String formatPaise(long paise) {
        // BigDecimal with scale 2 divides by 100 exactly, with no float rounding. Locale.US fixes
        // comma grouping and a dot before the decimals.
        return "\u20b9" + String.format(Locale.US, "%,.2f", BigDecimal.valueOf(paise, 2));
    }

    /** "2026-12-16T14:05:00" gives "16 Dec 2026"; text that is not such a timestamp is shown as it is. */
    public static String formatDate(String timestamp) {
        return reformat(timestamp, "d MMM yyyy");
    }

    /** "2026-12-16T14:05:00" gives "16 Dec, 14:05"; text that is not such a timestamp is shown as it is. */
    public static String formatTime(String timestamp) {
        return reformat(timestamp, "d MMM, HH:mm");
    }

    private static String reformat(String timestamp, String pattern) {
        try {
            // Only this pattern, with no zone, is accepted. Parsing and formatting both use the
            // device's time zone, so the clock time is kept.
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(timestamp);
            return new SimpleDateFormat(pattern, Locale.US).format(date);
        } catch (ParseException | RuntimeException e) {
            return timestamp == null ? "" : timestamp;
        }
    }

    /** Badge colour for an order status: new work, work under way, done, and closed. */
    public static int statusColor(Context context, String status) {
        int color;
        // A null status is treated as empty and, like any status not listed, gets the new colour.
        switch (status == null ? "" : status) {
            case "preparing":
            case "dispatched":
            case "out-for-delivery":
                color = R.color.status_active;
                break;
            case "delivered":
            case "completed":
                color = R.color.status_done;
                break;
            case "cancelled":
            case "refunded":
            case "failed":
                color = R.color.status_closed;
                break;
            default:
                color = R.color.status_new;
        }
        return context.getColor(color);
    }

    /** The colour the view's theme gives the attribute, or 0 when the theme does not set it. */
    public static int themeColor(View view, int attr) {
        TypedValue value = new TypedValue();
        if (!view.getContext().getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        // A reference resolves to its resource's colour, while a literal colour comes in data.
        return value.resourceId != 0 ? view.getContext().getColor(value.resourceId) : value.data;
    }

    /** Lays overlay, at the given opacity on top of its own alpha, over base. */
    public static int blend(int base, int overlay, float alpha) {
        // The effective overlay alpha: a fully opaque overlay at alpha 0.5 gives a of 0.5.
        float a = alpha * (overlay >>> 24) / 255f;
        float baseAlpha = (base >>> 24) / 255f;
        float outAlpha = a + baseAlpha * (1 - a);
        // Both colours are transparent: returns 0 and avoids dividing by zero below.
        if (outAlpha == 0) {
            return 0;
        }
        int color = Math.round(outAlpha * 255) << 24;
        for (int shift = 16; shift >= 0; shift -= 8) {
            // Each of red, green and blue is weighted by its alpha share and divided by the result
            // alpha. White over opaque black at 0.5 gives 128 per channel.
            float channel = ((overlay >> shift & 0xFF) * a + (base >> shift & 0xFF) * baseAlpha * (1 - a)) / outAlpha;
            color |= Math.round(channel) << shift;
        }
        return color;
    }
}
