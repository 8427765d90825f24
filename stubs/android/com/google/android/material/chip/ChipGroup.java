// Stand-in for Material's ChipGroup: a horizontal row of Chips with one checked at a time (CheckableGroup);
// a change of the checked chip reaches the CheckedChangeListener with the checked ids.
package com.google.android.material.chip;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import chips.CheckedChangeListener;

import com.google.android.material.internal.CheckableGroup;

/**
 * A single row that never wraps, unlike the library's flow layout, and selection is always single,
 * where the library makes that an attribute that is off by default.
 */
public class ChipGroup extends LinearLayout {
    public final CheckableGroup group = new CheckableGroup();

    public ChipGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 8dp between chips.
        GradientDrawable gap = new GradientDrawable();
        gap.setSize((int) (8 * getResources().getDisplayMetrics().density), 0);
        setDividerDrawable(gap);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    public void setOnCheckedStateChangeListener(CheckedChangeListener listener) {
        group.listener = listener;
    }

    // A chip joins the group; one checked in the layout counts as checked, without a notice.
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof Chip) {
            Chip chip = (Chip) child;
            chip.onCheckedChangeListenerInternal = new CheckableGroup.MemberListener(group);
            if (chip.isChecked()) group.checkInternal(chip);
        }
    }
}
