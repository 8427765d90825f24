/*
 * Plain mutable holder for the spinner ring, shared by the drawable and its animator listener. It
 * does no drawing itself.
 */
package app.swiperefresh;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * The spinner ring's geometry, colours and paints, as ProgressDrawable reads and animates them.
 * Trims and rotation are fractions of a turn; the Prev fields are the base of the current cycle.
 */
public final class RingState {
    public final RectF ringBounds = new RectF();
    public final Paint strokePaint = new Paint();
    public final Paint arrowPaint = new Paint();
    public final Paint circlePaint = new Paint();
    public float startTrim, endTrim, rotation;
    public float startTrimPrev, endTrimPrev, rotationPrev;
    public int[] colors;
    public int colorIndex;
    public int currentColor;
    public float strokeWidth;
    public float radius;
    public boolean showArrow;
    public Path arrowPath;
    /**
     * A scale of 1 and an alpha of 255 start the arrow at full size and the ring fully opaque.
     */
    public float arrowScale = 1.0f;
    public int arrowWidth, arrowHeight;
    public int alpha = 255;

    public RingState() {
        // The arc is stroked and antialiased with square caps, while the arrow head is filled.
        strokePaint.setStrokeCap(Paint.Cap.SQUARE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setAntiAlias(true);
        // The background circle inside the stroke is transparent.
        circlePaint.setColor(0);
    }

    // Selects colour index and makes it the current colour.
    public void setColorIndex(int index) {
        // colors must be set first and index must lie within it, or this throws.
        colorIndex = index;
        currentColor = colors[index];
    }
}
