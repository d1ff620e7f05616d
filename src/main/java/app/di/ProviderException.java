/*
 * Base unchecked exception for the provider errors in this package.
 */
package app.di;

public class ProviderException extends RuntimeException {
   public ProviderException(String message) {
      super(message);
   }
}
