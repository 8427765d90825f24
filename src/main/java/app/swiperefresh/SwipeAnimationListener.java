/*
 * Handles the end of a SwipeRefreshLayout animation according to its kind. For kind 0, if a
 * refresh is in progress it starts the progress ring at full opacity and notifies the refresh
 * listener; otherwise it resets the layout. Any other kind chains a 150 ms SwipeAnimation of kind
 * 1 on the circle view.
 */
package app.swiperefresh;

import android.view.animation.Animation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeAnimationListener implements Animation.AnimationListener {
    public final SwipeRefreshLayout layout;
    public final int animationKind;

    public SwipeAnimationListener(SwipeRefreshLayout layout, int kind) {
        this.animationKind = kind;
        this.layout = layout;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.animationKind) {
            case 0:
                if (this.layout.refreshing) {
                    this.layout.progress.setAlpha(255);
                    this.layout.progress.start();
                    // The listener fires only when notifyListener is set and a listener is
                    // registered.
                    if (this.layout.notifyListener && this.layout.listener != null) {
                        this.layout.listener.onRefresh();
                    }
                    this.layout.circleTop = this.layout.circleView.getTop();
                } else {
                    this.layout.reset();
                }
                break;
            default:
                this.layout.circleAnimation = new SwipeAnimation(this.layout, 1);
                this.layout.circleAnimation.setDuration(150);
                // The circle's listener is cleared and its running animation dropped before the
                // next animation starts.
                this.layout.circleView.listener = null;
                this.layout.circleView.clearAnimation();
                this.layout.circleView.startAnimation(this.layout.circleAnimation);
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
