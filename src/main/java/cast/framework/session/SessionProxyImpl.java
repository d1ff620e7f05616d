/*
 * Concrete session proxy binder holding the session that transactions are forwarded to.
 */
package cast.framework.session;

public final class SessionProxyImpl extends SessionProxyStub {
  public final StringTrimUtils session;

  public SessionProxyImpl(StringTrimUtils session) {
    this.session = session;
  }
}
