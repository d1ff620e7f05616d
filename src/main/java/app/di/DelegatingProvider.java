/*
 * Provider whose get forwards to a replaceable delegate held in a volatile field; until a delegate
 * is assigned, get returns null through PresetProvider.NULL_PROVIDER.
 */
package app.di;

import core.ProviderSeed;

import providers.Provider;

public final class DelegatingProvider<T> implements Provider<T> {
   public ProviderSeed seed;
   public volatile Provider<T> provider;

   @Override
   public final T get() {
      return this.provider.get();
   }

   public DelegatingProvider() {
      ProviderSeed defaultSeed = ProviderSeed.DEFAULT;
      PresetProvider nullProvider = PresetProvider.NULL_PROVIDER;
      this.seed = defaultSeed;
      this.provider = nullProvider;
   }
}
