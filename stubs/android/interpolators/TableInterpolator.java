// Stand-in for AndroidX's table-based interpolator: values sampled at even steps over 0..1, read
// with linear lookup between the two nearest entries.
package interpolators;

import android.view.animation.Interpolator;

public abstract class TableInterpolator implements Interpolator {
    public final float[] values;

    protected TableInterpolator(float[] values) {
        this.values = values;
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) return 1.0f;
        if (input <= 0.0f) return 0.0f;
        float at = input * (values.length - 1);
        int i = Math.min((int) at, values.length - 2);
        return values[i] + (at - i) * (values[i + 1] - values[i]);
    }
}
