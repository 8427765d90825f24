// Stand-in for AppCompat's tintable switch: the framework Switch (tinted through ButtonTintCompat).
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class TintableButton extends Switch {
    public TintableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
