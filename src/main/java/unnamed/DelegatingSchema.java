package unnamed;

public final class DelegatingSchema implements ci2, ou0, cc2 {
   public final kh1 delegate;

   public DelegatingSchema(kh1 delegate) {
      this.delegate = delegate;
   }

   @Override
   public final kv r() {
      return this.delegate;
   }

   @Override
   public final int u() {
      // Unboxing throws NullPointerException if f returns null.
      return (Integer) this.f(nu0.q);
   }
}
