/*
 * Provides logging and error helpers around image display and reactive observers. Bitmaps are set
 * only on the main thread, into the view held by a ViewDisplayTarget. logMessage formats text,
 * adds a stack trace when given a throwable and prints under the tag d; debug output is gated by
 * loggingEnabled. The error helpers rethrow fatal throwables at once, turn a list of failures into
 * one exception, or attach a value to an error before handing it to onError. It also copies an
 * enclosing view's hint into EditorInfo and creates new ArrayLists.
 */
package app.common;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;

import androidx.appcompat.widget.WithHint;

import display.DisplayTarget;
import display.ViewDisplayTarget;
import exceptions.CompletedFailedException;
import exceptions.ErrorFailedException;
import exceptions.ErrorNotImplementedException;
import exceptions.ErrorValues;
import exceptions.MultipleFailuresException;
import factory.ObjectFactory;
import functions.Action;
import functions.Function;
import loader.ImageLoader;
import plugins.HookRegistry;
import reactive.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ImageUtils implements Function, ObjectFactory {
    /**
     * Marked volatile so a change made on one thread is seen by others. It gates debugLog only,
     * not warnings or errors.
     */
    public static volatile boolean loggingEnabled;
    public static final ImageUtils primaryInstance = new ImageUtils();
    public static final ImageUtils secondaryInstance = new ImageUtils();
    public static final ImageUtils tertiaryInstance = new ImageUtils();
    public static ImageUtils instance;
    public static final int[] nameIdTagAttrs = new int[]{android.R.attr.name, android.R.attr.id, android.R.attr.tag};
    public static final int[] nameTagAttrs = new int[]{android.R.attr.name, android.R.attr.tag};

    /**
     * Off the main thread nothing is set and a warning is logged. The target must be a
     * ViewDisplayTarget whose view is an ImageView, or the casts throw. If the reference has been
     * cleared, there is no view to update.
     */
    public void setBitmapToView(Bitmap bitmap, DisplayTarget imageViewTarget) {
        ViewDisplayTarget view = (ViewDisplayTarget) imageViewTarget;
        Objects.requireNonNull(view);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            View displayingView = (View) view.viewReference.get();
            if (displayingView != null) {
                ((ImageView) displayingView).setImageBitmap(bitmap);
            }
        } else {
            logMessage(Log.WARN, null, "Can't set a bitmap into view. You should call ImageLoader on UI thread for it.");
        }
    }

    public static void debugLog(String message, Object... args) {
        if (loggingEnabled) {
            logMessage(Log.DEBUG, null, message, (Object[]) args);
        }
    }

    /**
     * Passes no message, so logMessage uses the throwable's own message followed by its stack
     * trace.
     */
    public static void logError(Throwable e) {
        logMessage(Log.ERROR, e, (String) null);
    }

    public static boolean isMediaStoreUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    /**
     * String.format runs only when args are given, so a message with a literal % and no args is
     * printed as it is.
     */
    public static void logMessage(int priority, Throwable tr, String message, Object... args) {
        if (args.length > 0) {
            message = String.format(message, args);
        }
        if (tr != null) {
            if (message == null) {
                message = tr.getMessage();
            }
            message = String.format("%1$s\n%2$s", message, Log.getStackTraceString(tr));
        }
        // Reading the loader instance makes sure its class is initialized.
        ImageLoader loader = ImageLoader.instance;
        Log.println(priority, "d", message);
    }


    /**
     * Sets hintText only when a connection exists and the editor has no hint yet. It walks up the
     * parents while they are Views and takes the hint of the nearest WithHint. The connection is
     * returned unchanged.
     */
    public static InputConnection applyParentHint(InputConnection connection, EditorInfo editorInfo, View target) {
        if (connection != null && editorInfo.hintText == null) {
            for (ViewParent parent = target.getParent(); parent instanceof View; parent = parent.getParent()) {
                if (parent instanceof WithHint) {
                    editorInfo.hintText = ((WithHint) parent).getHint();
                    break;
                }
            }
        }
        return connection;
    }

    /**
     * A null or empty list returns normally. A single failure is rethrown as it is when unchecked,
     * or wrapped in RuntimeException when checked. Two or more failures become one
     * MultipleFailuresException holding the list.
     */
    public static void rethrowFailures(List<Throwable> errors) {
        if (errors != null && !errors.isEmpty()) {
            if (errors.size() == 1) {
                Throwable singleError = errors.get(0);
                if (singleError instanceof RuntimeException) {
                    throw (RuntimeException) singleError;
                } else if (singleError instanceof Error) {
                    throw (Error) singleError;
                } else {
                    throw new RuntimeException(singleError);
                }
            } else {
                throw new MultipleFailuresException(errors);
            }
        }
    }

    /**
     * Throws the listed error kinds at once; anything else returns, so the caller can route it, as
     * handleFailure does.
     */
    public static void rethrowIfFatal(Throwable error) {
        if (error instanceof ErrorNotImplementedException) {
            throw (ErrorNotImplementedException) error;
        } else if (error instanceof ErrorFailedException) {
            throw (ErrorFailedException) error;
        } else if (error instanceof CompletedFailedException) {
            throw (CompletedFailedException) error;
        } else if (error instanceof VirtualMachineError) {
            throw (VirtualMachineError) error;
        } else if (error instanceof ThreadDeath) {
            throw (ThreadDeath) error;
        } else if (error instanceof LinkageError) {
            throw (LinkageError) error;
        }
    }


    /**
     * Order matters here: fatal throwables escape before the observer is called, and the value is
     * attached to the error before onError receives it.
     */
    public static void handleFailure(Throwable error, Observer observer, Object value) {
        rethrowIfFatal(error);
        ErrorValues.attach(error, value);
        observer.onError(error);
    }

    /**
     * Expects an Action. It throws NullPointerException when HookRegistry has no action hook, and
     * otherwise returns the action itself.
     */
    @Override
    public Object apply(Object obj) {
        Action action = (Action) obj;
        Objects.requireNonNull(HookRegistry.instance.getActionHook());
        return action;
    }

    @Override
    public Object create() {
        return new ArrayList();
    }
}
