/*
 * Wraps an OptionsBundle, exposes it as the config, and reads the input format option from it as
 * an int.
 */
package unnamed;

public final class DelegatingSchema implements ci2, ou0, ReadableConfig {
   public final OptionsBundle delegate;

   public DelegatingSchema(OptionsBundle delegate) {
      this.delegate = delegate;
   }

   @Override
   public final Config getConfig() {
      return this.delegate;
   }

   @Override
   public final int getInputFormat() {
      // Unboxing throws NullPointerException if retrieveOption returns null.
      return (Integer) this.retrieveOption(ImageInputConfig.OPTION_INPUT_FORMAT);
   }
}
