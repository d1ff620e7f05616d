/*
 * Returns a string's length minus an offset, after a Kotlin null-parameter check that reports the
 * given name.
 */
package com.privonex.health.hp.modules.patient_health_data.ui;

import kotlin.jvm.internal.Intrinsics;

public final class LengthHelper {
    public static int lengthAfterCheck(String value, String name, int offset) {
        Intrinsics.checkNotNullParameter(value, name);
        return value.length() - offset;
    }
}
