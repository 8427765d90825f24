package app.screens;

import androidx.recyclerview.widget.FastScroller;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * kind 0 pages orders, kind 1 pages products, and any other kind updates scrollbars on a FastScroller
 * target.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
        public final int kind;
        public final Object target;

        public ScrollListener(int kind, Object target) {
            this.kind = kind;
            this.target = target;
        }

        @Override
        public final void onScrolled(RecyclerView view, int dx, int dy) {
            switch (this.kind) {
                case 0: {
                    // Only downward scrolls (dy > 0) can trigger another page.
                    if(dy <= 0) {
                        return;
                    }

                    OrdersFragment fragment = (OrdersFragment)this.target;
                    if(fragment.loading) {
                        return;
                    }

                    LinearLayoutManager lm = (LinearLayoutManager)view.getLayoutManager();
                    // The next page loads once the last visible position is within 3 of the item
                    // count and fewer items than totalCount are held. For example, with 20 of 50
                    // loaded, it fires at position 17.
                    if(lm != null && lm.findLastVisibleItemPosition() >= fragment.adapter.items.size() - 3 && fragment.adapter.items.size() < fragment.totalCount) {
                        fragment.loadOrders(false);
                    }

                    return;
                }
                case 1: {
                    if(dy <= 0) {
                        return;
                    }

                    ProductsFragment fragment = (ProductsFragment)this.target;
                    // Products do not page while lowStockSwitch is checked.
                    if(!fragment.loading && !fragment.lowStockSwitch.isChecked()) {
                        LinearLayoutManager lm = (LinearLayoutManager)view.getLayoutManager();
                        if(lm != null && lm.findLastVisibleItemPosition() >= fragment.adapter.items.size() - 3 &&
                            fragment.adapter.items.size() < fragment.lastCount) {
                            fragment.loadProducts(false);
                        }
                    }

                    return;
                }
                default: {
                    // Recomputes the scrollbar thumbs and shows or hides them.
                    int horizontalOffset = view.computeHorizontalScrollOffset();
                    int verticalOffset = view.computeVerticalScrollOffset();
                    FastScroller scroller = (FastScroller)target;
                    int verticalExtent = scroller.recyclerView.computeVerticalScrollRange();
                    int rangeHeight = scroller.recyclerViewHeight;
                    int minScrollbarLength = scroller.scrollbarMinimumRange;
                    // The thumb shows only if the content is taller than the list and the list is at
                    // least the minimum range high. This also keeps verticalExtent positive before
                    // it is used as a divisor below, as long as neither size is negative.
                    scroller.needVerticalScrollbar = verticalExtent - rangeHeight > 0 && rangeHeight >= minScrollbarLength;
                    int horizontalExtent = scroller.recyclerView.computeHorizontalScrollRange();
                    boolean showHorizontalScrollbar = horizontalExtent - scroller.recyclerViewWidth > 0 && scroller.recyclerViewWidth >= minScrollbarLength;
                    scroller.needHorizontalScrollbar = showHorizontalScrollbar;
                    if(scroller.needVerticalScrollbar || showHorizontalScrollbar) {
                        if(scroller.needVerticalScrollbar) {
                            // Example: with height 1000, extent 4000 and offset 500, the centre is
                            // (500 + 500) * 1000 / 4000 = 250 and the height min(1000, 1000000 / 4000) = 250.
                            scroller.verticalThumbCenterY = (int)(((rangeHeight / 2.0F + verticalOffset) * rangeHeight) / verticalExtent);
                            scroller.verticalThumbHeight = Math.min(rangeHeight, (rangeHeight * rangeHeight) / verticalExtent);
                        }
                        if(scroller.needHorizontalScrollbar) {
                            int hExt = scroller.recyclerViewWidth;
                            scroller.horizontalThumbCenterX = (int)(((hExt / 2.0F + horizontalOffset) * hExt) / horizontalExtent);
                            scroller.horizontalThumbWidth = Math.min(hExt, (hExt * hExt) / horizontalExtent);
                        }
                        // Shown only from the hidden or visible state; hidden only when neither thumb
                        // shows and the state is not already hidden.
                        if(scroller.state == 0 || scroller.state == 1) {
                            scroller.setState(1);
                        }
                    } else if(scroller.state != 0) {
                        scroller.setState(0);
                    }
                }
            }
        }
    }
