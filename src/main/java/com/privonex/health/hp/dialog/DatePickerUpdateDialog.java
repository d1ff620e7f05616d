/*
 * Shows a date picker dialog whose earliest selectable day is the current moment, and passes the
 * chosen date plus the hidden time picker's hour and minute to an OnSaveListener as one string.
 * The constructors only store settings; onCreate inflates the layout and init finds and wires the
 * views. Any call that touches the pickers must come after show(). TIME_PICKER_INTERVAL links the
 * rebuilt minute spinner to the OK handler, which scales the spinner index back into minutes. Only
 * the OK button calls the listener; both buttons dismiss the dialog.
 */
package com.privonex.health.hp.dialog;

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
import com.privonex.health.hp.managers.utils.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerUpdateDialog extends  Dialog{

	Activity activity;
	DatePicker datePicker;
	NumberPicker minutePicker;
	TimePicker timePicker;
	EditText editTextNote;
	DialogOkCancelTextView buttonOk,buttonCancel;
	TextView textViewNoteLabel;
	ScrollView scrollView;
	TextViewBase lblOrganizationTimezone;
	boolean ifNote;
	TextView viewText;
	OnSaveListener saveListener;
	/**
	 * Minute step shared by the spinner rebuild and the OK handler. If it no longer matches the
	 * displayed labels, the saved minute is scaled wrongly.
	 */
	private int TIME_PICKER_INTERVAL = 1;
	private String timezone;
	List<String> displayedValues;
	private boolean restrictFutureDate;
	public DatePickerUpdateDialog(Activity activity,boolean ifNote ,OnSaveListener saveListener) {
		// An empty timezone leads init to hide the timezone label.
		this(activity, ifNote, "", saveListener);
	}
	
	public DatePickerUpdateDialog(Activity activity,boolean ifNote,String timezone ,OnSaveListener saveListener) {
		super(activity);
		this.saveListener = saveListener;
		this.activity = activity;
		this.ifNote = ifNote;
		this.timezone = timezone;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.dialog_datereschedule_consultation_layout);
	    // The dialog can only be closed through its buttons, not by back or outside taps.
	    setCancelable(false);
	    init();
	}
	
	private void init() {
		textViewNoteLabel = ((TextView)findViewById(R.id.textViewNoteLabel));
		scrollView = ((ScrollView)findViewById(R.id.scrollView));
		datePicker = (DatePicker)findViewById(R.id.datePicker1);
		datePicker.setCalendarViewShown(false);
		timePicker = (TimePicker)findViewById(R.id.timePicker1);
		editTextNote = (EditText)findViewById(R.id.editTextNotes);
		lblOrganizationTimezone = ((TextViewBase)findViewById(R.id.lblOrganizationTimezone));
		buttonCancel = (DialogOkCancelTextView)findViewById(R.id.buttonCancel);
		// Hidden from the user, but its hour and minute are still read on OK.
		timePicker.setVisibility(View.GONE);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		buttonOk = (DialogOkCancelTextView)findViewById(R.id.buttonOk);
		buttonOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				int day = datePicker.getDayOfMonth();
				// DatePicker months are zero-based, so 0 becomes 1 and 11 becomes 12.
				int month = datePicker.getMonth() + 1;
				int year = datePicker.getYear();
				
				int hour = timePicker.getCurrentHour();
				int minute = timePicker.getCurrentMinute();
	
				Log.v("LOG", "28May2015 "+day + "-" + month + "-"
						+ year + " "+hour+":"+minute);
				saveListener.saveClicked(editTextNote.getText().toString(),
						(day + "-" + month + "-" + year + " " + hour + ":" + minute * TIME_PICKER_INTERVAL));
				dismiss();
				
			}
		});
		
		if (!ifNote) {
			editTextNote.setVisibility(View.GONE);
			textViewNoteLabel.setVisibility(View.GONE);
		} else{
			editTextNote.setVisibility(View.VISIBLE);
			textViewNoteLabel.setVisibility(View.VISIBLE);
		}
		
		// Shows the label only for a non-blank timezone; null or whitespace hides it.
		if (timezone != null && !timezone.trim().isEmpty()) {
			lblOrganizationTimezone.setVisibility(View.VISIBLE);
			lblOrganizationTimezone.setText(timezone);
			
		} else{
			lblOrganizationTimezone.setVisibility(View.GONE);
		
		}
	
		
		// The views now exist, so this sets the min date to the time init runs, whatever the
		// flag's value.
		restrictFutureDate( restrictFutureDate );
	}
	
	/**
	 * This needs timePicker from onCreate, so call it only after show(); earlier it throws
	 * NullPointerException. The hour and minute are first reset, then replaced by the current time
	 * after the spinner is rebuilt.
	 */
	public void setTimeDifference(int TIME_PICKER_INTERVAL) {
		this.TIME_PICKER_INTERVAL = TIME_PICKER_INTERVAL;
		timePicker.setCurrentHour(1);
		timePicker.setCurrentMinute(0);
		setTimePickerInterval(timePicker);
		setCurrentDateAndTime();

	}

	/**
	 * Uses the device's default time zone through Calendar.getInstance(), not the timezone label.
	 */
	private void setCurrentDateAndTime() {
		Calendar c = Calendar.getInstance();

		timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		// Maps the clock minute to a spinner index by integer division. At 59 past with an
		// interval of 15, 59/15 = 3, which the spinner shows as 45.
		timePicker.setCurrentMinute(c.get(Calendar.MINUTE) / TIME_PICKER_INTERVAL);
	}

	private void setTimePickerInterval(TimePicker timePicker) {
		try {
			// The minute spinner is looked up through the internal platform id.
			Class<?> classForid = Class.forName("com.android.internal.R$id");
			Field field = classForid.getField("minute");

			minutePicker = (NumberPicker) timePicker.findViewById(field
					.getInt(null));

			minutePicker.setMinValue(0);
			// With an interval of 10, indexes 0 to 5 get the labels 00 to 50 in steps of 10.
			minutePicker.setMaxValue((60 / TIME_PICKER_INTERVAL) - 1);
			displayedValues = new ArrayList<String>();
			for (int i = 0; i < 60; i += TIME_PICKER_INTERVAL)
				displayedValues.add(String.format("%02d", i));
			minutePicker.setDisplayedValues(displayedValues
					.toArray(new String[0]));
			// Lets the spinner roll from the last label back to 00.
			minutePicker.setWrapSelectorWheel(true);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a failed lookup of the internal id or division by a zero
			// interval, resets the step to 1 so later scaling is a no-op.
			TIME_PICKER_INTERVAL = 1;
		}
	}
	public interface OnSaveListener {
		/**
		 * dateTime has the form day-month-year hour:minute, as built by the OK handler.
		 */
		public void saveClicked(String noteText,String dateTime);
	}
	
	/***
	 * Limits the date picker to dates from now on.
	 */
	public void restrictFutureDate(boolean currentDateRestriction) {
		// Called before onCreate, this does nothing because no picker exists yet; init calls it
		// again afterwards.
		if (datePicker == null) {
			return;
		}
		this.restrictFutureDate = true;
		// Earlier days become unselectable, measured from the clock at this call.
		datePicker.setMinDate(System.currentTimeMillis());
		
	}
	
}
