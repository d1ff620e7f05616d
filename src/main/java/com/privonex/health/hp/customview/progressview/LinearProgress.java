/*
 * A plain ProgressBar with the platform's horizontal style that always shows a determinate fill.
 */
package com.privonex.health.hp.customview.progressview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar (0 to 100 by default) that shows a determinate progress.
 */
public class LinearProgress extends ProgressBar {

    public LinearProgress(Context context) {
        this(context, null);
    }

    public LinearProgress(Context context, AttributeSet attrs) {
        // The horizontal style is passed as the default style attribute, so attributes set in a
        // layout can still override it.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
    }
}
