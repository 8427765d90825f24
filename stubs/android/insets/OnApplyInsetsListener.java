// Stand-in for AndroidX's OnApplyWindowInsetsListener: takes a view's wrapped insets, returns what its
// children get.
package insets;

import android.view.View;

import app.insets.WindowInsetsWrapper;

public interface OnApplyInsetsListener {
    WindowInsetsWrapper onApplyWindowInsets(View v, WindowInsetsWrapper insets);
}
