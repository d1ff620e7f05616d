/*
 * Builds a "day-month-year hour:minute" string from the MinDateRescheduleDialog pickers. It passes
 * that string, with the notes text, to the dialog's listener and then dismisses the dialog.
 */
package app.dialog;

import android.view.View;

public final class SaveDateTimeClickListener implements View.OnClickListener {
    public final MinDateRescheduleDialog dialog;

    public SaveDateTimeClickListener(final MinDateRescheduleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        final  int day = dialog.datePicker.getDayOfMonth();
        // getMonth is zero-based, so month index 0 becomes 1.
        final  int month = dialog.datePicker.getMonth() + 1;
        final  int year = dialog.datePicker.getYear();
        final  int hour = dialog.timePicker.getCurrentHour();
        final  int minute = dialog.timePicker.getCurrentMinute();
        // No part is zero-padded: day 9, month index 0, hour 14 and minute 5 at step 1 give
        // "9-1-<year> 14:5".
        String dateString = String.valueOf(day) + "-" + month + "-" + year + " " + hour + ":" + (minute * dialog.minuteStep);
        dialog.listener.saveClicked(dialog.notesEditText.getText().toString(),dateString );
        dialog.dismiss();
    }
}
