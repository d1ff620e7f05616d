/*
 * Memoizing provider: the first get calls the wrapped provider once under this object's lock and
 * caches the result; later calls read the volatile field without locking.
 */
package app.di;

import providers.Provider;

public final class DoubleCheck<T> implements Provider<T> {
   /**
    * This sentinel is distinct from every real value, so a cached null still counts as
    * initialized.
    */
   public static final Object UNINITIALIZED = new Object();
   public volatile Object instance;
   public volatile Provider<T> provider;

   @Override
   public final T get() {
      Object result = this.instance;
      Object uninitialized = UNINITIALIZED;
      if (result == uninitialized) {
         synchronized(this) {
            result = this.instance;
            if (result == uninitialized) {
               result = this.provider.get();
               this.instance = result;
               // The provider is released once its result is cached, and it is never read again
               // because instance no longer equals the sentinel.
               this.provider = null;
            }
         }
      }
      return (T) result;
   }

   public DoubleCheck(Provider<T> provider) {
      this.instance = UNINITIALIZED;
      this.provider = provider;
   }
}
