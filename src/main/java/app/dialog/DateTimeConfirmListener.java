/*
 * Collects the date, time and notes from a DatePickerDialog2, builds a date-time string and hands
 * both to the dialog's DateSaveListener before closing it.
 */
package app.dialog;

import android.view.View;

public final class DateTimeConfirmListener implements View.OnClickListener {
    public final DatePickerDialog2 owner;

    public DateTimeConfirmListener(DatePickerDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int dayOfMonth = this.owner.datePicker.getDayOfMonth();
        // DatePicker months are zero-based, so January (0) is written as 1.
        int month = this.owner.datePicker.getMonth() + 1;
        int year = this.owner.datePicker.getYear();
        int currentHour = this.owner.timePicker.getCurrentHour();
        int currentMinute = this.owner.timePicker.getCurrentMinute();
        DatePickerDialog2.DateSaveListener saveCallback = this.owner.callback;
        String notes = this.owner.notesEdit.getText().toString();
        // Formats as "d-M-yyyy H:m", with the minute scaled by the dialog's step.
        StringBuilder builder = new StringBuilder().append("").append(dayOfMonth).append("-").append(month).append("-");
        builder.append(year);
        builder.append(" ");
        builder.append(currentHour);
        builder.append(":");
        // Example: a minute picker value of 3 with defaultMode 5 writes 15; nothing is
        // zero-padded, so hour 9 and minute 5 give "9:5".
        builder.append(currentMinute * this.owner.defaultMode);
        // Notes come first and the date string second; the callback runs before dismiss.
        saveCallback.saveClicked(notes, builder.toString());
        this.owner.dismiss();
    }
}
