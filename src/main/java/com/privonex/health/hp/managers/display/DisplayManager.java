/*
 * Captures the display's pixel width and height once from the context's resources; both are public
 * finals that the two getters also return.
 */
package com.privonex.health.hp.managers.display;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels, read once when created. Dialogs, popups and list rows size
 * themselves as a fraction of it (e.g. a row of 0.07 times the height).
 */
public class DisplayManager {

    public final int width;
    public final int height;

    public DisplayManager(Context context) {
        // Read only here, so a later rotation is not reflected; build a new instance to get the
        // current size.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.width = metrics.widthPixels;
        this.height = metrics.heightPixels;
    }

    public int getDisplayWidth() {
        return width;
    }

    public int getDisplayHeight() {
        return height;
    }
}
