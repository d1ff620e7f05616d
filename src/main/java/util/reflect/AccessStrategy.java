/*
 * Picks the reflective access strategy once, at class load, from the running Java version: the
 * legacy one below major version 9, the modern one from 9 on.
 */
package util.reflect;

import java.lang.reflect.AccessibleObject;

import platform.JavaVersion;

public abstract class AccessStrategy {
   public static final AccessStrategy STRATEGY;

   public abstract void makeAccessible(AccessibleObject target);

   static {
      Object strategy;
      if (JavaVersion.major < 9) {
         strategy = new LegacyAccessStrategy();
      } else {
         strategy = new ModernAccessStrategy();
      }

      STRATEGY = (AccessStrategy)strategy;
   }
}
