// Stand-in for the camera library's option keys.
package unnamed;

public abstract class nu0 {
    public static final String q = "inputFormat";
}
