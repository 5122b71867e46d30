// Stand-in for the Play services parcel writer and argument checks. An object header is its id,
// then the length of what follows it.
package unnamed;

import android.os.Parcel;

public abstract class SupportUtils {
    /** Writes the header with a length to be filled in; returns where the object's data starts. */
    public static int beginHeader(int id, Parcel parcel) {
        parcel.writeInt(id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void finishHeader(int start, Parcel parcel) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void checkArgument(String format, boolean ok, Object... args) {
        if (!ok) {
            throw new IllegalArgumentException(String.format(format, args));
        }
    }
}
