/*
 * Routes both PlatformBridge outcomes to one TypefaceApplier, so the applier sees either the
 * delivered typeface or the stored fallback.
 */
package text.appearance;

import android.graphics.Typeface;

import support.PlatformBridge;

public final class FontCallbackWrapper extends PlatformBridge {
    public final TypefaceApplier applier;
    public final Typeface typeface;
    /**
     * While true, both callbacks return without calling the applier.
     */
    public boolean cancelled;

    public FontCallbackWrapper(TypefaceApplier applier, Typeface typeface) {
        this.typeface = typeface;
        this.applier = applier;
    }

    @Override
    public final void setAlphaValue(int i) {
        // On failure, the fallback typeface given at construction is applied.
        Typeface typeface = this.typeface;
        // The int reason is ignored.
        if (!cancelled) {
            applier.apply(typeface);
        }
    }

    @Override
    public final void applyTypefaceStyle(Typeface typeface, boolean z) {
        if (!cancelled) {
            applier.apply(typeface);
        }
    }

    public interface TypefaceApplier {
        void apply(Typeface typeface);
    }
}
