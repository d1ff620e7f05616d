/*
 * Provider that builds one set from every contributor's value on the first get, and afterwards
 * returns read-only views of that set.
 */
package app.di;

import providers.Provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SetProvider<T> implements Provider {
   public volatile Set<T> set;
   public volatile Set<Provider<T>> contributors;

   @Override
   public final Object get() {
      // Double-checked: set is volatile and is assigned only after it is filled, so a thread that
      // sees it non-null also sees every element.
      if (this.set == null) {
         synchronized(this) {
            if (this.set == null) {
               Set<T> built = Collections.newSetFromMap(new ConcurrentHashMap<>());
               synchronized(this) {
                  for (Provider<T> contributor : this.contributors) {
                     // The set is backed by ConcurrentHashMap, so a contributor that returns null
                     // makes add throw NullPointerException and leaves set unbuilt; equal values
                     // collapse into one element.
                     built.add(contributor.get());
                  }
                  this.set = built;
                  // Contributors are released after the build; get never reads them again once set
                  // is non-null.
                  this.contributors = null;
               }
            }
         }
      }
      return Collections.unmodifiableSet(this.set);
   }

   public SetProvider(Collection<Provider<T>> contributors) {
      this.set = null;
      this.contributors = Collections.newSetFromMap(new ConcurrentHashMap<>());
      this.contributors.addAll(contributors);
   }
}
