/*
 * Identity of a binding, made of a type plus a qualifier annotation class; equals and hashCode
 * both use the two fields, so keys work in hash maps.
 */
package app.di;

import java.lang.annotation.Annotation;

import android.support.v4.media.c_2;

public final class Key<T> {
   public final Class<? extends Annotation> qualifier;
   public final Class<T> type;

   @Override
   public final String toString() {
      Class qualifierClass = this.qualifier;
      // Keys made by of() carry the built-in Qualifier and print as the bare type name, so a key
      // for String prints java.lang.String; any other qualifier Q prints as @, Q's name, a space,
      // then the type name.
      if (qualifierClass == Key.Qualifier.class) {
         return this.type.getName();
      } else {
         StringBuilder builder = c_2.c("@");
         builder.append(this.qualifier.getName());
         builder.append(" ");
         builder.append(this.type.getName());
         return builder.toString();
      }
   }

   public Key(Class<? extends Annotation> qualifier, Class<T> type) {
      this.qualifier = qualifier;
      this.type = type;
   }

   public static <T> Key<T> of(Class<T> type) {
      return new Key<>(Key.Qualifier.class, type);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null) {
         Class otherClass = other.getClass();
         // This is an exact class comparison rather than instanceof; Key is final, so only another
         // Key can compare equal.
         if (Key.class == otherClass) {
            Key otherKey = (Key)other;
            if (!this.type.equals(otherKey.type)) {
               return false;
            } else {
               return this.qualifier.equals(otherKey.qualifier);
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Both fields feed the hash, which keeps it consistent with equals; keys with the same type
      // but different qualifiers usually hash apart.
      return this.qualifier.hashCode() + this.type.hashCode() * 31;
   }

   // Default qualifier of keys created without an explicit one.
   public @interface Qualifier {
   }
}
