/*
 * Holds the Throwable a future failed with, and construction rejects a null throwable.
 */
package concurrent.internal;

import java.util.Objects;

public final class FailedFutureHolder {
    public final Throwable failure;
    static {
        // The throwable built here overrides fillInStackTrace to return itself, so creating it
        // records no stack trace.
        new FailedFutureHolder(new Throwable("Failure occurred while trying to finish a future.") {
            @Override
            public final synchronized Throwable fillInStackTrace() {
                return this;
            }
        });
    }

    public FailedFutureHolder(Throwable th) {
        Objects.requireNonNull(th);
        this.failure = th;
    }
}
