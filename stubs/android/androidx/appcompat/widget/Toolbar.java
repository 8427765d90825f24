// Stand-in for AndroidX's appcompat Toolbar: the framework Toolbar under the AndroidX name.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * AndroidX's Toolbar is its own ViewGroup; this one is the framework Toolbar.
 */
public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
