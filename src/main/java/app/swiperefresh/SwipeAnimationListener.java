package app.swiperefresh;

import android.view.animation.Animation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Handles the ends of the layout's swipe animations; the kind picks the follow-up.
 */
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
        // Kind 0 acts on the end of its own animation. Every other kind chains a new 150 ms
        // SwipeAnimation of kind 1.
        switch (this.animationKind) {
            case 0:
                if (this.layout.c) {
                    this.layout.z.setAlpha(255);
                    this.layout.z.start();
                    if (this.layout.E && this.layout.b_2 != null) {
                        this.layout.b_2.onRefresh();
                    }
                    this.layout.n = this.layout.t.getTop();
                } else {
                    this.layout.l();
                }
                break;
            default:
                this.layout.B = new SwipeAnimation(this.layout, 1);
                this.layout.B.setDuration(150);
                this.layout.t.listener = null;
                this.layout.t.clearAnimation();
                this.layout.t.startAnimation(this.layout.B);
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
