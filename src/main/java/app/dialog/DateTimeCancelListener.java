/*
 * Closes a DateTimePickerDialog on cancel without calling its DateTimeSaveListener.
 */
package app.dialog;

import android.view.View;

public final class DateTimeCancelListener implements View.OnClickListener
{
    public final DateTimePickerDialog dialog;

    public DateTimeCancelListener(DateTimePickerDialog dialog)
    {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view)
    {
        this.dialog.dismiss();
    }
}
