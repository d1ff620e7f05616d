/*
 * Binder receiver that turns incoming session manager listener transactions into analytics events
 * for a session host. onTransact switches on the transaction code and unwraps the session object
 * sent in the parcel. It acts only when that object is an instance of the listener's session class
 * and the listener holds a session host. Handlers work through the host's AnalyticsSessionManager:
 * they create, restore or update its current analytics session, build a ClientEvent through its
 * event factory and log it with a numeric code. Some then save the session and post or cancel a
 * delayed timeout on the manager's handler.
 */
package cast.framework.session;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Parcel;

import java.util.Objects;

import common.Preconditions;
import host.SessionHost;
import internal.AnalyticsSessionManager;
import internal.ApplicationAnalyticsSession;
import internal.BinderStub;
import internal.ClientEvent;
import internal.EventBuilder;
import internal.EventBuilderFactory;
import internal.ParcelUtils;
import internal.PayloadBuilder;
import internal.PayloadBuilders;
import internal.TimeoutRunnable;
import logging.Logger;
import wrapper.IObjectWrapper;
import wrapper.ObjectWrapper;

/**
 * Transaction codes 1 to 10 cast this to TypedSessionManagerListener to reach the session class
 * and host, so any other subclass would throw ClassCastException on those codes.
 */
public abstract class SessionManagerListenerStub extends BinderStub implements SessionManagerListener {
  public SessionManagerListenerStub() {
    super("com.google.android.gms.cast.framework.ISessionManagerListener");
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply) {
    // Holds the boolean read in code 8; it stays false unless that parcel's int is nonzero.
    boolean flag = false;
    TypedSessionManagerListener typed;
    switch (code) {
      // Reads nothing and replies with the session host wrapped as a binder object.
      case 1:
        {
          SessionHost sessionHost = ((TypedSessionManagerListener) this).sessionManager;
          ObjectWrapper wrapped = new ObjectWrapper<>(sessionHost);
          reply.writeNoException();
          ParcelUtils.writeStrongBinder(reply, wrapped);
          return true;
        }
      case 2:
        {
          // The session arrives as a wrapped binder and is unwrapped back to the session object
          // before the type check.
          IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
          typed = (TypedSessionManagerListener) this;
          StringTrimUtils session = (StringTrimUtils) ObjectWrapper.unwrap(wrapper);
          // A session of another class, or a null from unwrapping, fails isInstance. The
          // transaction is then acknowledged without logging, and the same type guard and
          // null-host check recur in every session code below.
          if (typed.sessionClass.isInstance(session)) {
            SessionHost sessionHost = typed.sessionManager;
            if (sessionHost != null) {
              CastSession castSession = (CastSession) typed.sessionClass.cast(session);
              // An existing analytics session only triggers a warning. createAnalyticsSession is
              // still called, and the event below is built from whatever session the manager holds
              // afterwards.
              if (((AnalyticsSessionManager) sessionHost.manager).analyticsSession != null) {
                AnalyticsSessionManager.logger.warn("Start a session while there's already an active session. Create a new one.");
              }
              ((AnalyticsSessionManager) sessionHost.manager).createAnalyticsSession(castSession);
              // The manager is read again after createAnalyticsSession so the event factory works
              // on the session it just set up.
              AnalyticsSessionManager manager = (AnalyticsSessionManager) sessionHost.manager;
              EventBuilderFactory factory = manager.eventFactory;
              ApplicationAnalyticsSession analyticsSession = manager.analyticsSession;
              EventBuilder builder = factory.createEventBuilder(analyticsSession);
              // When the session's start type is 1, the payload is rebuilt with type 17 before the
              // event is built; any other start type keeps the factory's payload as is.
              if (analyticsSession.analyticsSessionStartType == 1) {
                PayloadBuilder payload = PayloadBuilders.newBuilder(builder.getPayload());
                payload.setType(17);
                builder.setPayload(payload.build());
              }
              // Logged with code 221; the other handlers use 222, 225, 226 and 227, so each code
              // tells the logged transaction apart.
              ClientEvent event = builder.build();
              ((AnalyticsSessionManager) sessionHost.manager).eventLogger.log(event, 221);
            }
          }
          break;
        }
      case 3:
        {
          IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
          // The receiver session id is read after the binder, in the order the sender wrote them.
          String receiverSessionId = data.readString();
          typed = (TypedSessionManagerListener) this;
          StringTrimUtils session = (StringTrimUtils) ObjectWrapper.unwrap(wrapper);
          if (typed.sessionClass.isInstance(session)) {
            SessionHost sessionHost = typed.sessionManager;
            if (sessionHost != null) {
              CastSession castSession = (CastSession) typed.sessionClass.cast(session);
              AnalyticsSessionManager manager = (AnalyticsSessionManager) sessionHost.manager;
              Logger logger = AnalyticsSessionManager.logger;
              // Session info is refreshed from the CastSession first, then the receiver id is
              // stored on the analytics session so the event built next carries it. This path
              // requires the manager to already hold an analytics session, or the assignment
              // throws NullPointerException.
              manager.updateSessionInfo(castSession);
              AnalyticsSessionManager current = (AnalyticsSessionManager) sessionHost.manager;
              ApplicationAnalyticsSession analyticsSession = current.analyticsSession;
              analyticsSession.receiverSessionId = receiverSessionId;
              ClientEvent event = current.eventFactory.createEventBuilder(analyticsSession).build();
              ((AnalyticsSessionManager) sessionHost.manager).eventLogger.log(event, 222);
              AnalyticsSessionManager.saveSession((AnalyticsSessionManager) sessionHost.manager);
              AnalyticsSessionManager updated = (AnalyticsSessionManager) sessionHost.manager;
              Handler handler = updated.handler;
              Objects.requireNonNull(handler, "null reference");
              TimeoutRunnable timeout = updated.timeoutRunnable;
              Objects.requireNonNull(timeout, "null reference");
              // Posts the timeout to run 300000 ms (5 minutes) later. requireNonNull throws
              // NullPointerException with the message "null reference" before anything is posted
              // if the manager lacks a handler or runnable. Code 10 cancels this callback.
              handler.postDelayed(timeout, 300000L);
            }
          }
          break;
        }
      case 4:
        {
          IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
          // Codes 4, 6 and 9 share this shape: they read an int error code and pass it with the
          // session to logSessionEvent, which decides what is recorded.
          int errorCode = data.readInt();
          typed = (TypedSessionManagerListener) this;
          StringTrimUtils session = (StringTrimUtils) ObjectWrapper.unwrap(wrapper);
          if (typed.sessionClass.isInstance(session)) {
            SessionHost sessionHost = typed.sessionManager;
            if (sessionHost != null) {
              CastSession castSession = (CastSession) typed.sessionClass.cast(session);
              AnalyticsSessionManager.logSessionEvent((AnalyticsSessionManager) sessionHost.manager, castSession, errorCode);
            }
          }
          break;
        }
      case 5:
        {
          IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
          typed = (TypedSessionManagerListener) this;
          StringTrimUtils session = (StringTrimUtils) ObjectWrapper.unwrap(wrapper);
          if (typed.sessionClass.isInstance(session) && typed.sessionManager != null) {
            CastSession castSession = (CastSession) typed.sessionClass.cast(session);
          }
          break;
        }
      case 6:
        {
          IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
          int errorCode = data.readInt();
          typed = (TypedSessionManagerListener) this;
          StringTrimUtils session = (StringTrimUtils) ObjectWrapper.unwrap(wrapper);
          if (typed.sessionClass.isInstance(session)) {
            SessionHost sessionHost = typed.sessionManager;
            if (sessionHost != null) {
              CastSession castSession = (CastSession) typed.sessionClass.cast(session);
              AnalyticsSessionManager.logSessionEvent((AnalyticsSessionManager) sessionHost.manager, castSession, errorCode);
            }
          }
          break;
        }
      case 7:
        {
          IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
          String receiverSessionId = data.readString();
          typed = (TypedSessionManagerListener) this;
          StringTrimUtils session = (StringTrimUtils) ObjectWrapper.unwrap(wrapper);
          if (typed.sessionClass.isInstance(session)) {
            SessionHost sessionHost = typed.sessionManager;
            if (sessionHost != null) {
              CastSession castSession = (CastSession) typed.sessionClass.cast(session);
              AnalyticsSessionManager manager = (AnalyticsSessionManager) sessionHost.manager;
              SharedPreferences preferences = manager.preferences;
              // A current analytics session that is valid for this receiver id is kept unchanged
              // and used for the event below.
              if (manager.isSessionValid(receiverSessionId)) {
                AnalyticsSessionManager.logger.debug("Use the existing ApplicationAnalyticsSession if it is available and valid.");
                Preconditions.checkNotNull(manager.analyticsSession);
              } else {
                Logger sessionLogger = ApplicationAnalyticsSession.logger;
                ApplicationAnalyticsSession restored = null;
                // Restore the saved session only when all its required keys are present.
                if (preferences != null) {
                  // Requires application_id, receiver_metrics_id, analytics_session_id,
                  // event_sequence_number and receiver_session_id. The remaining three keys fall
                  // back to 0 or an empty string when absent.
                  ApplicationAnalyticsSession candidate = new ApplicationAnalyticsSession();
                  if (preferences.contains("application_id")) {
                    candidate.applicationId = preferences.getString("application_id", "");
                    if (preferences.contains("receiver_metrics_id")) {
                      candidate.receiverMetricsId = preferences.getString("receiver_metrics_id", "");
                      if (preferences.contains("analytics_session_id")) {
                        candidate.analyticsSessionId = preferences.getLong("analytics_session_id", 0L);
                        if (preferences.contains("event_sequence_number")) {
                          candidate.eventSequenceNumber = preferences.getInt("event_sequence_number", 0);
                          if (preferences.contains("receiver_session_id")) {
                            candidate.receiverSessionId = preferences.getString("receiver_session_id", "");
                            candidate.deviceCapabilities = preferences.getInt("device_capabilities", 0);
                            candidate.deviceModelName = preferences.getString("device_model_name", "");
                            candidate.analyticsSessionStartType = preferences.getInt("analytics_session_start_type", 0);
                            restored = candidate;
                          }
                        }
                      }
                    }
                  }
                }
                // restored is null when preferences are null or any required key is missing.
                // Either way it replaces the manager's session before the validity check.
                manager.analyticsSession = restored;
                if (manager.isSessionValid(receiverSessionId)) {
                  AnalyticsSessionManager.logger.debug("Use the restored ApplicationAnalyticsSession if it is valid.");
                  Preconditions.checkNotNull(manager.analyticsSession);
                  // The class-wide counter is set one above the restored id; for example, a
                  // restored id of 41 sets the counter to 42.
                  ApplicationAnalyticsSession.sessionIdCounter = manager.analyticsSession.analyticsSessionId + 1L;
                } else {
                  AnalyticsSessionManager.logger.debug("The restored ApplicationAnalyticsSession is not valid, create a new one.");
                  ApplicationAnalyticsSession created = new ApplicationAnalyticsSession();
                  // A fresh session is given the current application id and this receiver id, and
                  // the counter advances by one.
                  ApplicationAnalyticsSession.sessionIdCounter += 1L;
                  manager.analyticsSession = created;
                  created.applicationId = AnalyticsSessionManager.currentApplicationId();
                  manager.analyticsSession.receiverSessionId = receiverSessionId;
                }
              }
              Preconditions.checkNotNull(((AnalyticsSessionManager) sessionHost.manager).analyticsSession);
              AnalyticsSessionManager current = (AnalyticsSessionManager) sessionHost.manager;
              EventBuilder builder = current.eventFactory.createEventBuilder(current.analyticsSession);
              PayloadBuilder payload = PayloadBuilders.newBuilder(builder.getPayload());
              // The event carries payload type 10 and a resume flag fixed to true, whichever of
              // the three sessions was chosen.
              payload.setType(10);
              builder.setPayload(payload.build());
              EventBuilderFactory.setResumeFlag(builder, true);
              ClientEvent event = builder.build();
              ((AnalyticsSessionManager) sessionHost.manager).eventLogger.log(event, 226);
            }
          }
          break;
        }
      case 8:
        {
          IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
          int defaultFlags = ParcelUtils.DEFAULT_FLAGS;
          // Any nonzero int is read as true; 0 leaves flag false.
          if (data.readInt() != 0) {
            flag = true;
          }
          typed = (TypedSessionManagerListener) this;
          StringTrimUtils session = (StringTrimUtils) ObjectWrapper.unwrap(wrapper);
          if (typed.sessionClass.isInstance(session)) {
            SessionHost sessionHost = typed.sessionManager;
            if (sessionHost != null) {
              CastSession castSession = (CastSession) typed.sessionClass.cast(session);
              AnalyticsSessionManager manager = (AnalyticsSessionManager) sessionHost.manager;
              Logger logger = AnalyticsSessionManager.logger;
              // Unlike code 7, no session is restored or created here. The check below requires
              // updateSessionInfo to leave an analytics session in place.
              manager.updateSessionInfo(castSession);
              Preconditions.checkNotNull(((AnalyticsSessionManager) sessionHost.manager).analyticsSession);
              AnalyticsSessionManager current = (AnalyticsSessionManager) sessionHost.manager;
              EventBuilder builder = current.eventFactory.createEventBuilder(current.analyticsSession);
              // The resume flag comes from the parcel, not fixed to true as in code 7.
              EventBuilderFactory.setResumeFlag(builder, flag);
              ClientEvent event = builder.build();
              ((AnalyticsSessionManager) sessionHost.manager).eventLogger.log(event, 227);
              AnalyticsSessionManager.saveSession((AnalyticsSessionManager) sessionHost.manager);
              AnalyticsSessionManager updated = (AnalyticsSessionManager) sessionHost.manager;
              Handler handler = updated.handler;
              Objects.requireNonNull(handler, "null reference");
              TimeoutRunnable timeout = updated.timeoutRunnable;
              Objects.requireNonNull(timeout, "null reference");
              // Same 300000 ms timeout and the same null checks as code 3.
              handler.postDelayed(timeout, 300000L);
            }
          }
          break;
        }
      case 9:
        {
          IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
          int errorCode = data.readInt();
          typed = (TypedSessionManagerListener) this;
          StringTrimUtils session = (StringTrimUtils) ObjectWrapper.unwrap(wrapper);
          if (typed.sessionClass.isInstance(session)) {
            SessionHost sessionHost = typed.sessionManager;
            if (sessionHost != null) {
              CastSession castSession = (CastSession) typed.sessionClass.cast(session);
              AnalyticsSessionManager.logSessionEvent((AnalyticsSessionManager) sessionHost.manager, castSession, errorCode);
            }
          }
          break;
        }
      case 10:
        {
          IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
          // The reason is handed to createEvent instead of being set on a builder.
          int reason = data.readInt();
          typed = (TypedSessionManagerListener) this;
          StringTrimUtils session = (StringTrimUtils) ObjectWrapper.unwrap(wrapper);
          if (typed.sessionClass.isInstance(session)) {
            SessionHost sessionHost = typed.sessionManager;
            if (sessionHost != null) {
              CastSession castSession = (CastSession) typed.sessionClass.cast(session);
              AnalyticsSessionManager manager = (AnalyticsSessionManager) sessionHost.manager;
              Logger logger = AnalyticsSessionManager.logger;
              manager.updateSessionInfo(castSession);
              Preconditions.checkNotNull(((AnalyticsSessionManager) sessionHost.manager).analyticsSession);
              AnalyticsSessionManager current = (AnalyticsSessionManager) sessionHost.manager;
              ClientEvent event = current.eventFactory.createEvent(current.analyticsSession, reason);
              ((AnalyticsSessionManager) sessionHost.manager).eventLogger.log(event, 225);
              AnalyticsSessionManager.saveSession((AnalyticsSessionManager) sessionHost.manager);
              AnalyticsSessionManager updated = (AnalyticsSessionManager) sessionHost.manager;
              // Cancels the timeout posted by codes 3 and 8; Handler.removeCallbacks does nothing
              // when none is pending.
              updated.handler.removeCallbacks(updated.timeoutRunnable);
            }
          }
          break;
        }
      case 11:
        reply.writeNoException();
        // Reads nothing and replies with a fixed integer constant.
        reply.writeInt(12451000);
        return true;
      default:
        // Unknown codes return false, so the transaction is reported as not handled and nothing is
        // written to the reply.
        return false;
    }
    // Codes that break end here with a reply holding only the no-exception marker, including when
    // the session was ignored.
    reply.writeNoException();
    return true;
  }
}
