/*
 * Text view that applies a line height from XML or from a text appearance when the theme attribute
 * textAppearanceLineHeightEnabled is true, which is its default. The constructor first looks for a
 * line height among the view's own attributes. Only if none is found does it read the
 * text-appearance resource id and apply that appearance's line height. readLineHeight resolves
 * values that are theme-attribute references. setTextAppearance applies the new appearance's line
 * height after the superclass call.
 */
package app.widget.lineheight;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.privonex.health.hp.R;

import event.ResetDateEvent;
import overlay.ThemeOverlay;
import text.appearance.ThemeAttributes;

public final class LineHeightTextView extends AppCompatTextView {
    public LineHeightTextView(Context context, AttributeSet attributeSet) {
        // The context is wrapped with a theme overlay before super, so getContext() below returns
        // the wrapped context and attributes resolve against it.
        super(ThemeOverlay.wrap(context, attributeSet, android.R.attr.textViewStyle, 0), attributeSet, android.R.attr.textViewStyle);

        boolean hasLineHeight;
        Context themedContext = getContext();
        if (ThemeAttributes.resolveBoolean(themedContext, R.attr.textAppearanceLineHeightEnabled, true)) {
            Resources.Theme theme = themedContext.getTheme();
            TypedArray attributes = theme.obtainStyledAttributes(attributeSet, ResetDateEvent.TEXT_VIEW_ATTRS, android.R.attr.textViewStyle, 0);
            // Indices 1 and 2 are tried in order; -1 means neither holds a usable dimension.
            int lineHeight = readLineHeight(themedContext, attributes, 1, 2);
            // Recycled before the array is obtained again; a TypedArray must not be used after
            // recycle.
            attributes.recycle();
            if (lineHeight != -1) {
                hasLineHeight = true;
            } else {
                hasLineHeight = false;
            }
            if (!hasLineHeight) {
                TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(attributeSet, ResetDateEvent.TEXT_VIEW_ATTRS, android.R.attr.textViewStyle, 0);
                // Index 0 gives the resource id passed on to applyLineHeightFromAppearance; -1
                // means none was set.
                int resourceId = obtainStyledAttributes.getResourceId(0, -1);
                obtainStyledAttributes.recycle();
                if (resourceId != -1) {
                    applyLineHeightFromAppearance(theme, resourceId);
                }
            }
        }
    }

    // Returns the first non-negative dimension among the given indices, resolving theme attribute references.
    public static int readLineHeight(Context context, TypedArray typedArray, int... indices) {
        int lineHeight = -1;
        // Stops at the first index giving a value of 0 or more. For example, if index 1 is absent
        // (-1) and index 2 is 16dp at density 3, it returns 48.
        for (int i = 0; i < indices.length && lineHeight < 0; i++) {
            int index = indices[i];
            TypedValue typedValue = new TypedValue();
            // Type 2 is TypedValue.TYPE_ATTRIBUTE, a reference whose attribute id is in data, so
            // the dimension is resolved against the context's theme instead of being read
            // directly.
            if (typedArray.getValue(index, typedValue) && typedValue.type == 2) {
                TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[] {typedValue.data});
                lineHeight = obtainStyledAttributes.getDimensionPixelSize(0, -1);
                obtainStyledAttributes.recycle();
            } else {
                lineHeight = typedArray.getDimensionPixelSize(index, -1);
            }
        }
        return lineHeight;
    }

    public final void applyLineHeightFromAppearance(Resources.Theme theme, int resId) {
        TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(resId, ResetDateEvent.TEXT_APPEARANCE_ATTRS);
        int lineHeight = readLineHeight(getContext(), obtainStyledAttributes, 1, 2);
        obtainStyledAttributes.recycle();
        // Zero is applied; only the -1 left when no value was found is skipped.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        // The superclass applies the appearance first, so the line height is set after the
        // appearance's other attributes.
        super.setTextAppearance(context, resId);
        // The flag is read from the passed context's theme, not the view's.
        if (ThemeAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            applyLineHeightFromAppearance(context.getTheme(), resId);
        }
    }
}
