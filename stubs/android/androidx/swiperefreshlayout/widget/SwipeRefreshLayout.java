// Stand-in for AndroidX's SwipeRefreshLayout: holds one scrolling child; pulling that child down from
// its top far enough shows the spinner (the first commit's ProgressDrawable in a CircleView) and asks
// the RefreshListener for fresh data. SwipeAnimation and SwipeAnimationListener run the circle.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;

import app.swiperefresh.ProgressDrawable;
import app.swiperefresh.RefreshSavedState;
import app.swiperefresh.SwipeAnimation;
import app.swiperefresh.SwipeAnimationListener;
import swiperefresh.RefreshListener;

public class SwipeRefreshLayout extends ViewGroup {
    public boolean refreshing;
    public boolean notifyListener; // the refresh came from a pull, so the listener is told
    public RefreshListener listener;
    public final ProgressDrawable progress;
    public final CircleView circleView;
    public SwipeAnimation circleAnimation;
    public int circleTop; // the circle's current top
    // The circle's size, its top while hidden above the layout and while refreshing.
    public final int size, startTop, spinnerTop;
    private final int slop;
    private float downY;
    private boolean dragging;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        size = (int) (40 * d);
        startTop = circleTop = -size;
        // The trigger distance is spinnerTop - startTop, 56dp, against the library's default of
        // 64dp. With density 2: size 80, startTop -80, spinnerTop 32, reach 112 px, which is 224
        // px of finger travel past the slop after the halving in track.
        spinnerTop = (int) (16 * d);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        progress = new ProgressDrawable(context);
        progress.setSize(1);
        circleView = new CircleView(context);
        circleView.setImageDrawable(progress);
        circleView.setVisibility(GONE);
        addView(circleView);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    // Set from code, the listener is not called; stopping shrinks the circle away, then reset().
    public void setRefreshing(boolean refreshing) {
        if (refreshing == this.refreshing) return;
        if (refreshing) {
            refresh(false);
        } else {
            this.refreshing = false;
            animate(1, new SwipeAnimationListener(this, 0));
        }
    }

    private void refresh(boolean notify) {
        refreshing = true;
        notifyListener = notify;
        circleView.setScaleX(1);
        circleView.setScaleY(1);
        circleView.setVisibility(VISIBLE);
        animate(0, new SwipeAnimationListener(this, 0));
    }

    private void animate(int kind, Animation.AnimationListener listener) {
        circleAnimation = new SwipeAnimation(this, kind);
        circleAnimation.setDuration(kind == 0 ? 200 : 150);
        circleView.listener = listener;
        circleView.clearAnimation();
        circleView.startAnimation(circleAnimation);
    }

    // Reset: spinner stopped, circle hidden above the layout.
    public void reset() {
        circleView.clearAnimation();
        progress.stop();
        circleView.setVisibility(GONE);
        circleView.setScaleX(1);
        circleView.setScaleY(1);
        moveCircle(startTop);
    }

    public void moveCircle(int top) {
        circleView.offsetTopAndBottom(top - circleView.getTop());
        circleTop = top;
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i) != circleView) return getChildAt(i);
        return null;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        View child = target();
        if (child != null) child.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        circleView.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int top, int r, int b) {
        View child = target();
        if (child != null) child.layout(getPaddingLeft(), getPaddingTop(),
                getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        int left = (getWidth() - size) / 2;
        circleView.layout(left, circleTop, left + size, circleTop + size);
    }

    // The child scrolls by itself (it asks to keep its gesture), yet a pull at its top is still ours.
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(disallow);
    }

    /**
     * Pulls start only through touch interception here; nested scrolling from the child is not
     * handled, as it is in the library.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return true;
    }

    // Follows one gesture; true once it is a pull: down past the touch slop from where the child
    // was at its top, when enabled and not refreshing.
    private boolean track(MotionEvent e) {
        // Reads only the first pointer's y and ignores ACTION_POINTER_DOWN and ACTION_POINTER_UP,
        // where the library follows the active pointer through multi-touch.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View child = target();
                if (!dragging && (!isEnabled() || refreshing || child == null || child.canScrollVertically(-1))) {
                    // The pull counts from where the child reached its top.
                    downY = e.getY();
                } else if (!dragging && e.getY() - downY > slop) {
                    dragging = true;
                    downY += slop;
                    // A circle still shrinking from the last pull is taken back.
                    circleView.clearAnimation();
                    circleView.setScaleX(1);
                    circleView.setScaleY(1);
                }
                if (dragging) drag((e.getY() - downY) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) release((e.getY() - downY) / 2);
                dragging = false;
        }
        return dragging;
    }

    // The circle follows the finger and the arc (with its arrow) grows toward the trigger distance.
    private void drag(float pull) {
        int reach = spinnerTop - startTop;
        float f = Math.max(0, Math.min(1, pull / reach));
        circleView.setVisibility(VISIBLE);
        moveCircle(startTop + (int) Math.max(0, Math.min(pull, reach * 1.5f)));
        progress.ring.startTrim = 0;
        progress.ring.endTrim = 0.8f * f;
        progress.ring.rotation = 0.25f * f;
        progress.ring.showArrow = true;
        progress.ring.arrowScale = f;
        progress.setAlpha((int) (76 + 179 * f));
    }

    // Released at or past the trigger distance it refreshes and tells the listener; else the circle
    // shrinks away.
    private void release(float pull) {
        if (pull >= spinnerTop - startTop) {
            refresh(true);
        } else {
            animate(1, new SwipeAnimationListener(this, 0));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (refreshing) progress.start();
    }

    // A detached spinner stops turning.
    @Override
    protected void onDetachedFromWindow() {
        // Only stops the spinner; the library also resets on detach, hiding the circle, whereas
        // here the circle stays where it is.
        progress.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new RefreshSavedState(super.onSaveInstanceState(), refreshing);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        RefreshSavedState saved = (RefreshSavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        setRefreshing(saved.refreshing);
    }
}
