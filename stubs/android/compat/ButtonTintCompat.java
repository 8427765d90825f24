// Stand-in for AndroidX's CompoundButtonCompat tint calls: the framework button tint; a Switch,
// which draws no button, takes the tint on its thumb.
package compat;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;
import android.widget.Switch;

public final class ButtonTintCompat {
    private ButtonTintCompat() {
    }

    public static ColorStateList getButtonTintList(CompoundButton button) {
        return button.getButtonTintList();
    }

    public static void setButtonTintList(CompoundButton button, ColorStateList tint) {
        button.setButtonTintList(tint);
        // A Switch's thumb is tinted too; CompoundButtonCompat leaves the thumb alone.
        if (button instanceof Switch) ((Switch) button).setThumbTintList(tint);
    }
}
