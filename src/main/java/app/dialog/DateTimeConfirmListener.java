package app.dialog;

import android.view.View;

public final class DateTimeConfirmListener implements View.OnClickListener {
    public final DateTimeDialog owner;

    public DateTimeConfirmListener(DateTimeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int dayOfMonth = this.owner.datePicker.getDayOfMonth();
        // DatePicker months are 0-based, so January becomes 1.
        int month = this.owner.datePicker.getMonth() + 1;
        int year = this.owner.datePicker.getYear();
        int currentHour = this.owner.timePicker.getCurrentHour();
        int currentMinute = this.owner.timePicker.getCurrentMinute();
        DateTimeDialog.DateTimeCallback saveCallback = this.owner.callback;
        String notes = this.owner.notesEdit.getText().toString();
        // Formats as "d-M-yyyy H:m", with the minute scaled by the dialog's step.
        StringBuilder builder = android.support.v4.media.b_2.d("", dayOfMonth, "-", month, "-");
        builder.append(year);
        builder.append(" ");
        builder.append(currentHour);
        builder.append(":");
        // There is no zero padding. For example, picker minute 3 with defaultMode 15 prints ":45".
        builder.append(currentMinute * this.owner.defaultMode);
        saveCallback.saveClicked(notes, builder.toString());
        this.owner.dismiss();
    }
}
