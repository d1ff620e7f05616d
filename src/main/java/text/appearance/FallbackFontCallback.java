/*
 * Receives the outcome of TextAppearance.loadTypefaceAsync started by updateDrawStateAsync. On
 * success it reapplies the new typeface to the stored paint and then forwards it to the caller's
 * callback. On failure it forwards the reason unchanged, leaving the paint on its default font.
 */
package text.appearance;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import support.PlatformBridge;

public final class FallbackFontCallback extends PlatformBridge {
    public final TextAppearance textAppearance;
    public final PlatformBridge callback;
    public final Context context;
    public final TextPaint paint;

    public FallbackFontCallback(TextAppearance textAppearance, Context context, TextPaint textPaint, PlatformBridge callback) {
        super();
        this.textAppearance = textAppearance;
        this.context = context;
        this.paint = textPaint;
        this.callback = callback;
    }

    @Override
    public final void setAlphaValue(int i) {
        this.callback.setAlphaValue(i);
    }

    @Override
    public final void applyTypefaceStyle(Typeface typeface, boolean z) {
        // The paint already holds the new typeface by the time the inner callback runs.
        this.textAppearance.applyFontToPaint(this.context, this.paint, typeface);
        this.callback.applyTypefaceStyle(typeface, z);
    }
}
