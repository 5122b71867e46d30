/*
 * Pairs window bounds with the window insets and compares, hashes and prints them as one value.
 */
package unnamed;

public final class WindowMetrics {
   public final Bounds bounds;
   public final WindowInsetsCompat windowInsetsCompat;

   public WindowMetrics(Bounds bounds, WindowInsetsCompat windowInsetsCompat) {
      this.bounds = bounds;
      this.windowInsetsCompat = windowInsetsCompat;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         Class otherClass;
         if (other != null) {
            otherClass = other.getClass();
         } else {
            otherClass = null;
         }

         // Requires exactly this class rather than an instanceof test, so null or an object of any
         // other class is unequal.
         if (!WindowMetrics.class.equals(otherClass)) {
            return false;
         } else {
            WindowMetrics metrics = (WindowMetrics)other;
            if (!Equality.areEqual(this.bounds, metrics.bounds)) {
               return false;
            } else {
               return Equality.areEqual(this.windowInsetsCompat, metrics.windowInsetsCompat);
            }
         }
      }
   }

   @Override
   public final int hashCode() {
      // Calls hashCode on both fields directly, so a null field throws NullPointerException here.
      return this.bounds.hashCode() * 31 + this.windowInsetsCompat.hashCode();
   }

   @Override
   public final String toString() {
      return "WindowMetrics( bounds=" + this.bounds + ", windowInsetsCompat=" + this.windowInsetsCompat + ")";
   }
}
