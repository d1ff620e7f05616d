/*
 * Closes a MaxDateRescheduleDialog on cancel without calling its save listener or reading the
 * pickers.
 */
package app.dialog;

import android.view.View;

public final class PickerCancelListener implements View.OnClickListener
{
    public final MaxDateRescheduleDialog dialog;

    public PickerCancelListener(MaxDateRescheduleDialog dialog)
    {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view)
    {
        this.dialog.dismiss();
    }
}
