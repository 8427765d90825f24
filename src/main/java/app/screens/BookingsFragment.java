/*
 * Shows a list of bookings with pull-to-refresh and a status filter. Loading runs on a new thread
 * as UiTask kind 11, and status changes run as ActionTask kind 0. Separate BookingsListener
 * instances serve the adapter, the refresh layout and the chip group, and each forwards back into
 * this fragment. statusFilter starts as "pending" and is rewritten by the chip listener before
 * each reload. onCompleted starts a fresh load.
 */
package app.screens;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.ChipGroup;

import in.melvevik.manager.MainActivity;
import in.melvevik.manager.R;
import in.melvevik.manager.api.model.Booking;
import core.UiTask;
import app.manager.tasks.Completable;

public class BookingsFragment extends Fragment implements Completable {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public SwipeRefreshLayout refresh;
    public TextView emptyText;
    public MultiTypeAdapter adapter;
    /**
     * Read by the background load. The chip listener sets it to "confirmed", to "" for all
     * bookings, or to "pending".
     */
    public String statusFilter = "pending";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_bookings, container, false);
    }

    @Override
    public final void onViewCreated(View view) {
        refresh = view.findViewById(R.id.refresh);
        emptyText = view.findViewById(R.id.empty);
        RecyclerView list = view.findViewById(R.id.list);

        adapter = new MultiTypeAdapter(new BookingsListener(this));
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(adapter);

        refresh.setOnRefreshListener(new BookingsListener(this));

        ChipGroup chips = view.findViewById(R.id.filter_group);
        chips.setOnCheckedStateChangeListener(new BookingsListener(this));

        loadBookings();
    }

    public final void loadBookings() {
        // Returns early when the fragment is detached, because the load needs the MainActivity
        // cast below.
        if (getActivity() == null) return;
        // The spinner is shown before the thread starts, so the user sees the load begin at once.
        refresh.setRefreshing(true);

        MainActivity activity = (MainActivity) getActivity();
        new Thread(new UiTask(this, 11, activity)).start();
    }

    public final void updateStatus(Booking booking, String status) {
        if (getActivity() == null) return;
        MainActivity activity = (MainActivity) getActivity();
        // The network call runs off the main thread; ActionTask posts its result back through
        // mainHandler.
        new Thread(new ActionTask(this, activity, booking, status, 0)).start();
    }

    @Override
    public final void onCompleted() {
        loadBookings();
    }
}
