/*
 * Listens to the spinner's repeating animator. On each repeat it fixes the finished cycle's arc as
 * the base of the next cycle and steps the colour. It then either swaps a restart phase for a
 * normal cycle or advances the rotation offset.
 */
package app.swiperefresh;

import android.animation.Animator;

/**
 * Ends each spinner cycle: the arc at the cycle's end becomes the next cycle's base and the next
 * colour is taken. A restart phase (the 666 ms shrink) gives way to the normal 1332 ms cycle.
 */
public final class ProgressAnimatorListener implements Animator.AnimatorListener {
    public final ProgressDrawable drawable;
    public final RingState ring;

    public ProgressAnimatorListener(ProgressDrawable drawable, RingState ring) {
        this.drawable = drawable;
        this.ring = ring;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        drawable.rotationOffset = 0.0f;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        // The end of the cycle is applied first, so the trims and rotation copied below are the
        // cycle's final values.
        drawable.applyProgress(1.0f, ring, true);
        ring.startTrimPrev = ring.startTrim;
        ring.endTrimPrev = ring.endTrim;
        ring.rotationPrev = ring.rotation;
        // Wraps round the colour array: with three colours, index 2 goes back to 0.
        ring.setColorIndex((ring.colorIndex + 1) % ring.colors.length);
        if (drawable.restarting) {
            drawable.restarting = false;
            // Cancelled and started again, so the new 1332 ms duration applies from a fresh cycle.
            animator.cancel();
            animator.setDuration(1332L);
            animator.start();
            ring.showArrow = false;
        } else {
            // The canvas keeps turning: each finished cycle adds one to the offset.
            drawable.rotationOffset += 1.0f;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }
}
