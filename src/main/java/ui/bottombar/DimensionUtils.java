/*
 * Converts density-independent pixels to whole device pixels for the given context's display.
 */
package ui.bottombar;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class DimensionUtils {

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px;

        try {
            // 160 dpi is the baseline density at which one dp equals one pixel; at 480 dpi, 8 dp
            // gives 8 × 3 = 24 px, and the int cast truncates fractions toward zero.
            px = (int) (dp * (displayMetrics.densityDpi / 160f));
        } catch (NoSuchFieldError e) {
            // Fallback used if the densityDpi field is missing at run time; applyDimension scales
            // by the display's density factor instead.
            px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        }

        return px;
    }

}
