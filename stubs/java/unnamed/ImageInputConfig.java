// Stand-in for the camera library's option keys.
package unnamed;

public abstract class ImageInputConfig {
    public static final String OPTION_INPUT_FORMAT = "inputFormat";
}
