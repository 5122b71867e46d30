/*
 * Filter step that keeps the items for which its predicate yields true. c turns the predicate into
 * an evaluator once per call, runs it over the items in order and returns a new list, leaving the
 * input list unchanged. Equality and hashing combine the predicate with the inherited b.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WhereOperator extends b42 {
   public final ua0 predicate;

   public WhereOperator(ua0 predicate, wx0 tag) {
      super("where", tag);
      this.predicate = predicate;
   }

   @Override
   public final List c(bv1 scope, List snapshots) {
      tm0 evaluator = this.predicate.c(scope);
      ArrayList matches = new ArrayList<>();
      Iterator iterator = snapshots.iterator();

      while(iterator.hasNext()) {
         Object snapshot = iterator.next();
         // Each item is cast to zc1 before evaluation, so an item of another type throws
         // ClassCastException; a null value counts as false.
         ck2 value = ((e90) evaluator.invoke((zc1) snapshot)).a();
         // keeps only the snapshots for which the predicate yields true
         if (value != null ? value.J() : false) {
            matches.add(snapshot);
         }
      }

      // Input order is kept, and empty input gives an empty list.
      return matches;
   }

   @Override
   public final qz1 a(u71 scope) {
      return a7.t0(new ck2[]{this.predicate.e(scope)});
   }

   @Override
   public final String b() {
      return a + "(" + this.predicate.a() + ")";
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other instanceof WhereOperator) {
         WhereOperator operator = (WhereOperator)other;
         if (this.predicate.equals(operator.predicate) && Equality.areEqual(b, operator.b)) {
            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Uses the same two parts as equals, the predicate and b.
      return this.predicate.hashCode() * 31 + b.a.hashCode();
   }
}
