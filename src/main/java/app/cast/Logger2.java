/*
 * Wraps android.util.Log for one tag, formatting messages with String.format under Locale.ROOT and
 * putting an optional prefix in front. Debug output is written only when the tag is at most 23
 * chars and Log.isLoggable allows DEBUG for it; otherwise formatting is skipped as well. Error,
 * info and warn log unconditionally, and debug, error and warn also have variants that pass a
 * Throwable.
 */
package app.cast;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public final class Logger2 {
    public final boolean loggable;
    /**
     * Optional text put before every message; null or empty means none.
     */
    public String prefix;
    public final String tag;

    public Logger2(String tag) {
        k5.m_2.f(tag, "The log tag cannot be null or empty.");
        this.tag = tag;
        // Android rejects longer tags in Log.isLoggable
        this.loggable = tag.length() <= 23;
    }

    /**
     * Formats only when arguments are given, so a message with a lone % and no args passes through
     * unchanged. With prefix "[a] " and message "ready" the result is "[a] ready".
     */
    public final String formatMessage(String message, Object... args) {
        if(args.length != 0) {
            Locale root = Locale.ROOT;
            message = String.format(root, message, args);
        }
        if(TextUtils.isEmpty(this.prefix)) {
            return message;
        }
        String prefixValue = String.valueOf(prefix);
        String str = String.valueOf(message);
        // An empty message yields a copy of the prefix alone.
        if(str.length() != 0) {
            return prefixValue.concat(str);
        }
        String message2 = new String(prefixValue);
        return message2;
    }

    public final void debug(String message, Object... args) {
        boolean enabled;
        // Level 3 is Log.DEBUG; a tag too long for isLoggable is treated as disabled rather than
        // passed in.
        if(this.loggable) {
            enabled = Log.isLoggable(this.tag, 3);
        } else {
            enabled = false;
        }
        if(enabled) {
            message = this.formatMessage(message, args);
            Log.d(this.tag, message);
        }
    }

    public final void debugWithThrowable(Throwable throwable, String message, Object... args) {
        boolean enabled;
        if(this.loggable) {
            enabled = Log.isLoggable(this.tag, 3);
        } else {
            enabled = false;
        }
        if(enabled) {
            message = this.formatMessage(message, args);
            Log.d(this.tag, message, throwable);
        }
    }

    /**
     * Error, info and warning calls skip the isLoggable check and are always written.
     */
    public final void error(String message, Object... args) {
        message = this.formatMessage(message, args);
        Log.e(this.tag, message);
    }

    public final void errorWithThrowable(Throwable throwable, String message, Object... args) {
        message = this.formatMessage(message, args);
        Log.e(this.tag, message, throwable);
    }

    public final void info(String message, Object... args) {
        message = this.formatMessage(message, args);
        Log.i(this.tag, message);
    }

    public final void warn(String message, Object... args) {
        message = this.formatMessage(message, args);
        Log.w(this.tag, message);
    }

    public final void warnWithThrowable(Throwable throwable, String message, Object... args) {
        message = this.formatMessage(message, args);
        Log.w(this.tag, message, throwable);
    }
}
