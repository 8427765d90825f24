// Stand-in for Material's MaterialButton: a framework Button; a style attribute the theme does not set
// falls back to the platform button style.
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

public class MaterialButton extends Button {
    public MaterialButton(Context context, AttributeSet attrs) {
        // Uses the platform button style, where the library's two-argument constructor passes
        // materialButtonStyle.
        super(context, attrs);
    }

    public MaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, context.getTheme().resolveAttribute(defStyleAttr, new TypedValue(), true)
                ? defStyleAttr : android.R.attr.buttonStyle);
    }
}
