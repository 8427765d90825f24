// Stand-in for AndroidX's fast-out-slow-in interpolator: a table of the cubic Bezier curve with
// control points (0.4, 0) and (0.2, 1), sampled at 201 even steps of x.
package interpolators;

public final class EaseInterpolator extends TableInterpolator {
    public final int kind;

    public EaseInterpolator(int kind) {
        // The table is computed at each construction; AndroidX's FastOutSlowInInterpolator holds
        // its 201 values as a constant array.
        super(table(201));
        this.kind = kind;
    }

    private static float[] table(int size) {
        float[] values = new float[size];
        for (int i = 0; i < size; i++) {
            double x = i / (size - 1.0), lo = 0, hi = 1, s = 0;
            // Bisect the curve parameter s whose x matches, then take its y.
            for (int k = 0; k < 40; k++) {
                s = (lo + hi) / 2;
                if (bezier(s, 0.4, 0.2) < x) lo = s; else hi = s;
            }
            values[i] = (float) bezier(s, 0.0, 1.0);
        }
        return values;
    }

    // One coordinate of a cubic Bezier from 0 to 1 with inner control values p1, p2.
    private static double bezier(double s, double p1, double p2) {
        double r = 1 - s;
        return 3 * r * r * s * p1 + 3 * r * s * s * p2 + s * s * s;
    }
}
