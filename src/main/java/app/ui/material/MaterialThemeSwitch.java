/*
 * A switch-style button that can tint itself from the current theme. When the flag is on, it
 * blends a four-state tint list from the surface, activated-control and on-surface theme colors,
 * caches it, and applies it as the button tint. Turning the flag off clears the tint. The flag is
 * read from layout attributes at construction and checked again on attach.
 */
package app.ui.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import compat.ButtonTintCompat;

import in.melvevik.manager.R;

import util.Formatter;

import widget.TintableButton;

public final class MaterialThemeSwitch extends TintableButton {
  // Order: enabled+checked, enabled+unchecked, disabled+checked, disabled+unchecked.
  public static final int[][] STATE_COLORS =
      new int[][] {
        new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked},
      };
  public boolean useMaterialThemeColors;
  public ColorStateList tintList;

  public MaterialThemeSwitch(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The layout's app:useMaterialThemeColors turns the theme tint on.
    TypedArray a = context.obtainStyledAttributes(attrs, new int[] {R.attr.useMaterialThemeColors});
    setUseMaterialThemeColors(a.getBoolean(0, false));
    // The TypedArray must be recycled once its value has been read.
    a.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    // The list is built on first use and cached in tintList, so later calls return the same list.
    if (tintList == null) {
      int[] colors = new int[4];
      int colorSurface = Formatter.themeColor(this, R.attr.colorSurface);
      int colorControlActivated = Formatter.themeColor(this, R.attr.colorControlActivated);
      int colorOnSurface = Formatter.themeColor(this, R.attr.colorOnSurface);

      // Each entry matches the same index in STATE_COLORS. Checked states blend toward the
      // activated color, at weight 1.0 when enabled and 0.38 when disabled. Unchecked states blend
      // toward on-surface, at 0.54 when enabled and 0.38 when disabled.
      colors[0] = Formatter.blend(colorSurface, colorControlActivated, 1.0F);
      colors[1] = Formatter.blend(colorSurface, colorOnSurface, 0.54F);
      colors[2] = Formatter.blend(colorSurface, colorControlActivated, 0.38F);
      colors[3] = Formatter.blend(colorSurface, colorOnSurface, 0.38F);

      tintList = new ColorStateList(STATE_COLORS, colors);
    }

    return tintList;
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();

    if (useMaterialThemeColors) {
      ColorStateList thumbTintList = ButtonTintCompat.getButtonTintList(this);

      // The theme tint is reapplied on attach only when no tint is currently set, so any other
      // tint stays in place.
      if (thumbTintList == null) {
        setUseMaterialThemeColors(true);
      }
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;

    if (useMaterialThemeColors) {
      ButtonTintCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
    } else {
      ButtonTintCompat.setButtonTintList(this, null);
    }
  }
}
