/*
 * Holds one query result: the previous and current document sets, the list of changes between
 * them, the mutated keys and four flags. equals compares every field, hashCode folds them together
 * with the factor 31, and toString prints the mutated keys only as a count. The fields are final,
 * but changes is the caller's ArrayList, stored by reference.
 */
package unnamed;

import java.util.ArrayList;

public final class ViewSnapshot {
   public final Query query;
   public final DocumentSet oldDocuments;
   public final DocumentSet newDocuments;
   public final ArrayList changes;
   public final boolean isFromCache;
   public final ImmutableSortedSet mutatedKeys;
   public final boolean didSyncStateChange;
   public final boolean excludesMetadataChanges;
   public final boolean hasCachedResults;

   /**
    * Stores every argument as given with no null checks, so equals, hashCode and toString throw
    * NullPointerException when an object field is null.
    */
   public ViewSnapshot(Query query, DocumentSet oldDocuments, DocumentSet newDocuments, ArrayList changes, boolean isFromCache, ImmutableSortedSet mutatedKeys, boolean didSyncStateChange, boolean excludesMetadataChanges, boolean hasCachedResults) {
      this.query = query;
      this.oldDocuments = oldDocuments;
      this.newDocuments = newDocuments;
      this.changes = changes;
      this.isFromCache = isFromCache;
      this.mutatedKeys = mutatedKeys;
      this.didSyncStateChange = didSyncStateChange;
      this.excludesMetadataChanges = excludesMetadataChanges;
      this.hasCachedResults = hasCachedResults;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ViewSnapshot)) {
         return false;
      } else {
         ViewSnapshot snapshot = (ViewSnapshot)other;
         // The boolean flags are compared first, so a mismatched flag returns before any
         // collection comparison.
         if (this.isFromCache != snapshot.isFromCache) {
            return false;
         } else if (this.didSyncStateChange != snapshot.didSyncStateChange) {
            return false;
         } else if (this.excludesMetadataChanges != snapshot.excludesMetadataChanges) {
            return false;
         } else if (!this.query.equals(snapshot.query)) {
            return false;
         } else if (!this.mutatedKeys.equals(snapshot.mutatedKeys)) {
            return false;
         } else if (!this.oldDocuments.equals(snapshot.oldDocuments)) {
            return false;
         } else if (!this.newDocuments.equals(snapshot.newDocuments)) {
            return false;
         } else if (this.hasCachedResults != snapshot.hasCachedResults) {
            return false;
         } else {
            // changes is compared last; ArrayList equality checks the elements one by one in
            // order.
            return this.changes.equals(snapshot.changes);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Each step adds one field's hash to the running total and multiplies by 31; each boolean
      // adds 1 or 0.
      int result = this.query.hashCode() * 31;
      result = (this.oldDocuments.hashCode() + result) * 31;
      result = (this.newDocuments.hashCode() + result) * 31;
      result = (this.changes.hashCode() + result) * 31;
      // Only field a of mutatedKeys feeds the hash here.
      result = (this.mutatedKeys.a.hashCode() + result) * 31 + (this.isFromCache ? 1 : 0);
      result = result * 31 + (this.didSyncStateChange ? 1 : 0);
      result = result * 31 + (this.excludesMetadataChanges ? 1 : 0);
      return result * 31 + (this.hasCachedResults ? 1 : 0);
   }

   @Override
   public final String toString() {
      // mutatedKeys prints as the size of its field a, not as its contents.
      return "ViewSnapshot(" + this.query + ", " + this.oldDocuments + ", " + this.newDocuments + ", " + this.changes + ", isFromCache=" + this.isFromCache + ", mutatedKeys=" + this.mutatedKeys.a.size() + ", didSyncStateChange=" + this.didSyncStateChange + ", excludesMetadataChanges=" + this.excludesMetadataChanges + ", hasCachedResults=" + this.hasCachedResults + ")";
   }
}
