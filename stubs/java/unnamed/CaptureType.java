// Stand-in for the camera library's use-case kinds.
package unnamed;

public enum CaptureType {
    IMAGE_CAPTURE,
    PREVIEW,
    STREAM_SHARING,
    METERING_REPEATING,
    IMAGE_ANALYSIS,
    VIDEO_CAPTURE
}
