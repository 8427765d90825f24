// Stand-in for AndroidX's RecyclerView: a framework ListView whose rows come from a RowAdapter
// (holder kept in the row view's tag) and whose scrolls, by touch, fling or scrollBy, reach the
// OnScrollListeners with their pixel distance.
package androidx.recyclerview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import recycler.RowAdapter;
import recycler.RowHolder;

import java.util.ArrayList;

/**
 * This ListView-based list takes a RowAdapter rather than a RecyclerView.Adapter, and row views
 * are reused through ListView's recycler, with the holder kept in the row view's tag.
 */
public class RecyclerView extends ListView implements AbsListView.OnScrollListener {
    private final ArrayList<OnScrollListener> listeners = new ArrayList<>();
    private LinearLayoutManager layout;
    // Adapter position and top of the first shown row at the last scroll report.
    private int lastPos = -1, lastTop;
    // While scrollBy runs, the distance moved so far.
    private boolean holding;
    private int moved;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setOnScrollListener(this);
    }

    public void setLayoutManager(LinearLayoutManager layout) {
        this.layout = layout;
        layout.list = this;
    }

    public LinearLayoutManager getLayoutManager() {
        return layout;
    }

    public void setAdapter(RowAdapter rows) {
        setAdapter(new BaseAdapter() {
            public int getCount() {
                return rows.getItemCount();
            }

            public Object getItem(int position) {
                return null;
            }

            public long getItemId(int position) {
                return position;
            }

            // Rows handle their own clicks; with no list selection a refresh keeps the scroll place.
            public boolean areAllItemsEnabled() {
                return false;
            }

            public boolean isEnabled(int position) {
                return false;
            }

            public View getView(int position, View row, ViewGroup parent) {
                RowHolder holder = row == null ? rows.onCreateViewHolder(parent) : (RowHolder) row.getTag();
                holder.itemView.setTag(holder);
                rows.onBindViewHolder(holder, position);
                return holder.itemView;
            }

            // The list listens to the row adapter's own observable.
            public void registerDataSetObserver(DataSetObserver observer) {
                rows.observable.registerObserver(observer);
            }

            public void unregisterDataSetObserver(DataSetObserver observer) {
                rows.observable.unregisterObserver(observer);
            }
        });
    }

    public void addOnScrollListener(OnScrollListener listener) {
        listeners.add(listener);
    }

    // Scrolls the rows for real, in steps of at most half the height (the most the list moves at
    // once), until dy is used or an end is reached; the listeners then hear the distance moved.
    @Override
    public void scrollBy(int dx, int dy) {
        // Rows changed since the last layout: lay them out first, as the next frame would.
        if (isLayoutRequested()) layoutChildren();
        int max = Math.max(1, getHeight() / 2);
        holding = true;
        moved = 0;
        while (dy != 0 && canScrollList(dy)) {
            int step = Math.max(-max, Math.min(max, dy));
            scrollListBy(step);
            dy -= step;
        }
        holding = false;
        dispatch(moved);
    }

    private void dispatch(int dy) {
        // Zero distances are dropped, so listeners never get the onScrolled(0, 0) that the library
        // sends when a layout changes the visible range.
        if (dy != 0) for (OnScrollListener l : new ArrayList<>(listeners)) l.onScrolled(this, 0, dy);
    }

    /**
     * Empty body: OnScrollListener here has no onScrollStateChanged, so listeners never hear of
     * idle, dragging or settling states as they would in the library.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
    }

    // Every move of the rows ends here: dy is how far the row seen last time has moved up.
    @Override
    public void onScroll(AbsListView view, int first, int count, int total) {
        if (getChildCount() == 0) {
            lastPos = -1;
            return;
        }
        int dy = 0;
        if (lastPos >= 0) {
            int i = lastPos - first;
            boolean shown = i >= 0 && i < getChildCount();
            View row = getChildAt(shown ? i : 0);
            // That row has left the screen: the rows between count at the first row's height.
            dy = lastTop - row.getTop() + (shown ? 0 : (first - lastPos) * row.getHeight());
        }
        lastPos = first;
        lastTop = getChildAt(0).getTop();
        if (holding) moved += dy; else dispatch(dy);
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return super.computeHorizontalScrollOffset();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    // Told of every scroll by its distance.
    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView view, int dx, int dy) {
        }
    }
}
