// Stand-in for Material's CheckableGroup: a ChipGroup's single-selection set of checked chips; with
// selectionRequired the last checked chip stays checked.
package com.google.android.material.internal;

import android.widget.CompoundButton;

import chips.CheckedChangeListener;

import java.util.ArrayList;

public final class CheckableGroup {
    /**
     * Defaults to true here; the library's group starts with it false.
     */
    public boolean selectionRequired = true;
    public final ArrayList<CompoundButton> checked = new ArrayList<>();
    public CheckedChangeListener listener;

    // chip was checked: it becomes the only checked one. True when the set changed.
    public boolean checkInternal(CompoundButton chip) {
        if (checked.contains(chip)) return false;
        // Always single selection: every other member is unchecked, where the library does this
        // only when single selection is on.
        ArrayList<CompoundButton> others = new ArrayList<>(checked);
        checked.clear();
        checked.add(chip);
        for (CompoundButton other : others) other.setChecked(false);
        return true;
    }

    // chip was unchecked: it leaves the set, unless it is the last one and one is required.
    public boolean uncheckInternal(CompoundButton chip, boolean required) {
        if (!checked.contains(chip)) return false;
        if (required && checked.size() == 1) {
            chip.setChecked(true);
            return false;
        }
        checked.remove(chip);
        return true;
    }

    // Tells the group's listener the checked chip ids.
    public void onCheckedStateChanged() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (CompoundButton chip : checked) ids.add(chip.getId());
        if (listener != null) listener.onCheckedChanged(ids);
    }

    // Set on a chip when its ChipGroup takes it: the way from the chip to this group.
    public static final class MemberListener implements MaterialCheckable.OnCheckedChangeListener {
        public final CheckableGroup group;

        public MemberListener(CheckableGroup group) {
            this.group = group;
        }
    }
}
