/*
 * Main-thread callback for the summary screen, with its kind chosen by constructor. The
 * ApiException overload gives 0, which asks MainActivity to sign out. The one-argument form gives
 * 1, which hides the progress bar and shows a toast. The exception argument is not stored.
 */
package app.screens;

import android.view.View;

import androidx.fragment.app.Fragment;

import in.melvevik.manager.MainActivity;
import app.api.ApiException;

public final class UiCallback implements Runnable {

    // 0 signs out; anything else reports a failed summary load.
    public final int kind;
    public final SummaryFragment owner;

    public UiCallback(SummaryFragment owner) {
        kind = 1;
        this.owner = owner;
    }

    public UiCallback(SummaryFragment owner, ApiException ignored) {
        kind = 0;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                Fragment fragment = owner;
                // Sign-out is skipped when getActivity() returns null.
                if (fragment.getActivity() != null) {
                    ((MainActivity) fragment.getActivity()).signOut();
                }
            }
            default -> {
                SummaryFragment summaryFragment = owner;
                // Returns without touching views when isAdded() is false.
                if (!summaryFragment.isAdded()) return;
                // progressBar and getActivity are used only after the isAdded check, since both
                // rely on the fragment being attached.
                summaryFragment.progressBar.setVisibility(View.GONE);
                ((MainActivity) summaryFragment.getActivity()).showToast("Could not load the summary.");
            }
        }
    }
}
