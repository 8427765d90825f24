// Stand-in for AndroidX's RecyclerView.OnScrollListener: told of every scroll by its distance.
package d0;

import androidx.recyclerview.widget.RecyclerView;

public abstract class M_2 {
    public void b(RecyclerView view, int dx, int dy) {
    }
}
