/*
 * Pads the toolbar and the optional bottom navigation from the insets it is given, keeping their
 * other padding, and returns the same insets unchanged.
 */
package ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.insets.WindowInsetsWrapper;

import insets.OnApplyInsetsListener;

/** Pads the toolbar's top by the top inset and the bottom bar's bottom, when given, by the bottom inset. */
public final class ToolbarInsetsListener implements OnApplyInsetsListener {
    public final Toolbar toolbar;
    public final View bottomNav;

    public ToolbarInsetsListener(Toolbar toolbar, View bottomNav) {
        this.toolbar = toolbar;
        this.bottomNav = bottomNav;
    }

    @Override
    public WindowInsetsWrapper onApplyWindowInsets(View v, WindowInsetsWrapper insets) {
        // Set, not added, so a repeated pass does not grow the padding.
        toolbar.setPadding(toolbar.getPaddingLeft(), insets.getTop(), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        // A null bottom view is allowed, and then only the toolbar is padded.
        if (bottomNav != null) {
            bottomNav.setPadding(bottomNav.getPaddingLeft(), bottomNav.getPaddingTop(), bottomNav.getPaddingRight(), insets.getBottom());
        }
        // Nothing is consumed; the same wrapper goes back to the caller.
        return insets;
    }
}
