// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: a small
// working replacement that keeps the chart data and draws it plainly; only the members the app calls.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

import java.text.DecimalFormat;

/** Helpers for sizes and number text. */
public abstract class Utils {

    public static float convertDpToPixel(float dp) {
        // Uses system density; the library uses metrics from Utils.init, returning dp unchanged
        // before it.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Formats a number with the given digits after the point, grouping thousands when asked. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        StringBuilder pattern = new StringBuilder(separateThousands ? "#,##0" : "0");
        if (digitCount > 0) {
            pattern.append('.');
            for (int i = 0; i < digitCount; i++) pattern.append('0');
        }
        return new DecimalFormat(pattern.toString()).format(number);
    }
}
