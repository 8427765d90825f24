package app.screens;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import d0.M_2;

/**
 * kind 0 pages orders, kind 1 pages products, and any other kind updates scrollbars on a d0.m_2
 * target.
 */
public final class ScrollListener extends M_2 {
        public final int kind;
        public final Object target;

        public ScrollListener(int kind, Object target) {
            this.kind = kind;
            this.target = target;
        }

        @Override
        public final void b(RecyclerView view, int dx, int dy) {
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
                    // The next page loads once M0() is within 3 of the item count and fewer items
                    // than totalCount are held. For example, with 20 of 50 loaded, it fires at
                    // M0() >= 17.
                    if(lm != null && lm.M0() >= fragment.adapter.items.size() - 3 && fragment.adapter.items.size() < fragment.totalCount) {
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
                        if(lm != null && lm.M0() >= fragment.adapter.items.size() - 3 &&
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
                    d0.m_2 scroller = (d0.m_2)target;
                    int verticalExtent = scroller.s.computeVerticalScrollRange();
                    int rangeHeight = scroller.r;
                    int minScrollbarLength = scroller.a;
                    // The thumb shows only if the content is longer than r and r is at least a.
                    // This also keeps verticalExtent positive before it is used as a divisor
                    // below, as long as r and a are not negative.
                    scroller.t = verticalExtent - rangeHeight > 0 && rangeHeight >= minScrollbarLength;
                    int horizontalExtent = scroller.s.computeHorizontalScrollRange();
                    boolean showHorizontalScrollbar = horizontalExtent - scroller.q > 0 && scroller.q >= minScrollbarLength;
                    scroller.u = showHorizontalScrollbar;
                    if(scroller.t || showHorizontalScrollbar) {
                        if(scroller.t) {
                            // Example: with r = 1000, extent = 4000 and offset = 500, l = (500 +
                            // 500) * 1000 / 4000 = 250 and k = min(1000, 1000000 / 4000) = 250.
                            scroller.l = (int)(((rangeHeight / 2.0F + verticalOffset) * rangeHeight) / verticalExtent);
                            scroller.k = Math.min(rangeHeight, (rangeHeight * rangeHeight) / verticalExtent);
                        }
                        if(scroller.u) {
                            int hExt = scroller.q;
                            scroller.o = (int)(((hExt / 2.0F + horizontalOffset) * hExt) / horizontalExtent);
                            scroller.n = Math.min(hExt, (hExt * hExt) / horizontalExtent);
                        }
                        // f(1) is called only when v is 0 or 1. f(0) runs only when neither thumb
                        // shows and v is not already 0.
                        if(scroller.v == 0 || scroller.v == 1) {
                            scroller.f(1);
                        }
                    } else if(scroller.v != 0) {
                        scroller.f(0);
                    }
                }
            }
        }
    }
