// Stand-in for the Play services parcel creators: reads back what writeToParcel wrote. Kind 23
// makes EmptySafeParcelable.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class IndexedParcelCreator implements Parcelable.Creator<EmptySafeParcelable> {
    /** kind names the class to make; EmptySafeParcelable's is the one used. */
    public IndexedParcelCreator(int kind) {
    }

    @Override
    public EmptySafeParcelable createFromParcel(Parcel parcel) {
        int id = parcel.readInt();
        if (id != 20293) {
            throw new IllegalArgumentException("Unexpected object header id " + id);
        }
        int length = parcel.readInt();
        parcel.setDataPosition(parcel.dataPosition() + length);
        return new EmptySafeParcelable();
    }

    @Override
    public EmptySafeParcelable[] newArray(int size) {
        return new EmptySafeParcelable[size];
    }
}
