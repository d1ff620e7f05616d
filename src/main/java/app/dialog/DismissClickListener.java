/*
 * Closes a MinDateRescheduleDialog on click without calling its save listener, so nothing is
 * reported back on cancel.
 */
package app.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final MinDateRescheduleDialog dialog;

    public DismissClickListener(final MinDateRescheduleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        dialog.dismiss();
    }
}
