package subscribers;

import errors.CompletionFailedException;
import errors.ErrorDeliveryException;
import errors.ErrorNotHandledException;
import errors.MultipleErrorsException;
import errors.UnsubscribeException;

import java.util.Arrays;
import java.util.Objects;

import observers.Observer;

import plugins.Plugins;
import plugins.StringTrimUtils;

import util.Exceptions;

/**
 * Wraps an {@link Observer} so that it is terminated at most once. Failures of its callbacks
 * are reported through {@link StringTrimUtils} and wrapped in unchecked exceptions.
 * <p>
 * In addition {@link #unsubscribe} is called after termination.
 */
public final class GuardedSubscriber<T> extends Observer<T> {

    public final Observer<? super T> downstream;

    public boolean terminated;

    public GuardedSubscriber(Observer<? super T> downstream) {
        super(downstream);
        this.downstream = downstream;
    }

    @Override
    public void onCompleted() {
        // terminated makes the first terminal call win. Any later onCompleted or onError returns
        // here without reaching downstream.
        if (terminated) {
            return;
        }
        // This is set before downstream is called, so a re-entrant onCompleted or onError from
        // inside downstream is ignored.
        terminated = true;
        try {
            downstream.onCompleted();
        } catch (Throwable e) {
            // Fatal errors pass through unreported. Other failures are reported once and then
            // wrapped.
            Exceptions.throwIfFatal(e);
            StringTrimUtils.reportError(e);
            // it's an error if we get here ... it's not valid to call onError again
            throw new CompletionFailedException(e.getMessage(), e);
        } finally {
            // unsubscribe runs whether downstream completed or threw. If unsubscribe also throws,
            // its UnsubscribeException replaces any exception from the try block.
            try {
                unsubscribe();
            } catch (Throwable ex) {
                StringTrimUtils.reportError(ex);
                // it's an error if we get here
                throw new UnsubscribeException(ex.getMessage(), ex);
            }
        }
    }

    @Override
    public void onNext(T value) {
        try {
            if (terminated) {
                return;
            }
            downstream.onNext(value);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            // A failing onNext terminates the subscriber through onError, so later values are
            // dropped.
            onError(e);
        }
    }

    @Override
    public void onError(final Throwable e) {
        // Fatal errors escape even after termination, before the terminated check.
        Exceptions.throwIfFatal(e);
        if (terminated) {
            return;
        }
        terminated = true;
        // fails when no error handler is registered
        Objects.requireNonNull(Plugins.INSTANCE.getErrorHandler());
        try {
            downstream.onError(e);
        } catch (ErrorNotHandledException e2) {
            try {
                unsubscribe();
            } catch (Throwable e3) {
                StringTrimUtils.reportError(e3);
                throw new ErrorNotHandledException(new MultipleErrorsException(Arrays.asList(e, e3)));
            }
            throw e2;
        } catch (Throwable e2) {
            StringTrimUtils.reportError(e2);
            try {
                unsubscribe();
            } catch (Throwable e3) {
                StringTrimUtils.reportError(e3);
                throw new ErrorDeliveryException("Error occurred when trying to propagate error to Observer.onError and during unsubscription.", new MultipleErrorsException(Arrays.asList(e, e2, e3)));
            }
            throw new ErrorDeliveryException("Error occurred when trying to propagate error to Observer.onError", new MultipleErrorsException(Arrays.asList(e, e2)));
        }
        // On the normal path, unsubscribe happens only after downstream.onError has returned.
        try {
            unsubscribe();
        } catch (Throwable ex) {
            StringTrimUtils.reportError(ex);
            // it's an error if we get here
            throw new ErrorDeliveryException(ex);
        }

    }
}
