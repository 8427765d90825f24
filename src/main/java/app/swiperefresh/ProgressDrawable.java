/*
 * Draws a circular progress ring with an optional arrowhead, animated by one repeating 0-to-1
 * ValueAnimator. On each frame, ProgressUpdateListener calls updateColor and applyProgress, which
 * rewrite the trim, rotation and color values in the shared RingState. draw then turns those
 * values into angles. start copies the current arc into the *Prev fields that applyProgress
 * animates from, and stop zeroes them. Sizes are scaled by screen density only after setSize or
 * setDimensions runs.
 */
package app.swiperefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.animation.LinearInterpolator;

import interpolators.EaseInterpolator;
import interpolators.TableInterpolator;

public final class ProgressDrawable extends Drawable implements Animatable {
    public final Resources resources;
    public final ValueAnimator animator;
    public final RingState ring;
    /**
     * Canvas rotation in degrees for the whole drawable; ring.rotation is a separate value
     * measured in turns.
     */
    public float rotation;
    public float rotationOffset;
    /**
     * Selects the collapsing branch of applyProgress; start sets it when an arc is still visible.
     */
    public boolean restarting;

    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final EaseInterpolator easeInterpolator = new EaseInterpolator(1);
    public static final int[] colors = new int[]{Color.BLACK};

    public ProgressDrawable(Context context) {
        this.resources = context.getResources();
        this.ring = new RingState();
        this.ring.colors = colors;
        this.ring.setColorIndex(0);

        // These are raw pixels until setDimensions scales them by density. The field and the paint
        // must match, because draw sizes the ring with the field but strokes with the paint.
        this.ring.strokeWidth = 2.5f;
        this.ring.strokePaint.setStrokeWidth(2.5f);
        this.invalidateSelf();

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new ProgressUpdateListener(this, this.ring));
        // Repeats without end and restarts from 0 on each cycle.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(linearInterpolator);
        animator.addListener(new ProgressAnimatorListener(this, this.ring));
        this.animator = animator;
    }

    /**
     * At or below 0.75 the current palette entry is used unchanged. With a one-color palette the
     * next index wraps to 0, so the blend changes nothing.
     */
    public static void updateColor(float progress, RingState ring) {
        if (progress > 0.75f) {
            // Blend into the next color over the last quarter of the cycle.
            float t = (progress - 0.75f) / 0.25f;
            int startColor = ring.colors[ring.colorIndex];
            int endColor = ring.colors[(ring.colorIndex + 1) % ring.colors.length];
            // Example of the blend: progress 0.875 gives t = 0.5, so a channel going from 0 to 200
            // becomes 100. The casts truncate toward zero.
            int a = startColor >> 24 & 0xFF;
            int r = startColor >> 16 & 0xFF;
            int g = startColor >> 8 & 0xFF;
            int b = startColor & 0xFF;
            int endA = endColor >> 24 & 0xFF;
            int endR = endColor >> 16 & 0xFF;
            int endG = endColor >> 8 & 0xFF;
            int endB = endColor & 0xFF;
            ring.currentColor = (a + (int) ((endA - a) * t)) << 24 | (r + (int) ((endR - r) * t)) << 16 |
                    (g + (int) ((endG - g) * t)) << 8 | (b + (int) ((endB - b) * t));
        } else {
            ring.currentColor = ring.colors[ring.colorIndex];
        }
    }

    /**
     * Writes the trims and the ring rotation, all in turns. When restarting, startTrim slides
     * toward endTrimPrev minus 0.01 while endTrim holds, which collapses the arc. Rotation moves
     * linearly to floor(rotationPrev / 0.8) + 1, so rotationPrev 0.5 gives 1.0. Outside
     * restarting, a fraction of exactly 1.0 is skipped unless force is set.
     */
    public final void applyProgress(float progress, RingState ring, boolean force) {
        float trimStart;
        float trimEnd;
        float rotation;
        if (this.restarting) {
            updateColor(progress, ring);
            float targetRotation = (float) (Math.floor(ring.rotationPrev / 0.8f) + 1.0);
            trimStart = ring.startTrimPrev;
            trimEnd = ring.endTrimPrev;
            ring.startTrim = trimStart + (trimEnd - 0.01f - trimStart) * progress;
            ring.endTrim = trimEnd;
            rotation = ring.rotationPrev;
            ring.rotation = rotation + (targetRotation - rotation) * progress;
        } else {
            if (progress == 1.0f && !force) {
                return;
            }
            rotation = ring.rotationPrev;
            TableInterpolator interpolator = easeInterpolator;
            // In the first half the start holds and the arc grows to 0.01 + 0.79 × eased(progress
            // / 0.5) turns. In the second half the end is pinned and the start follows:
            // startTrimPrev 0.2 with an eased value of 0.5 gives end 0.99 and start 0.585.
            if (progress < 0.5f) {
                trimStart = ring.startTrimPrev;
                trimEnd = trimStart + (0.01f + 0.79f * interpolator.getInterpolation(progress / 0.5f));
            } else {
                float phase = (progress - 0.5f) / 0.5f;
                trimEnd = ring.startTrimPrev + 0.79f;
                trimStart = trimEnd - (0.01f + 0.79f * (1.0f - interpolator.getInterpolation(phase)));
            }
            // Adds about 0.21 turn per cycle. The drawable also turns 216 degrees per unit, so
            // progress 0.5 with offset 0 gives 108 degrees.
            rotation += 0.20999998f * progress;
            float rotationOffset = progress + this.rotationOffset;
            ring.startTrim = trimStart;
            ring.endTrim = trimEnd;
            ring.rotation = rotation;
            this.rotation = rotationOffset * 216.0f;
        }
    }

    /**
     * Arguments are in dp; density 2 turns radius 11 into 22 px. Arrow sizes are truncated to
     * ints, and the color index resets to the first entry.
     */
    public final void setDimensions(float radius, float strokeWidth, float largeArrowWidth, float largeArrowHeight) {
        final DisplayMetrics metrics = this.resources.getDisplayMetrics();
        final float screenDensity = metrics.density;
        this.ring.strokeWidth = strokeWidth * screenDensity;
        this.ring.strokePaint.setStrokeWidth(strokeWidth * screenDensity);
        this.ring.radius = radius * screenDensity;
        this.ring.setColorIndex(0);
        this.ring.arrowWidth = (int) (largeArrowWidth * screenDensity);
        this.ring.arrowHeight = (int) (largeArrowHeight * screenDensity);
    }

    public final void setSize(int size) {
        // 0 picks the larger set of dimensions; any other value picks the smaller set.
        if (size == 0) {
            this.setDimensions(11.0f, 3.0f, 12.0f, 6.0f);
        } else {
            this.setDimensions(7.5f, 2.5f, 10.0f, 5.0f);
        }
        this.invalidateSelf();
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = this.getBounds();
        canvas.save();
        canvas.rotate(this.rotation, bounds.exactCenterX(), bounds.exactCenterY());
        RectF arc = this.ring.ringBounds;
        float arcRadius = this.ring.radius + this.ring.strokeWidth / 2.0f;
        // A non-positive radius fits the ring to the bounds, leaving room for half of whichever is
        // wider, the scaled arrow or the stroke.
        if (this.ring.radius <= 0.0f)
            arcRadius = Math.min(bounds.width(), bounds.height()) / 2.0f - Math.max((float) this.ring.arrowWidth * this.ring.arrowScale / 2.0f, this.ring.strokeWidth / 2.0f);
        arc.set(bounds.centerX() - arcRadius, bounds.centerY() - arcRadius, bounds.centerX() + arcRadius, bounds.centerY() + arcRadius);
        // Example: startTrim 0.2, endTrim 0.6 and rotation 0.1 give a start of 108 degrees and a
        // sweep of 144 degrees. Equal trims draw nothing.
        float startAngle = (this.ring.startTrim + this.ring.rotation) * 360.0f;
        float sweepAngle = (this.ring.endTrim + this.ring.rotation) * 360.0f - startAngle;
        Paint strokePaint = this.ring.strokePaint;
        strokePaint.setColor(this.ring.currentColor);
        // Replaces the color's own alpha with ring.alpha.
        strokePaint.setAlpha(this.ring.alpha);
        // Shrinking by half a stroke makes the background circle exactly ring.radius. Growing the
        // rectangle back puts the arc's centerline half a stroke outside that circle; for example,
        // radius 22 with stroke 6 gives 25.
        float inset = this.ring.strokeWidth / 2.0f;
        arc.inset(inset, inset);
        canvas.drawCircle(arc.centerX(), arc.centerY(), arc.width() / 2.0f, this.ring.circlePaint);
        arc.inset(-inset, -inset);
        canvas.drawArc(arc, startAngle, sweepAngle, false, strokePaint);
        if (this.ring.showArrow) {
            if (this.ring.arrowPath == null) {
                this.ring.arrowPath = new Path();
                this.ring.arrowPath.setFillType(Path.FillType.EVEN_ODD);
            } else
                this.ring.arrowPath.reset();
            float radius = Math.min(arc.width(), arc.height()) / 2.0f;
            float arrowOffset = (float) this.ring.arrowWidth * this.ring.arrowScale / 2.0f;
            // Builds a triangle whose top edge is centered on the arc's rightmost point, half a
            // stroke below center, with its apex further down. Rotating by the end angle then
            // carries it to the head of the arc.
            this.ring.arrowPath.moveTo(0.0f, 0.0f);
            this.ring.arrowPath.lineTo((float) this.ring.arrowWidth * this.ring.arrowScale, 0.0f);
            this.ring.arrowPath.lineTo((float) this.ring.arrowWidth * this.ring.arrowScale / 2.0f, this.ring.arrowHeight * this.ring.arrowScale);
            this.ring.arrowPath.offset(arc.centerX() + radius - arrowOffset, arc.centerY() + this.ring.strokeWidth / 2.0f);
            this.ring.arrowPath.close();
            Paint arrowPaint = this.ring.arrowPaint;
            arrowPaint.setColor(this.ring.currentColor);
            arrowPaint.setAlpha(this.ring.alpha);
            // The inner save and restore confine the end-angle rotation to the arrow.
            canvas.save();
            canvas.rotate(startAngle + sweepAngle, arc.centerX(), arc.centerY());
            canvas.drawPath(this.ring.arrowPath, arrowPaint);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    public final int getAlpha() {
        return this.ring.alpha;
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final boolean isRunning() {
        return this.animator.isRunning();
    }

    @Override
    public final void setAlpha(int alpha) {
        this.ring.alpha = alpha;
        this.invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.ring.strokePaint.setColorFilter(colorFilter);
        this.invalidateSelf();
    }

    @Override
    public final void start() {
        this.animator.cancel();
        RingState ring = this.ring;
        float startTrim = ring.startTrimPrev = ring.startTrim;
        float endTrim = ring.endTrimPrev = ring.endTrim;
        ring.rotationPrev = ring.rotation;
        // A visible arc gets a 666 ms collapsing pass, half the 1332 ms full cycle. An empty arc
        // restarts from zero with the first color.
        if (endTrim != startTrim) {
            this.restarting = true;
            this.animator.setDuration(666L);
            this.animator.start();
        } else {
            ring.setColorIndex(0);
            ring.startTrimPrev = 0.0f;
            ring.endTrimPrev = 0.0f;
            ring.rotationPrev = 0.0f;
            ring.startTrim = 0.0f;
            ring.endTrim = 0.0f;
            ring.rotation = 0.0f;
            this.animator.setDuration(1332L);
            this.animator.start();
        }
    }

    @Override
    public final void stop() {
        // Cancels first so the animator stops updating the ring before it is cleared. The redraw
        // then shows an empty ring with no arrow.
        this.animator.cancel();
        this.rotation = 0.0f;
        if (this.ring.showArrow)
            this.ring.showArrow = false;
        this.ring.setColorIndex(0);
        RingState ring = this.ring;
        ring.startTrimPrev = 0.0f;
        ring.endTrimPrev = 0.0f;
        ring.rotationPrev = 0.0f;
        ring.startTrim = 0.0f;
        ring.endTrim = 0.0f;
        ring.rotation = 0.0f;
        this.invalidateSelf();
    }
}
