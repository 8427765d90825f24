// Stand-in for AndroidX's ViewCompat.requestApplyInsets: asks for a new insets pass.
package insets;

import android.view.View;

public final class InsetsRequestSupport {
    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
