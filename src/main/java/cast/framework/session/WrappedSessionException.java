/*
 * Checked exception whose only content is the exception passed in as its cause.
 */
package cast.framework.session;

public final class WrappedSessionException extends Exception {

  public WrappedSessionException(Exception e) {
    super(e);
  }
}
