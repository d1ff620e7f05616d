/*
 * Sends the notes and the picked date and time of a MaxDateRescheduleDialog to its listener, then
 * dismisses the dialog.
 */
package app.dialog;

import android.view.View;

public final class DateTimeEntrySaveListener implements View.OnClickListener
{

    public final MaxDateRescheduleDialog dialog;

    public DateTimeEntrySaveListener(MaxDateRescheduleDialog dialog)
    {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view)
    {
        int day = this.dialog.datePicker.getDayOfMonth();
        int month = this.dialog.datePicker.getMonth() + 1;
        int year = this.dialog.datePicker.getYear();
        int hour = this.dialog.timePicker.getCurrentHour();
        int minute = this.dialog.timePicker.getCurrentMinute();
        // The product binds before string concatenation, so minute 3 with minuteStep 15 is sent as
        // 45. No field is zero-padded, so with minuteStep 1, 9:05 arrives as "9:5".
        this.dialog.listener.saveClicked(this.dialog.notesEditText.getText().toString(), "" + day + "-" + month + "-" + year + " " + hour + ":" + minute * this.dialog.minuteStep);
        this.dialog.dismiss();
    }
}
