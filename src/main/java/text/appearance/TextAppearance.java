/*
 * Reads a text-appearance style into fields and applies it to a TextPaint: typeface, size, fake
 * bold or skew, letter spacing, colour and shadow. The typeface comes from loadTypeface, run
 * synchronously when FontLoader can supply the font at once. Otherwise the paint gets a default
 * font and the font is requested through loadTypefaceAsync, whose PlatformBridge callback receives
 * applyTypefaceStyle on success and setAlphaValue with a reason code on failure. fontLoaded is
 * shared state: once it is set, the cached typeface is returned and no further load is attempted,
 * even after a failure.
 */
package text.appearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import fonts.FontLoader;
import styles.ResetDateEvent;
import support.PlatformBridge;

public final class TextAppearance {
    public Typeface typeface;
    public float textSize;
    public ColorStateList textColor;
    public final float shadowDy;
    public final float shadowRadius;
    public final float shadowDx;
    public final ColorStateList shadowColor;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    public final int textStyle;
    public final int fontFamilyIndex;
    public final int fontResId;
    public final String fontFamilyName;
    /**
     * Set after any load attempt, success or failure, so a failing font is not requested again.
     */
    public boolean fontLoaded = false;

    /**
     * Every attribute is read before recycle, since a recycled TypedArray must not be accessed
     * again; indices are positions in ResetDateEvent.textAppearanceAttrs.
     */
    public TextAppearance(Context context, int i) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(i, ResetDateEvent.textAppearanceAttrs);
        this.textSize = obtainStyledAttributes.getDimension(0, 0.0f);
        this.textColor = ThemeResourceHelper.getColorStateList(context, obtainStyledAttributes, 3);
        ThemeResourceHelper.getColorStateList(context, obtainStyledAttributes, 4);
        ThemeResourceHelper.getColorStateList(context, obtainStyledAttributes, 5);
        this.textStyle = obtainStyledAttributes.getInt(2, 0);
        // The default of 1 maps to SANS_SERIF in applyDefaultFont when no other font is found.
        this.fontFamilyIndex = obtainStyledAttributes.getInt(1, 1);
        // Prefer index 12 for the font family when present, otherwise index 10.
        int fontIndex = 12;
        if (!obtainStyledAttributes.hasValue(12)) {
            fontIndex = 10;
        }
        // A resource id of 0 means the attribute holds no font resource; with fontResId 0 every
        // later FontLoader request is skipped.
        this.fontResId = obtainStyledAttributes.getResourceId(fontIndex, 0);
        String string = obtainStyledAttributes.getString(fontIndex);
        this.fontFamilyName = string;
        obtainStyledAttributes.getBoolean(14, false);
        this.shadowColor = ThemeResourceHelper.getColorStateList(context, obtainStyledAttributes, 6);
        this.shadowDx = obtainStyledAttributes.getFloat(7, 0.0f);
        this.shadowDy = obtainStyledAttributes.getFloat(8, 0.0f);
        this.shadowRadius = obtainStyledAttributes.getFloat(9, 0.0f);
        obtainStyledAttributes.recycle();
        TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(i, ResetDateEvent.letterSpacingAttrs);
        // Separates an unset attribute from an explicit 0, so applyFontToPaint leaves the paint's
        // spacing alone when it is unset.
        this.hasLetterSpacing = obtainStyledAttributes2.hasValue(0);
        this.letterSpacing = obtainStyledAttributes2.getFloat(0, 0.0f);
        obtainStyledAttributes2.recycle();
    }

    public final Typeface loadTypeface(Context context) {
        // After the first call the same typeface, possibly a default, is returned without touching
        // FontLoader.
        if (this.fontLoaded) {
            return this.typeface;
        }
        // Restricted contexts skip loading entirely and fall through to applyDefaultFont.
        if (!context.isRestricted()) {
            try {
                Typeface loaded = FontLoader.getFont(context, this.fontResId);
                this.typeface = loaded;
                if (loaded != null) {
                    // Wraps the loaded font with textStyle so the appearance's bold and italic are
                    // requested from the font itself.
                    this.typeface = Typeface.create(loaded, this.textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException unused) {
                // Font not available; the default font is used below.
            } catch (Exception e) {
                Log.d("TextAppearance", android.support.v4.media.c_2.c("Error loading font ").append(this.fontFamilyName).toString(), e);
            }
        }
        // Fills typeface with a default when loading produced null or threw; a successfully loaded
        // typeface is kept unchanged.
        applyDefaultFont();
        this.fontLoaded = true;
        return this.typeface;
    }

    public final void loadTypefaceAsync(Context context, PlatformBridge platformBridge) {
        // When the font is available now it is loaded here, which sets fontLoaded and leads to the
        // immediate callback below; otherwise a default is installed so typeface is usable while
        // the request is pending.
        if (isFontResourceAvailable(context)) {
            loadTypeface(context);
        } else {
            applyDefaultFont();
        }
        int i = this.fontResId;
        // No font resource means nothing to fetch, so the default typeface counts as final.
        if (i == 0) {
            this.fontLoaded = true;
        }
        if (this.fontLoaded) {
            // The true flag marks a result delivered synchronously; onLoaded passes false.
            platformBridge.applyTypefaceStyle(this.typeface, true);
            return;
        }
        try {
            FontLoader.LoadCallback loadCallback = new FontLoader.LoadCallback() {
                @Override
                public final void onFailed(int reason) {
                    // Set on failure too, so later calls keep the default instead of retrying.
                    TextAppearance.this.fontLoaded = true;
                    platformBridge.setAlphaValue(reason);
                }

                @Override
                public final void onLoaded(Typeface loaded) {
                    TextAppearance.this.typeface = Typeface.create(loaded, TextAppearance.this.textStyle);
                    TextAppearance.this.fontLoaded = true;
                    platformBridge.applyTypefaceStyle(TextAppearance.this.typeface, false);
                }
            };
            if (context.isRestricted()) {
                // A restricted context takes the failure path with reason -4 without calling
                // FontLoader.
                loadCallback.postFailure(-4);
            } else {
                FontLoader.requestFont(context, i, new TypedValue(), 0, loadCallback, false, false);
            }
        } catch (Resources.NotFoundException unused) {
            // Both catch blocks mark loading finished and report failure through setAlphaValue,
            // with 1 or -3, so the caller is not left waiting.
            this.fontLoaded = true;
            platformBridge.setAlphaValue(1);
        } catch (Exception e) {
            Log.d("TextAppearance", android.support.v4.media.c_2.c("Error loading font ").append(this.fontFamilyName).toString(), e);
            this.fontLoaded = true;
            platformBridge.setAlphaValue(-3);
        }
    }

    public final void updateDrawStateAsync(Context context, TextPaint textPaint, PlatformBridge platformBridge) {
        // Fast path: the font is available now, so it is loaded and applied directly with no
        // callback.
        if (isFontResourceAvailable(context)) {
            applyFontToPaint(context, textPaint, loadTypeface(context));
        } else {
            applyDefaultFont();
            // The paint gets the default font at once; FallbackFontCallback later reapplies the
            // real font to this same paint and then forwards to platformBridge.
            applyFontToPaint(context, textPaint, this.typeface);
            loadTypefaceAsync(context, new FallbackFontCallback(this, context, textPaint, platformBridge));
        }
    }

    public final void applyFontToPaint(Context context, TextPaint textPaint, Typeface typeface2) {
        Configuration configuration = context.getResources().getConfiguration();
        // A non-null result means the system font weight adjustment applies; otherwise the given
        // typeface is used as is.
        Typeface typeface3 = FontWeightCompat.createWeightAdjustedTypeface(configuration, typeface2);
        if (typeface3 != null) {
            typeface2 = typeface3;
        }
        textPaint.setTypeface(typeface2);
        // Styles the typeface itself lacks are simulated on the paint.
        int i2 = this.textStyle & (~typeface2.getStyle());
        textPaint.setFakeBoldText((i2 & 1) != 0);
        textPaint.setTextSkewX((i2 & 2) != 0 ? -0.25f : 0.0f);
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }

    public final void applyDefaultFont() {
        Typeface family;
        Typeface create;
        Typeface font = this.typeface;
        // Fallback order: an already set typeface, then the named family from fontFamilyName, then
        // the generic family chosen by fontFamilyIndex.
        if (font == null && this.fontFamilyName != null && (create = Typeface.create(this.fontFamilyName, this.textStyle)) != null) {
            font = create;
        }
        if (font == null) {
            // Example: fontFamilyIndex 2 yields SERIF with textStyle; 0, or any value above 3,
            // yields DEFAULT.
            switch (this.fontFamilyIndex) {
                case 1:
                    family = Typeface.SANS_SERIF;
                    break;
                case 2:
                    family = Typeface.SERIF;
                    break;
                case 3:
                    family = Typeface.MONOSPACE;
                    break;
                default:
                    family = Typeface.DEFAULT;
                    break;
            }
            font = Typeface.create(family, this.textStyle);
        }
        this.typeface = font;
    }

    /**
     * Returns true only when a font resource id is set, the context is not restricted and
     * requestFont returns a typeface; this result picks between the synchronous and asynchronous
     * paths.
     */
    public final boolean isFontResourceAvailable(Context context) {
        int i = this.fontResId;
        Typeface requestFont = null;
        if (i != 0) {
            if (!context.isRestricted()) {
                requestFont = FontLoader.requestFont(context, i, new TypedValue(), 0, null, false, true);
            }
        }
        return requestFont != null;
    }

    public final void updateDrawState(Context context, TextPaint textPaint, PlatformBridge platformBridge) {
        // Colour and shadow are set after the typeface work; a font that arrives later through the
        // callback updates only typeface-related paint state.
        updateDrawStateAsync(context, textPaint, platformBridge);
        ColorStateList colorStateList = this.textColor;
        // Colour follows the paint's drawableState; with no textColor the paint becomes opaque
        // black (-16777216 is 0xFF000000).
        textPaint.setColor(colorStateList != null ? colorStateList.getColorForState(textPaint.drawableState, colorStateList.getDefaultColor()) : -16777216);
        float radius = this.shadowRadius;
        float dx = this.shadowDx;
        float dy = this.shadowDy;
        int shadowColorValue = 0;
        ColorStateList shadowColorList = this.shadowColor;
        if (shadowColorList != null) {
            shadowColorValue = shadowColorList.getColorForState(textPaint.drawableState, shadowColorList.getDefaultColor());
        }
        // With no shadowColor the colour is 0, fully transparent; a radius of 0 makes
        // setShadowLayer remove the shadow layer.
        textPaint.setShadowLayer(radius, dx, dy, shadowColorValue);
    }
}
