/*
 * Forwards each animator frame to the drawable. It refreshes the ring color, then applies trims
 * and rotation without force, so outside restarting an unforced fraction of 1.0 leaves the trims
 * unchanged. Finally it invalidates the drawable to schedule a redraw.
 */
package app.swiperefresh;

import android.animation.ValueAnimator;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RingState ring;
    public final ProgressDrawable drawable;

    public ProgressUpdateListener(ProgressDrawable drawable, RingState ring) {
        this.drawable = drawable;
        this.ring = ring;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
        ProgressDrawable.updateColor(progress, this.ring);
        this.drawable.applyProgress(progress, this.ring, false);
        this.drawable.invalidateSelf();
    }
}
