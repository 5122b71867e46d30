package unnamed;

/**
 * Maps each ei2 ordinal to a case number from 1 to 6. Entries left unset stay 0.
 */
public abstract class UseCaseSwitchMap {
   public static final int[] $SwitchMap$unnamed$ei2;

   // constants missing at runtime are skipped
   static {
      int[] map = new int[ei2.values().length];
      try {
         map[ei2.IMAGE_CAPTURE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         map[ei2.PREVIEW.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         map[ei2.STREAM_SHARING.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         map[ei2.METERING_REPEATING.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         map[ei2.IMAGE_ANALYSIS.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         map[ei2.VIDEO_CAPTURE.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      // Published only after every entry is filled in.
      $SwitchMap$unnamed$ei2 = map;
   }
}
