package app.insets;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import geometry.EdgeInsets;

import java.util.Objects;

/**
 * Wraps platform {@link WindowInsets} in an implementation chosen by API level.
 */
public final class WindowInsetsWrapper {

    /**
     * Chosen once, when the class loads: API 30 and up gets InsetsImplApi30's default, and every
     * older level gets InsetsImpl's.
     */
    public static WindowInsetsWrapper defaultInstance = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            ? InsetsImplApi30.defaultInsets
            : InsetsImpl.defaultInsets;
    public final InsetsImpl impl;

    public WindowInsetsWrapper(WindowInsets insets) {
        // Checks run newest first, so each device gets the newest implementation its level allows.
        // Anything below P falls through to InsetsImplLegacy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            impl = new InsetsImplApi30(this, insets);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            impl = new InsetsImplApi29(this, insets);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            impl = new InsetsImplApi28(this, insets);
        } else {
            impl = new InsetsImplLegacy(this, insets);
        }
    }

    /**
     * Constructs a new instance of {@link WindowInsetsWrapper}.
     */
    public WindowInsetsWrapper() {
        // This impl wraps no platform insets. getPlatformInsets returns null unless InsetsImpl is
        // itself a PlatformInsetsImpl.
        this.impl = new InsetsImpl(this);
    }

    /**
     * Each side shrinks by its amount and is clamped at zero. For example, left 10 minus 16 gives
     * 0, and top 24 minus 0 stays 24. If no side changes, a itself is returned, not a copy.
     */
    public static EdgeInsets subtractInsets(EdgeInsets a, int left, int top, int right, int bottom) {
        int leftI = Math.max(0, a.left - left);
        int topI = Math.max(0, a.top - top);
        int rightI = Math.max(0, a.right - right);
        int bottomI = Math.max(0, a.bottom - bottom);
        return (leftI == a.left && topI == a.top && rightI == a.right && bottomI == a.bottom) ? a :
                EdgeInsets.create(leftI, topI, rightI, bottomI);
    }

    /** Wraps the given {@link WindowInsets}; for an attached view, also passes on its root insets and root view. */
    public static WindowInsetsWrapper wrapForView(View v,
                                                         WindowInsets insets) {
        // A null insets throws NullPointerException here. A null v is allowed.
        WindowInsetsWrapper wrap = new WindowInsetsWrapper(Objects.requireNonNull(insets));
        // A detached or null view leaves root insets and root view unset.
        if (v != null && v.isAttachedToWindow()) {
            wrap.impl.setRootInsets(ViewInsetsHelper.getRootInsets(v));
            wrap.impl.setRootView(v.getRootView());
        }
        return wrap;
    }

    /**
     * Returns the left value of the current insets.
     */
    public final int getLeft() {
        return impl.getInsets().left;
    }

    /**
     * Returns the top value of the current insets.
     */
    public final int getTop() {
        return impl.getInsets().top;
    }

    /**
     * Returns the right value of the current insets.
     */
    public final int getRight() {
        return impl.getInsets().right;
    }

    /**
     * Returns the bottom value of the current insets.
     */
    public final int getBottom() {
        return impl.getInsets().bottom;
    }

    /** Returns the original platform WindowInsets instance. */
    public final WindowInsets getPlatformInsets() {
        // This is null whenever impl is not a PlatformInsetsImpl.
        return impl instanceof PlatformInsetsImpl ? ((PlatformInsetsImpl) impl).platformInsets : null;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WindowInsetsWrapper)) return false;
        WindowInsetsWrapper that = (WindowInsetsWrapper) o;
        // Equality and hashCode both defer to impl, so the two stay consistent.
        return Objects.equals(this.impl, that.impl);
    }

    @Override
    public final int hashCode() {
        return impl == null ? 0 : impl.hashCode();
    }

}
