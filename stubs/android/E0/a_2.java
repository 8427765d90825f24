// Stand-in for Material's CheckableGroup: a ChipGroup's single-selection set of checked chips; with
// e (selection required) the last checked chip stays checked.
package E0;

import android.widget.CompoundButton;

import chips.CheckedChangeListener;

import java.util.ArrayList;

public final class a_2 {
    public boolean e = true;
    public final ArrayList<CompoundButton> checked = new ArrayList<>();
    public CheckedChangeListener listener;

    // chip was checked: it becomes the only checked one. True when the set changed.
    public boolean a(CompoundButton chip) {
        if (checked.contains(chip)) return false;
        ArrayList<CompoundButton> others = new ArrayList<>(checked);
        checked.clear();
        checked.add(chip);
        for (CompoundButton other : others) other.setChecked(false);
        return true;
    }

    // chip was unchecked: it leaves the set, unless it is the last one and one is required.
    public boolean e(CompoundButton chip, boolean required) {
        if (!checked.contains(chip)) return false;
        if (required && checked.size() == 1) {
            chip.setChecked(true);
            return false;
        }
        checked.remove(chip);
        return true;
    }

    // Tells the group's listener the checked chip ids.
    public void d() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (CompoundButton chip : checked) ids.add(chip.getId());
        if (listener != null) listener.onCheckedChanged(ids);
    }
}
