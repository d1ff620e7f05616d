/*
 * Small static helpers for string length, concatenation, list prefixes, append-and-log, and an
 * iterator over coroutine exception handlers.
 */
package com.privonex.health.hp.modules.patient_health_data.ui;

import com.vonage.webrtc.Logging;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlinx.coroutines.android.AndroidExceptionPreHandler;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class StringListHelper {
    public static int lengthAfterValidation(String value, int offset) {
        Intrinsics.checkNotNull(value);
        return value.length() - offset;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static List sublistAtIterator(ListIterator listIterator, int offset, List list) {
        // Takes the first nextIndex()+offset elements; e.g. nextIndex 2 and offset 1 gives three,
        // and Kotlin's take throws IllegalArgumentException on a negative count.
        return CollectionsKt.take(list, listIterator.nextIndex() + offset);
    }

    public static void appendAndLog(StringBuilder sb, String text, String tag) {
        sb.append(text);
        // Logs after appending, so the whole builder's text is logged, not only the new part.
        Logging.d(tag, sb.toString());
    }

    public static Iterator providerIterator() {
        try {
            // Yields a single AndroidExceptionPreHandler; any failure building it is rethrown as
            // ServiceConfigurationError keeping the cause.
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
