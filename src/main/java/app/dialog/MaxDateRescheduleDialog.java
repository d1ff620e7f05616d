/*
 * Shows a non-cancelable dialog for picking a date no later than the current moment, with an
 * optional notes field and a timezone label. Callers set notesVisible and timezone after
 * construction but before the first show, because onCreate reads them only once. The time picker
 * is hidden. The cancel and OK buttons are handed to PickerCancelListener and
 * DateTimeEntrySaveListener, each bound to this dialog, and the MaxDateSaveListener kept in
 * listener declares the notes-and-date callback.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;

public final class MaxDateRescheduleDialog extends Dialog {
    public MaxDateSaveListener listener;
    public TextView noteLabel;
    public DatePicker datePicker;
    public TextViewBase timezoneLabel;
    public EditText notesEditText;
    public boolean notesVisible;
    public TimePicker timePicker;
    public int minuteStep = 1;
    /**
     * The label is shown only when this is non-null and not blank; an empty or whitespace-only
     * value hides it.
     */
    public String timezone;
    public DialogOkCancelTextView cancelButton;


    public MaxDateRescheduleDialog(Activity activity_ui, MaxDateSaveListener listener) {
        super(activity_ui);
        this.listener = listener;
        this.notesVisible = false;
        this.timezone = "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_datereschedule_consultation_layout);
        // Back presses and outside taps do not close the dialog.
        this.setCancelable(false);
        noteLabel = (TextView) findViewById(R.id.textViewNoteLabel);
        ScrollView scrollView = findViewById(R.id.scrollView);
        datePicker = findViewById(R.id.datePicker1);
        datePicker.setCalendarViewShown(false);
        timePicker = findViewById(R.id.timePicker1);
        notesEditText = (EditText) findViewById(R.id.editTextNotes);
        timezoneLabel = (TextViewBase) findViewById(R.id.lblOrganizationTimezone);
            cancelButton =  findViewById(R.id.buttonCancel);
            // Only the date is chosen here; the time picker stays in the layout but is hidden.
            timePicker.setVisibility(View.GONE);
            cancelButton.setOnClickListener(new PickerCancelListener(this));
            ((DialogOkCancelTextView) (findViewById(R.id.buttonOk))).setOnClickListener(new DateTimeEntrySaveListener(this) );




        // Reads the flag as it was before the first show; changing notesVisible later does not
        // change the views.
        if (!notesVisible) {
            notesEditText.setVisibility(View.GONE);
            noteLabel.setVisibility(View.GONE);
        } else {
            notesEditText.setVisibility(View.VISIBLE);
            noteLabel.setVisibility(View.VISIBLE);
        }

        if(timezone != null && !timezone.trim().isEmpty()) {
            timezoneLabel.setVisibility(View.VISIBLE);
            timezoneLabel.setText(timezone);
        }else {
            timezoneLabel.setVisibility(View.GONE);
        }
        // Taken when onCreate runs, so the limit is the moment the dialog is first shown, not when
        // it was constructed; any later day cannot be picked.
        long maxDateTime = System.currentTimeMillis();
        if (datePicker != null) {
            datePicker.setMaxDate(maxDateTime);
        }
    }

    public interface MaxDateSaveListener {
        /**
         * Declares the callback with the notes text and the date as a single string.
         */
        void saveClicked( String notes, String date);
    }

}
