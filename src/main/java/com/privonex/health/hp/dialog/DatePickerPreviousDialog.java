/*
 * Shows a date picker dialog, capped at the current moment, and passes the chosen date to an
 * OnSaveListener as one string, together with the hidden time picker's hour and minute. The
 * constructors only store settings. onCreate inflates the layout and init wires the views, so
 * setTimeDifference must wait until the dialog is shown. setTimeDifference, setTimePickerInterval
 * and setCurrentDateAndTime share TIME_PICKER_INTERVAL: the minute spinner holds an index, and the
 * OK handler multiplies that index back into minutes. Both buttons dismiss the dialog, but only OK
 * calls the listener.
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

public class DatePickerPreviousDialog extends Dialog {

	Activity activity;
	DatePicker datePicker;
	NumberPicker minutePicker;
	TimePicker timePicker;
	EditText editTextNote;
	DialogOkCancelTextView buttonOk, buttonCancel;
	TextView textViewNoteLabel;
	ScrollView scrollView;
	TextViewBase lblOrganizationTimezone;
	boolean ifNote;
	TextView viewText;
	OnSaveListener saveListener;
	/**
	 * Minute step of the spinner, where 1 means every minute. The OK handler multiplies the
	 * spinner index by it, so it has to match the values the spinner displays.
	 */
	private int TIME_PICKER_INTERVAL = 1;
	private String timezone;
	List<String> displayedValues;
	private boolean restrictFutureDate;

	public DatePickerPreviousDialog(Activity activity, boolean ifNote,
			OnSaveListener saveListener) {
		// An empty timezone makes init hide the organization timezone label.
		this(activity, ifNote, "", saveListener);
		
		
	}
	
	public DatePickerPreviousDialog(Activity activity, boolean ifNote,String timezone,
			OnSaveListener saveListener) {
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
		// Back presses and outside taps do not close the dialog; only the two buttons do.
		setCancelable(false);
		init();
	}

	private void init() {
		textViewNoteLabel = ((TextView) findViewById(R.id.textViewNoteLabel));
		scrollView = ((ScrollView) findViewById(R.id.scrollView));
		datePicker = (DatePicker) findViewById(R.id.datePicker1);
		datePicker.setCalendarViewShown(false);
		timePicker = (TimePicker) findViewById(R.id.timePicker1);
		editTextNote = (EditText) findViewById(R.id.editTextNotes);
		lblOrganizationTimezone = ((TextViewBase) findViewById(R.id.lblOrganizationTimezone));
		buttonCancel = (DialogOkCancelTextView) findViewById(R.id.buttonCancel);
		// The time picker stays hidden, yet its hour and minute still go into the saved string.
		timePicker.setVisibility(View.GONE);
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		buttonOk = (DialogOkCancelTextView) findViewById(R.id.buttonOk);
		buttonOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int day = datePicker.getDayOfMonth();
				// DatePicker months run from 0 to 11, so January comes back as 0 and becomes 1
				// here.
				int month = datePicker.getMonth() + 1;
				int year = datePicker.getYear();

				int hour = timePicker.getCurrentHour();
				int minute = timePicker.getCurrentMinute();
				
				Log.v("LOG", "28May2015 " + day + "-" + month + "-" + year
						+ " " + hour + ":" + minute);
				// Builds day-month-year hour:minute without zero padding. With an interval of 15
				// and spinner index 2, the minute part is 30.
				saveListener.saveClicked(editTextNote.getText()
						.toString(),
						(day + "-" + month + "-" + year + " " + hour + ":" +minute*TIME_PICKER_INTERVAL));
				dismiss();

			}
		});

		if (!ifNote) {
			editTextNote.setVisibility(View.GONE);
			textViewNoteLabel.setVisibility(View.GONE);
		} else {
			editTextNote.setVisibility(View.VISIBLE);
			textViewNoteLabel.setVisibility(View.VISIBLE);
		}
		
		// A null or blank timezone hides the label instead of showing empty text.
		if (timezone != null && !timezone.trim().isEmpty()) {
			lblOrganizationTimezone.setVisibility(View.VISIBLE);
			lblOrganizationTimezone.setText(timezone);
			
		} else{
			lblOrganizationTimezone.setVisibility(View.GONE);
		
		}
		
		
		// Runs once the views exist. Whatever the flag holds, this caps the max date at the moment
		// init runs.
		restrictFutureDate(restrictFutureDate );
	}

	/**
	 * timePicker is only assigned in init, so this must follow show(). The spinner is rebuilt
	 * first, and only then is the current time written into it.
	 */
	public void setTimeDifference(int TIME_PICKER_INTERVAL) {
		this.TIME_PICKER_INTERVAL = TIME_PICKER_INTERVAL;
		timePicker.setCurrentHour(1);
		timePicker.setCurrentMinute(0);
		setTimePickerInterval(timePicker);
		setCurrentDateAndTime();

	}

	private void setCurrentDateAndTime() {
		Calendar c = Calendar.getInstance();

		timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		// Turns the clock minute into a spinner index by integer division. At 37 past with an
		// interval of 15, 37/15 = 2, which the spinner shows as 30.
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
			// Indexes run from 0 to 60/interval - 1. An interval of 15 gives indexes 0 to 3,
			// labelled 00, 15, 30 and 45.
			minutePicker.setMaxValue((60 / TIME_PICKER_INTERVAL) - 1);
			displayedValues = new ArrayList<String>();
			for (int i = 0; i < 60; i += TIME_PICKER_INTERVAL)
				displayedValues.add(String.format("%02d", i));
			minutePicker.setDisplayedValues(displayedValues
					.toArray(new String[0]));
			minutePicker.setWrapSelectorWheel(true);
		} catch (Exception e) {
			// On any failure, such as a missing internal id or an interval of 0 dividing by zero,
			// the interval falls back to 1 so the OK handler stops scaling the minute.
			TIME_PICKER_INTERVAL = 1;
			e.printStackTrace();
		}
	}

	public interface OnSaveListener {
		/**
		 * fromDate is the day-month-year hour:minute string built in the OK handler.
		 */
		public void saveClicked(String noteText, String fromDate);
	}
	
	
	/***
	 * Limits the date picker to dates up to now.
	 */
	public void restrictFutureDate(boolean currentDateRestriction) {
		// Before onCreate there is no picker yet, so the call does nothing; init repeats it once
		// the views exist.
		if (datePicker == null) {
			return;
		}
		this.restrictFutureDate = true;
		// The cap is the clock time at the moment of this call and does not move forward while the
		// dialog stays open.
		datePicker.setMaxDate(System.currentTimeMillis());
		
	}
	

}
