/*
 * One Animation class for two moves of the refresh circle, chosen by kind. Any kind other than 0
 * scales the circle down.
 */
package app.swiperefresh;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The spinner circle's moves. Kind 0 brings the circle from where it is to its refreshing place;
 * kind 1 shrinks it away.
 */
public final class SwipeAnimation extends Animation {
    public final SwipeRefreshLayout layout;
    public final int kind;
    // The circle's top when the animation was made.
    public final int from;

    public SwipeAnimation(SwipeRefreshLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
        // Read once here, so later changes to the circle's top do not shift the start point.
        this.from = layout.circleTop;
    }

    @Override
    protected void applyTransformation(float time, Transformation t) {
        if (kind == 0) {
            // Moves linearly from start to the spinner top: from 0 to a spinner top of 64, time
            // 0.5 moves the circle to 32.
            layout.moveCircle(from + (int) ((layout.spinnerTop - from) * time));
        } else {
            layout.circleView.setScaleX(1.0f - time);
            layout.circleView.setScaleY(1.0f - time);
        }
    }
}
