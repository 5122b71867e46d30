/*
 * Parcelable with no fields: writeToParcel opens a header and closes it at once, and CREATOR is
 * the indexed creator built with 23.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class EmptySafeParcelable extends ParcelableBase {
    public static final Parcelable.Creator<EmptySafeParcelable> CREATOR = new IndexedParcelCreator(23);

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerPosition = SupportUtils.beginHeader(20293, parcel);
        SupportUtils.finishHeader(headerPosition, parcel);
    }
}
