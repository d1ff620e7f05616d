/*
 * Lets the user choose a new date and a server-offered time slot for an existing appointment, then
 * returns note, date and slot to the listener. onCreate inflates the layout, init finds views and
 * copies the service, branch, employee and organization ids from the appointment, and setActions
 * wires the calendar row, Cancel and OK. Picking a date clears any earlier slot, stores the date
 * and calls getTimeSlots, which requests that single day's slots and fills the drop-down from the
 * live response. OK validates that a date and a slot label are present before calling saveClicked
 * and dismissing.
 */
package com.privonex.health.hp.modules.consultations.appointments.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;

import api.ContinuousCareController;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.edittext.SquareEditText;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;
import com.privonex.health.hp.modules.consultations.appointments.parser.JsonParserAppointment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.TimeZone;

import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

public class DateAndTimePickerDialogRescheduled extends Dialog {

    /**
     * Passed to the network controller and to the drop-down's selection dialog.
     */
    public BaseActivity activity;
    private boolean ifNote;
    private OnSaveListener saveListener;
    public View view;
    public DialogOkCancelTextView buttonOk, buttonCancel;
    private SquareEditText editTextNote;
    private FloatingEditText rescheduledDateText;
    private DropDownView timeSlotDropDown;
    private FloatingEditText timeSlotDropDownLabel;
    private RelativeLayout calanderView;
    private String timezone;
    private SingleAppointment listModel;
    private SingleAppointment appointmentsModel;
    private TextViewBase textViewErrorMessageTimeSlot;
    /**
     * Set on each date pick in dd-MM-yyyy form; used both in the slot request and in saveClicked.
     */
    private String selectedDate = "";
    /**
     * Holds the chosen slot as minutes since midnight in text form; cleared when a new date is
     * picked.
     */
    private String selectedTime = "";
    private String selectedService = "";
    private String selectedPracticeLocation = "";
    private String employeeId = "";
    private String organizationId = "";
    private String from = "";

    /**
     * Requests the available slots for selectedDate and, on a live reply, rebuilds the drop-down.
     */
    private void getTimeSlots() {
        // These fields start as "" and are overwritten in init from the appointment, whose getters
        // could yield null.
        if (selectedService == null || selectedPracticeLocation == null) {
            return;
        }

        // The date is sent as both start and end, asking for one day's slots; the offset is the
        // device's, in minutes west of UTC, as the booking screen sends it.
        int timezoneOffsetInMins = -TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        // Example offset: a device at UTC+5:30 sends -330; currentTs is the current time in whole
        // seconds.
        String timeSlotUrl = ApiEndpoints.ccAvailableSlots +
                "branchId=" + selectedPracticeLocation +
                "&serviceOfferingId=" + selectedService +
                "&employeeId=" + employeeId +
                "&startDate=" + selectedDate +
                "&endDate=" + selectedDate +
                "&currentTs=" + (System.currentTimeMillis() / 1000) +
                "&timezoneOffsetInMins=" + timezoneOffsetInMins +
                "&customAppId=" + organizationId;
        // Only a live response fills the drop-down; cached and error responses do nothing, so the
        // previous list stays in place.
        new ContinuousCareController(activity, timeSlotUrl, view)
        .fetch(false, 1, new ContinuousCareController.LiveResponseCallback() {
            @Override
            public void responseFromLive(String response) {
                parseTimeSlots(response);
            }

            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLiveError(String error) {
            }

            private void parseTimeSlots(String response) {
                Objects.toString(JsonParserAppointment.parseTimeSlots(response, selectedDate));
                // Parsing gets the date too, producing the slot minutes for that day.
                setTimeSlotDropDown(JsonParserAppointment.parseTimeSlots(response, selectedDate));
            }
        });
        AppPrefs.getEmployeeDetails(activity.getApplicationContext());
    }

    public interface OnSaveListener
    {
        /**
         * date is the dd-MM-yyyy string and slotTime the slot's minutes since midnight as text.
         */
        public void saveClicked(String note, String date, String slotTime);
    }


    public DateAndTimePickerDialogRescheduled(BaseActivity context, boolean getIfNote, SingleAppointment appointmentsModel,String timezone, OnSaveListener saveListener) {
        super(context);
        this.saveListener = saveListener;
        this.activity = context;
        this.ifNote =getIfNote;
        this.timezone = timezone;
        this.appointmentsModel = appointmentsModel;
    }

    /**
     * Requires the appointment's service offering, branch, requested employee and organization to
     * be non-null, since their ids are read without checks.
     */
    private void init()
    {

        calanderView = findViewById(R.id.calanderView);
        rescheduledDateText = findViewById(R.id.rescheduledDateText);
        textViewErrorMessageTimeSlot = findViewById(R.id.textViewErrorMessageTimeSlot);
        textViewErrorMessageTimeSlot.setTextColor(getContext().getResources().getColor(R.color.REJECTED_APPOINTMENT_COLOUR));
        // The no-slots message stays hidden until a reply comes back empty.
        textViewErrorMessageTimeSlot.setVisibility(View.GONE);
        timeSlotDropDownLabel = findViewById(R.id.timeSlotDropDownLabel);
        timeSlotDropDown = findViewById(R.id.timeSlotDropDown);
        editTextNote = findViewById(R.id.editTextNotes);
        buttonCancel = findViewById(R.id.buttonCancel);
        buttonOk = findViewById(R.id.buttonOk);

        selectedService = appointmentsModel.getServiceOffering().getId();
        selectedPracticeLocation = appointmentsModel.getBranch().getId();
        employeeId = appointmentsModel.getRequestedForEmployee().getUuid();
        organizationId = appointmentsModel.getOrganization().getId();
    }

    private void setActions()
    {
        calanderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateText();

            }
        });


    }

    /**
     * Each entry is minutes since midnight; labels use a 12-hour clock with zero padding.
     */
    private void setTimeSlotDropDown(ArrayList<Integer> timeSlots){

        ArrayList<DropDownModel> timeSlotsArray = new ArrayList<>();
        timeSlots.toString();



        if(!timeSlots.isEmpty()){
            timeSlotDropDown.setEnabled(true);
            for(int i = 0; i < timeSlots.size(); i++)
            {
                DropDownModel m = new DropDownModel();
                // Example: 810 gives 13 % 12 = 1 hour and 30 minutes, shown as "01:30 PM".
                int hrs = (timeSlots.get(i)/60)%12;
                int mins = timeSlots.get(i)%60;

                // Midnight and noon hours become 12: 30 gives "12:30 AM" and 720 gives "12:00 PM",
                // since 720/60 is not below 12.
                if(hrs==0)
                    hrs=12;

                m.setText((hrs<10?"0":"")+hrs + ":" + (mins<10?"0":"")+mins+ (timeSlots.get(i)/60<12?" AM" : " PM"));
                m.setObject(timeSlots.get(i));
                timeSlotsArray.add(m);
            }


        }else {
            timeSlotDropDownLabel.setText("");
            timeSlotDropDown.setText("");
            textViewErrorMessageTimeSlot.setVisibility(View.VISIBLE);
            DropDownModel timeSlot = new DropDownModel();
            timeSlot.setObject(timeSlots);
            timeSlotsArray.add(timeSlot);
            timeSlotDropDown.setEnabled(false);
        }
        timeSlotsArray.toString();

        // Installed on every fetch, replacing the items and listener from any earlier date.
        timeSlotDropDown.setupSelectionDialog(activity, timeSlotsArray, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel m) {
                // Repeats the label formatting used for the items above; this label is what
                // validateText checks.
                timeSlotDropDownLabel.setVisibility(View.VISIBLE);
                Integer time = (Integer) m.getObject();
                int hrs = (time/60)%12;
                int mins = time%60;

                if(hrs==0)
                    hrs=12;

                String t ="";
                t = (hrs<10?"0":"")+hrs + ":"+(mins<10?"0":"")+mins+ (time/60<12?" AM" : " PM");
                timeSlotDropDownLabel.setText(t);
                Objects.toString(m.getObject());
                // Stores the raw minute value, not the formatted label, for saveClicked.
                selectedTime = m.getObject().toString();
            }
        });
    }
    /**
     * Opens on today, and the minimum date stops any past day from being chosen.
     */
    private void showDateDialog() {
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {


                // Clearing the label and selectedTime forces a new slot choice, so a slot from an
                // earlier date cannot be submitted with the new one.
                textViewErrorMessageTimeSlot.setVisibility(View.GONE);
                timeSlotDropDownLabel.setText("");
                selectedTime = "";
                // Unpadded d/M/yyyy, e.g. day 5 and month index 2 give "5/3/<year>"; it is
                // reformatted once for display and once for the request value.
                String stringDate = selectedDay+"/"+(selectedMonth+1)+"/"+selectedYear;
                rescheduledDateText.setText(AppUtils.formatDateString(stringDate, "dd MMM yyyy", "dd/MM/yyyy"));
                selectedDate = AppUtils.formatDateString(stringDate, "dd-MM-yyyy", "dd/MM/yyyy");
                getTimeSlots();
            }
        }, year, month, day);
        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        dialog.show();
    }





    /**
     * Checks the date first and then the slot label, showing one field error at a time and hiding
     * the no-slots message while it does.
     */
    private void validateText()
    {
        if(AppUtils.isEditTextEmpty(rescheduledDateText)) {
            textViewErrorMessageTimeSlot.setVisibility(View.GONE);
            rescheduledDateText.showError(activity.getResources().getString(R.string.book_new_consultation_date_select));
        } else if(AppUtils.isEditTextEmpty(timeSlotDropDownLabel)) {
            textViewErrorMessageTimeSlot.setVisibility(View.GONE);
            timeSlotDropDownLabel.showError(activity.getResources().getString(R.string.book_new_consultation_time_select));
        } else {
            // The note may be empty; selectedTime is non-empty here because it is set together
            // with the label.
            saveListener.saveClicked(editTextNote.getText().toString(), selectedDate, selectedTime);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reschedule_consultation_layout_updated);
        // Not cancelable, so only Cancel or a valid OK closes it.
        setCancelable(false);
        init();
        // Handlers are attached after init so they refer to views it has already found.
        setActions();


    }


}
