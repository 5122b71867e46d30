/*
 * Wraps a camera id string as a value type whose equality and hash follow that string, with a
 * static check that rejects blank ids and a text form prefixed with "CameraId-".
 */
package unnamed;

public final class CameraId {

    public final String cameraId;

    public CameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public static void validate(String cameraId) {
        if (StringExt.isBlank(cameraId)) {
            ArgumentErrors.raise("CameraId cannot be null or blank!");
        }

    }

    public static String formatId(String cameraId) {
        return Concat.join("CameraId-", cameraId);
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof CameraId) {
            String otherId = ((CameraId)other).cameraId;
            if (Equality.areEqual(this.cameraId, otherId)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Needs a non-null cameraId, because the constructor does not call validate itself.
        return this.cameraId.hashCode();
    }

    @Override
    public final String toString() {
        return formatId(this.cameraId);
    }

}
