// Stand-in for AndroidX's shared saved-state creator: one Parcelable creator class, the kind chooses
// the state it makes (15: the pull-to-refresh layout's RefreshSavedState).
package state;

import android.os.Parcel;
import android.os.Parcelable;

import app.swiperefresh.RefreshSavedState;

@SuppressWarnings("rawtypes")
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader loader) {
        return createFromParcel(parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind == 15) return new RefreshSavedState(parcel);
        throw new IllegalArgumentException("No saved state of kind " + kind);
    }

    @Override
    public Object[] newArray(int size) {
        if (kind == 15) return new RefreshSavedState[size];
        throw new IllegalArgumentException("No saved state of kind " + kind);
    }
}
