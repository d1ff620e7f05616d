package cast.framework.session;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

import host.SessionHost;

/**
 * Session manager listener that handles only events of sessions of the given class and reports
 * them to the analytics of the session host.
 */
public final class TypedSessionManagerListener<T extends StringTrimUtils>
    extends SessionManagerListenerStub {
  /**
   * Always CastSession, so only cast sessions pass the listener's isInstance check.
   */
  public final Class<T> sessionClass;
  @NotOnlyInitialized
  public final SessionHost sessionManager;

  @SuppressWarnings("unchecked")
  public TypedSessionManagerListener(
      SessionHost sessionManager) {
    this.sessionManager = sessionManager;
    // Double cast is needed because the class literal's type cannot be cast to Class<T> directly.
    this.sessionClass = (Class<T>) (Class) CastSession.class;
  }
}
