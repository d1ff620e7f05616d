/*
 * Collects the date, time and notes from a DateTimePickerDialog and passes them to its
 * DateTimeSaveListener as day-month-year hour:minute. Then it dismisses the dialog.
 */
package app.dialog;

import android.view.View;

public final class DateTimeSaveClickListener implements View.OnClickListener
{
    public final DateTimePickerDialog dialog;

    public DateTimeSaveClickListener(DateTimePickerDialog dialog)
    {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view)
    {
        int day = this.dialog.datePicker.getDayOfMonth();
        // DatePicker months run from 0 to 11, so 1 is added.
        int month = this.dialog.datePicker.getMonth() + 1;
        int year = this.dialog.datePicker.getYear();
        int hour = this.dialog.timePicker.getCurrentHour();
        int minute = this.dialog.timePicker.getCurrentMinute();
        DateTimePickerDialog owner = this.dialog;
        String notes = owner.notesEdit.getText().toString();
        DateTimePickerDialog.DateTimeSaveListener callback = owner.callback;
        StringBuilder builder = new StringBuilder();
        // The minute is multiplied by minuteMultiplier before it is appended, so minute 2 with
        // multiplier 30 sends 60. Fields are not zero-padded.
        callback.saveClicked(notes,builder.append("").append(day).append("-").append(month).append("-").append(year).append(" ").append(hour).append(":").append(minute * this.dialog.minuteMultiplier).toString());
        this.dialog.dismiss();
    }
}
