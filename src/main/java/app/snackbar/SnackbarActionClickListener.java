/*
 * Wraps a snackbar action's listener so each click first runs the caller's listener and then calls
 * b(1) on the snackbar; an exception from the listener skips that call.
 */
package app.snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarActionClickListener implements View.OnClickListener {
    public final Snackbar snackbar;
    public final View.OnClickListener listener;

    public SnackbarActionClickListener(Snackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        listener.onClick(view);
        snackbar.b(1);
    }
}
