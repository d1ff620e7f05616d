/*
 * Lets the user pick a date and a time, with an optional note, and reports them as one formatted
 * string. onCreate inflates the layout and init wires the buttons and note visibility. The caller
 * may then call setTimeDifference, which narrows the minute wheel to steps of TIME_PICKER_INTERVAL
 * and moves the picker to the current time. On OK, the minute index is multiplied by that interval
 * to get real minutes.
 */
package com.privonex.health.hp.modules.consultations.appointments.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateAndTimePickerDialog extends Dialog {

    /**
     * Minute step size; the minute wheel shows indexes, so index times this value is the real
     * minute, e.g. interval 15 and index 2 give 30.
     */
    private int TIME_PICKER_INTERVAL = 1;

    public Activity activity;
    public boolean ifNote;
    public OnSaveListener saveListener;
    public DialogOkCancelTextView buttonOk, buttonCancel;
    public DatePicker datePicker;
    public TimePicker timePicker;
    public ScrollView scrollView;
    public EditText editTextNote;
    public TextViewBase lblOrganizationTimezone;
    public TextView textViewNoteLabel;
    private String organizationTimezone;
    public NumberPicker minutePicker;
    public List<String> displayedValues;

    /**
     * getIfNote decides whether the note field and its label are shown.
     */
    public DateAndTimePickerDialog(Activity context, String organizationTimezone, boolean getIfNote, OnSaveListener saveListener) {
        super(context);
        this.saveListener = saveListener;
        this.activity = context;
        this.ifNote =getIfNote;
        this.organizationTimezone = organizationTimezone;
    }

    public interface OnSaveListener
    {
        public void saveClicked(String note, String dateAndTime);
    }


    /**
     * Must follow setContentView; every later method relies on the pickers found here.
     */
    private void init()
    {
        textViewNoteLabel = findViewById(R.id.textViewNoteLabel);
        lblOrganizationTimezone = findViewById(R.id.lblOrganizationTimezone);
        scrollView = findViewById(R.id.scrollView);

        datePicker = findViewById(R.id.datePicker1);
        datePicker.setCalendarViewShown(false);
        timePicker = findViewById(R.id.timePicker1);
        editTextNote = findViewById(R.id.editTextNotes);
        buttonCancel = findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttonOk = findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result has no zero padding: day 5, getMonth 2, hour 9 and index 2 at
                // interval 15 give "5-3-<year> 9:30".
                String string= "";
                    int day = datePicker.getDayOfMonth();
                    // DatePicker months start at 0, hence the +1.
                    int month = datePicker.getMonth() + 1;
                    int year = datePicker.getYear();
                    // getCurrentHour returns 0 to 23 regardless of the 12- or 24-hour display.
                    int hour = timePicker.getCurrentHour();
                    int minute= timePicker.getCurrentMinute();
                    string = string + day +"-"+ month + "-" + year +" " + hour +":"+ (TIME_PICKER_INTERVAL * minute);
                    saveListener.saveClicked(editTextNote.getText().toString(), string);
                dismiss();
            }
        });
        // When hidden, the note still gets passed on OK, as whatever the field holds, normally "".
        if (!ifNote){
            editTextNote.setVisibility(View.GONE);
            textViewNoteLabel.setVisibility(View.GONE);
        }
        else {
            editTextNote.setVisibility(View.VISIBLE);
            textViewNoteLabel.setVisibility(View.VISIBLE);
        }

        lblOrganizationTimezone.setText(getOrganizationTimezone());



    }

    private String getOrganizationTimezone() {
        return organizationTimezone;
    }

    /**
     * Only the time is moved; the date picker keeps its own default date.
     */
    private void setCurrentDateAndTime()
    {

        // Set TimePicker to current local time
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        timePicker.setCurrentHour(hour);
        // Integer division rounds down to a step: 10:47 at interval 15 gives index 3, shown as 45.
        timePicker.setCurrentMinute(minute / TIME_PICKER_INTERVAL);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vp_dialog_reschedule_consultation_layout);
        // Not cancelable, so only the two buttons close the dialog.
        setCancelable(false);
        init();

    }

    /**
     * Must be called after the dialog is created, since timePicker is null before init; a zero
     * step makes the division below throw, which the catch turns into a step of 1.
     */
    public void setTimeDifference(int timeDifference)
    {
        TIME_PICKER_INTERVAL = timeDifference;
        // Resets the picker first, shrinks the minute range, then sets the current time as a step.
        timePicker.setCurrentHour(1);
        timePicker.setCurrentMinute(0);
        // Minute 0 is index 0, which stays valid whatever the new maximum becomes.
        setTimePickerInterval(timePicker);
        setCurrentDateAndTime();
    }

    private void setTimePickerInterval(TimePicker timePicker) {
        try {
            // Fails if the internal minute picker id is missing; the picker then keeps whole minutes.
            minutePicker = (NumberPicker) timePicker.findViewById(Class.forName("com.android.internal.R$id").getField("minute").getInt(null));
            minutePicker.setMinValue(0);
            // Interval 15 gives a maximum index of 3, i.e. four slots 00, 15, 30 and 45.
            minutePicker.setMaxValue((60 / TIME_PICKER_INTERVAL) - 1);
            displayedValues = new ArrayList<String>();
            // Builds one zero-padded label per step, matching the indexes allowed above.
            for (int i = 0; i < 60; i += TIME_PICKER_INTERVAL) {
                displayedValues.add(String.format("%02d", i));
            }
            minutePicker.setDisplayedValues(displayedValues.toArray(new String[0]));
            // Lets the wheel roll from the last step back to 00.
            minutePicker.setWrapSelectorWheel(true);
        } catch (Exception e) {
            // Falling back to 1 keeps the multiplication on OK and the division in
            // setCurrentDateAndTime consistent with a picker left at whole minutes.
            TIME_PICKER_INTERVAL = 1;
            e.printStackTrace();
        }
    }

}
