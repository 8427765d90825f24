// Stand-in for Material's MaterialCardView: a FrameLayout drawn as a rounded, stroked card
// (GradientDrawable background) that clips its children to the rounded outline.
package com.google.android.material.card;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class MaterialCardView extends FrameLayout {
    private final GradientDrawable bg = new GradientDrawable();
    private int strokeColor;
    private int strokeWidth;

    /**
     * Corner radius starts at 0 and card attributes from the layout are ignored; the library reads
     * them and rounds corners by default.
     */
    public MaterialCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background set in the layout stays until a card setter is called.
        if (getBackground() == null) {
            TypedValue v = new TypedValue();
            if (context.getTheme().resolveAttribute(android.R.attr.colorBackground, v, true)) bg.setColor(v.data);
            setBackground(bg);
        }
        setClipToOutline(true);
    }

    public void setCardBackgroundColor(int color) {
        bg.setColor(color);
        setBackground(bg);
    }

    public void setRadius(float radius) {
        bg.setCornerRadius(radius);
        setBackground(bg);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        bg.setStroke(strokeWidth, color);
        setBackground(bg);
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        bg.setStroke(width, strokeColor);
        setBackground(bg);
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }
}
