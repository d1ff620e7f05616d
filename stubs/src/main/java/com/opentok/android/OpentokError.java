// Stand-in for the OpenTok Android SDK (com.opentok.android), which is not served here: only the
// members the app calls.
package com.opentok.android;

/** An error reported to a session, publisher or subscriber listener. */
public class OpentokError {

    public enum Domain {
        SessionErrorDomain,
        PublisherErrorDomain,
        SubscriberErrorDomain
    }

    public enum ErrorCode {
        UnknownError(-99999),
        AuthorizationFailure(1004),
        InvalidSessionId(1005),
        ConnectionFailed(1006),
        SessionDisconnected(1010),
        ConnectionDropped(1022),
        ConnectionRefused(1023),
        PublisherInternalError(2000),
        SubscriberInternalError(2001);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getErrorCode() {
            return code;
        }

        /**
         * Only these nine codes are known here, so any other code, even one the SDK's own enum
         * names, comes back as UnknownError.
         */
        public static ErrorCode fromTypeCode(int code) {
            for (ErrorCode errorCode : values()) {
                if (errorCode.code == code) return errorCode;
            }
            return UnknownError;
        }
    }

    private final Domain domain;
    private final ErrorCode errorCode;
    private final String message;
    private final Exception exception;

    public OpentokError(Domain domain, int errorCode, String message) {
        this(domain, errorCode, message, null);
    }

    public OpentokError(Domain domain, int errorCode, String message, Exception exception) {
        this.domain = domain;
        this.errorCode = ErrorCode.fromTypeCode(errorCode);
        this.message = message;
        this.exception = exception;
    }

    public Domain getErrorDomain() {
        return domain;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return domain + " " + errorCode + " (" + errorCode.getErrorCode() + "): " + message;
    }
}
