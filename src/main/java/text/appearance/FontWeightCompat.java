/*
 * Builds a typeface with the system font weight adjustment added to its weight, or returns null so
 * callers keep the original.
 */
package text.appearance;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;

import app.common.MathUtils;

public final class FontWeightCompat {
    // Applies the system font weight adjustment (API 31+); returns null when none applies.
    public static Typeface createWeightAdjustedTypeface(Configuration configuration, Typeface typeface) {
        if (Build.VERSION.SDK_INT >= 31) {
            // Integer.MAX_VALUE is the platform's undefined-adjustment value and 0 means no
            // change; both lead to null.
            int i = configuration.fontWeightAdjustment;
            if (i != Integer.MAX_VALUE && i != 0) {
                if (typeface == null) {
                    return null;
                }
                // Example: weight 400 with adjustment 300 requests 700; the sum passes through
                // MathUtils.clampInt with bounds 1 and 1000, and italic is kept.
                return Typeface.create(typeface, MathUtils.clampInt(typeface.getWeight() + configuration.fontWeightAdjustment, 1, 1000), typeface.isItalic());
            }
        }
        return null;
    }
}
