// Stand-in for AndroidX's SwipeRefreshLayout.OnRefreshListener: a pull asks for fresh data.
package swiperefresh;

public interface RefreshListener {
    void onRefresh();
}
