/*
 * Raw provider with two fixed behaviours chosen by kind: kind 0 returns null, and any other kind
 * returns the result of ExecutorsRegistrar.a().
 */
package app.di;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import providers.Provider;

public final class PresetProvider implements Provider {
   public static final PresetProvider NULL_PROVIDER = new PresetProvider(0);
   public static final PresetProvider EXECUTOR_PROVIDER = new PresetProvider(1);
   public final int kind;

   @Override
   public final Object get() {
      switch(this.kind) {
      case 0:
         return null;
      default:
         return ExecutorsRegistrar.a();
      }
   }

   public PresetProvider(int kind) {
      this.kind = kind;
   }
}
