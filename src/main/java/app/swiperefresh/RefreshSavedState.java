/*
 * Carries the refreshing flag through a saved-state Parcel, alongside the view's own state.
 */
package app.swiperefresh;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import state.SavedStateCreator;

public final class RefreshSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<RefreshSavedState> CREATOR = new SavedStateCreator(15);
    public final boolean refreshing;

    public RefreshSavedState(Parcelable parcelable, boolean refreshing) {
        super(parcelable);
        this.refreshing = refreshing;
    }

    public RefreshSavedState(Parcel parcel) {
        super(parcel);
        // Read after the superclass fields, in the same order writeToParcel writes them; any
        // nonzero byte counts as true.
        this.refreshing = (parcel.readByte() != 0);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeByte((byte) (this.refreshing ? 1 : 0));
    }
}
