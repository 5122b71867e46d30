/*
 * Represents a major.minor.patch version with an optional pre-release label. Ordering uses a
 * BigInteger computed lazily, while equals and hashCode look only at the three numbers and ignore
 * the label. toString appends "-label" only when the label is not blank.
 */
package unnamed;

import java.math.BigInteger;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SemanticVersion implements Comparable {
    public static final SemanticVersion BASE_VERSION;
    // Numeric value used for ordering
    public final Lazy lazyValue;
    public final int major;
    public final int minor;
    public final int patch;
    public final String preRelease;

    static {
        new SemanticVersion(0, 0, 0, "");
        BASE_VERSION = new SemanticVersion(0, 1, 0, "");
        new SemanticVersion(1, 0, 0, "");
    }

    public SemanticVersion(int major, int minor, int patch, String preRelease) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.preRelease = preRelease;
        IndexedInitializer initializer = new IndexedInitializer(this, 3);
        // The value is computed by the initializer at index 3, which is given this instance, on
        // the first compareTo; the Lazy then caches it.
        this.lazyValue = LazyKt.lazy(initializer);
    }

    @Override
    public final int compareTo(Object other) {
        // An argument that is not a SemanticVersion throws ClassCastException here.
        SemanticVersion version = (SemanticVersion)other;
        Object value = this.lazyValue.getValue();
        BigInteger ownValue = (BigInteger)value;
        Object otherValue = version.lazyValue.getValue();
        return ownValue.compareTo((BigInteger)otherValue);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof SemanticVersion)) {
            return false;
        } else {
            SemanticVersion version = (SemanticVersion)other;
            return this.major == version.major && this.minor == version.minor && this.patch == version.patch;
        }
    }

    @Override
    public final int hashCode() {
        // Computes (17*31+major)*31+minor, then multiplies by 31 and adds patch. For example,
        // 1.2.3 gives ((527+1)*31+2)*31+3 = 507473.
        return ((527 + this.major) * 31 + this.minor) * 31 + this.patch;
    }

    @Override
    public final String toString() {
        // A blank or empty label adds nothing, so 1.2.3 prints as "1.2.3" with "" and as
        // "1.2.3-rc1" with "rc1".
        String suffix = !StringExt.isBlank(this.preRelease) ? "-".concat(this.preRelease) : "";
        StringBuilder builder = new StringBuilder();
        builder.append(this.major);
        builder.append('.');
        builder.append(this.minor);
        builder.append('.');
        return Concat.appendAndBuild(builder, this.patch, suffix);
    }
}
