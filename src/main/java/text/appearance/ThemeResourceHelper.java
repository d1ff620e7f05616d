/*
 * Reads colours and drawables from styled attributes. It prefers loading a referenced resource
 * through ThemeResources or ThemeDrawables and falls back to the array's own getter when the
 * attribute is not a resource reference or that load returns null. It also tests whether the font
 * scale is large.
 */
package text.appearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.TintTypedArray;
import drawables.ThemeDrawables;
import themes.ThemeResources;

public final class ThemeResourceHelper {
    public static ColorStateList getColorStateList(Context context, TypedArray typedArray, int i) {
        int resourceId;
        // A resource id of 0 means the attribute holds an inline value rather than a reference, so
        // the direct getter is used.
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0) {
            ColorStateList colorStateList = ThemeResources.loadColorStateList(context, resourceId);
            if (colorStateList != null) {
                return colorStateList;
            }
        }
        return typedArray.getColorStateList(i);
    }

    /**
     * Same lookup as getColorStateList, for a TintTypedArray.
     */
    public static ColorStateList getColorStateListCompat(Context context, TintTypedArray tintTypedArray, int i) {
        int resourceId;
        if (tintTypedArray.hasValue(i) && (resourceId = tintTypedArray.getResourceId(i, 0)) != 0) {
            ColorStateList colorStateList = ThemeResources.loadColorStateList(context, resourceId);
            if (colorStateList != null) {
                return colorStateList;
            }
        }
        return tintTypedArray.getColorStateList(i);
    }

    /**
     * Same lookup order as the colour methods, loading through ThemeDrawables.
     */
    public static Drawable getDrawable(Context context, TypedArray typedArray, int i) {
        int resourceId;
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0) {
            Drawable drawable = ThemeDrawables.loadDrawable(context, resourceId);
            if (drawable != null) {
                return drawable;
            }
        }
        return typedArray.getDrawable(i);
    }

    public static boolean isLargeFontScale(Context context) {
        // Example: fontScale 1.3 returns true and 1.15 returns false.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }
}
