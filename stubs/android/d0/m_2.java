// Stand-in for AndroidX's RecyclerView fast scroller state: the list s, the track sizes (r, q), the
// minimum thumb size a, the thumb positions and lengths (l, k, o, n), which thumbs show (t, u) and
// the visibility state v.
package d0;

import androidx.recyclerview.widget.RecyclerView;

public class m_2 {
    public RecyclerView s;
    public int r, a, q, l, k, o, n, v;
    public boolean t, u;

    // 0 hidden, 1 visible; the list redraws with the new thumbs.
    public void f(int state) {
        v = state;
        if (s != null) s.invalidate();
    }
}
