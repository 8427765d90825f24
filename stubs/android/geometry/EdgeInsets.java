// Stand-in for AndroidX's Insets: four immutable edge sizes in pixels.
package geometry;

import android.graphics.Insets;

public final class EdgeInsets {
    public static final EdgeInsets NONE = new EdgeInsets(0, 0, 0, 0);
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    private EdgeInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** NONE when all four are zero. */
    public static EdgeInsets create(int left, int top, int right, int bottom) {
        return (left | top | right | bottom) == 0 ? NONE : new EdgeInsets(left, top, right, bottom);
    }

    public static EdgeInsets of(Insets insets) {
        return create(insets.left, insets.top, insets.right, insets.bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EdgeInsets)) return false;
        EdgeInsets e = (EdgeInsets) o;
        return left == e.left && top == e.top && right == e.right && bottom == e.bottom;
    }

    @Override
    public int hashCode() {
        return ((left * 31 + top) * 31 + right) * 31 + bottom;
    }
}
