// Stand-in for AndroidX's ContextCompat.getColor: a colour resource resolved through the context's theme.
package compat;

import android.content.Context;

public final class ContextColors {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
