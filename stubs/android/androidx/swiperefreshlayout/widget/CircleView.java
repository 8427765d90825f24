// Stand-in for AndroidX's spinner circle of SwipeRefreshLayout: a round ImageView whose view
// animations are stepped here, frame by frame, so that they run (and end) whether or not the view
// is drawn; listener hears their start and end.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;

public final class CircleView extends ImageView implements Runnable {
    public Animation.AnimationListener listener;
    private Animation current;
    private final Transformation frame = new Transformation();

    public CircleView(Context context) {
        super(context);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(0xFFFAFAFA);
        setBackground(circle);
        setElevation(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void startAnimation(Animation animation) {
        // super.startAnimation is not called, so getAnimation() stays null and frame's matrix and
        // alpha never reach drawing. Only the side effects of getTransformation show, unlike a
        // framework view animation, which is applied as the view draws.
        current = animation;
        animation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
        onAnimationStart();
        removeCallbacks(this);
        postOnAnimation(this);
    }

    // Drops the running animation without telling the listener.
    @Override
    public void clearAnimation() {
        current = null;
        super.clearAnimation();
    }

    @Override
    public void run() {
        Animation a = current;
        if (a == null) return;
        // An expired animation ends on this frame (getTransformation asks for one more).
        if (a.getTransformation(AnimationUtils.currentAnimationTimeMillis(), frame) && !a.hasEnded()) {
            postOnAnimation(this);
        } else if (a == current) {
            onAnimationEnd();
        }
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        if (listener != null) listener.onAnimationStart(current);
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        Animation a = current;
        current = null;
        if (listener != null) listener.onAnimationEnd(a);
    }
}
