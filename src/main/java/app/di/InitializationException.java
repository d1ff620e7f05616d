/*
 * Unchecked provider error that carries only a message, for failed initialization.
 */
package app.di;

public final class InitializationException extends ProviderException {
   public InitializationException(String message) {
      super(message);
   }
}
