// Stand-in for AndroidX's RecyclerView fast scroller state: the list, its height and width, the
// minimum scrollbar range, the thumb positions and lengths, which thumbs show and the visibility state.
package androidx.recyclerview.widget;

public class FastScroller {
    public RecyclerView recyclerView;
    public int recyclerViewHeight, scrollbarMinimumRange, recyclerViewWidth, verticalThumbCenterY,
            verticalThumbHeight, horizontalThumbCenterX, horizontalThumbWidth, state;
    public boolean needVerticalScrollbar, needHorizontalScrollbar;

    // 0 hidden, 1 visible; the list redraws with the new thumbs.
    public void setState(int state) {
        // Only stores and redraws, whereas AndroidX also shows the thumbs and schedules their
        // hiding.
        this.state = state;
        if (recyclerView != null) recyclerView.invalidate();
    }
}
