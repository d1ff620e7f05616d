/*
 * Calls e() on the bar when run, so the call can be posted or scheduled like any Runnable.
 */
package app.snackbar;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class SnackbarHideRunnable implements Runnable {
    public final BaseTransientBottomBar bar;

    public SnackbarHideRunnable(BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public final void run() {
        bar.e();
    }
}
