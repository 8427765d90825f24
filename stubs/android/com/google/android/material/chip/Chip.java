// Stand-in for Material's Chip: a checkable pill (CompoundButton) whose check changes run through
// ChipCheckListener kind 1 to its group and then to the user's listener.
package com.google.android.material.chip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

import app.screens.ChipCheckListener;

import com.google.android.material.internal.MaterialCheckable;

public class Chip extends CompoundButton {
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    public MaterialCheckable.OnCheckedChangeListener onCheckedChangeListenerInternal;

    /**
     * Look is fixed: chip attributes from the layout or style are ignored, unlike the library's
     * Chip, which reads its colours and stroke from them.
     */
    public Chip(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorControlActivated});
        int accent = theme.getColor(0, 0xFF607D8B);
        theme.recycle();
        // Checked chips fill with a light shade of the accent colour.
        GradientDrawable pill = new GradientDrawable();
        pill.setCornerRadius(16 * d);
        pill.setColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{accent & 0x00FFFFFF | 0x40000000, 0}));
        pill.setStroke((int) d, accent);
        setBackground(pill);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (32 * d));
        setPadding((int) (12 * d), 0, (int) (12 * d), 0);
        setClickable(true);
        super.setOnCheckedChangeListener(new ChipCheckListener(1, this));
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }
}
