/*
 * Shows totals for a date range and a list of summary lines, using MultiTypeAdapter in summary
 * mode. Loading runs on a thread named "summary" as UiTask kind 14 with the current dateFilter,
 * and the progress bar is shown first. The range chips get a ResultCallbackAdapter for this
 * fragment, and onCompleted reloads.
 */
package app.screens;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;

import in.melvevik.manager.R;
import core.UiTask;
import app.manager.tasks.Completable;
import app.manager.tasks.ResultCallbackAdapter;
import app.manager.tasks.RefreshCallback;

public class SummaryFragment extends Fragment implements Completable {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public TextView totalText;
    public TextView ordersText;
    public TextView cashToConfirmText;
    public TextView averageText;
    public ProgressBar progressBar;
    public MultiTypeAdapter adapter;

    public String dateFilter = "today";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_summary, container, false);
    }

    @Override
    public final void onViewCreated(View view) {
        totalText = view.findViewById(R.id.summary_total);
        // The field names and view ids differ: ordersText binds summary_guests, cashToConfirmText
        // binds summary_covers and averageText binds summary_pending.
        ordersText = view.findViewById(R.id.summary_guests);
        cashToConfirmText = view.findViewById(R.id.summary_covers);
        averageText = view.findViewById(R.id.summary_pending);
        progressBar = view.findViewById(R.id.summary_progress);
        RecyclerView list = view.findViewById(R.id.summary_list);

        // The cast selects the RefreshCallback constructor, giving viewType 3 with a null
        // callback. A bare null would match all four constructors and not compile.
        adapter = new MultiTypeAdapter((RefreshCallback) null);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(adapter);

        ChipGroup range = view.findViewById(R.id.range_group);
        range.setOnCheckedStateChangeListener(new ResultCallbackAdapter(this));
        loadSummary();
    }

    public final void loadSummary() {
        // Does nothing until onViewCreated has bound progressBar, and nothing while getActivity() returns null.
        if (getActivity() == null || progressBar == null) return;
        progressBar.setVisibility(View.VISIBLE);
        // The filter is copied before the thread starts, so a later chip change does not alter
        // this request.
        String range = dateFilter;
        new Thread(new UiTask(this, 14, range), "summary").start();
    }

    @Override
    public final void onCompleted() {
        loadSummary();
    }
}
