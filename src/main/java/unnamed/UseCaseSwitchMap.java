package unnamed;

/**
 * Maps each CaptureType ordinal to a case number from 1 to 6. Entries left unset stay 0.
 */
public abstract class UseCaseSwitchMap {
   public static final int[] $SwitchMap$unnamed$CaptureType;

   // constants missing at runtime are skipped
   static {
      int[] map = new int[CaptureType.values().length];
      try {
         map[CaptureType.IMAGE_CAPTURE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         map[CaptureType.PREVIEW.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         map[CaptureType.STREAM_SHARING.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         map[CaptureType.METERING_REPEATING.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         map[CaptureType.IMAGE_ANALYSIS.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         map[CaptureType.VIDEO_CAPTURE.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      // Published only after every entry is filled in.
      $SwitchMap$unnamed$CaptureType = map;
   }
}
