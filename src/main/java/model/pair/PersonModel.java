/*
 * Serializable key-value holder whose toString returns text; the two-string constructor sets text
 * and key and leaves value null, while the other constructor leaves text null.
 */
package model.pair;

import java.io.Serializable;

public final class PersonModel<T> implements Serializable {
   public String key;
   public T value;
   public String text;

   @Override
   public final String toString() {
      return this.text;
   }

   public PersonModel(String key, T value) {
      this.key = key;
      this.value = value;
   }

   public PersonModel(String text, String key) {
      this.text = text;
      this.key = key;
   }
}
