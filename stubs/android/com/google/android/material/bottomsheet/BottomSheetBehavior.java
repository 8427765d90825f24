// Stand-in for Material's BottomSheetBehavior; this app shows no bottom sheet, so settling does nothing.
package com.google.android.material.bottomsheet;

import android.view.View;

public class BottomSheetBehavior {
    /**
     * Empty body: the library settles the sheet toward state; here nothing moves.
     */
    public void startSettling(View child, int state, boolean released) {
    }
}
