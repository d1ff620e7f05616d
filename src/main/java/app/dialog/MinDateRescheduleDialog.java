/*
 * Shows a non-cancelable dialog for picking a date no earlier than the current moment, with
 * optional notes and a timezone label. notesVisible and timezone are read once in onCreate, so
 * they must be set before the first show. The time picker is hidden. Cancel goes to
 * DismissClickListener, which only closes the dialog. OK goes to SaveDateTimeClickListener, which
 * reads both pickers and the notes, passes them to this dialog's MinDateSaveListener and then
 * dismisses.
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

public final class MinDateRescheduleDialog extends Dialog {
    public MinDateSaveListener listener;
    public TextView noteLabel;
    public DatePicker datePicker;
    public TextViewBase timezoneLabel;
    public EditText notesEditText;
    public boolean notesVisible;
    public TimePicker timePicker;
    /**
     * Multiplier that SaveDateTimeClickListener applies to the picked minute; at the default of 1
     * a minute of 7 stays 7, and at 5 it becomes 35.
     */
    public int minuteStep = 1;
    /**
     * A null, empty or whitespace-only value hides timezoneLabel; any other text is shown as is.
     */
    public String timezone;
    public DialogOkCancelTextView cancelButton;


    public MinDateRescheduleDialog(Activity activity_ui, MinDateSaveListener listener) {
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
        // Back presses and outside taps do not close the dialog, so it closes through its buttons.
        this.setCancelable(false);
        noteLabel = (TextView) findViewById(R.id.textViewNoteLabel);
        ScrollView scrollView = findViewById(R.id.scrollView);
        datePicker = findViewById(R.id.datePicker1);
        datePicker.setCalendarViewShown(false);
        timePicker = findViewById(R.id.timePicker1);
        notesEditText = (EditText) findViewById(R.id.editTextNotes);
        timezoneLabel = (TextViewBase) findViewById(R.id.lblOrganizationTimezone);
        cancelButton =  findViewById(R.id.buttonCancel);
            // Hidden, but SaveDateTimeClickListener still reads its hour and minute, so the saved
            // time is whatever the picker holds.
            timePicker.setVisibility(View.GONE);
            cancelButton.setOnClickListener(new DismissClickListener(this));
            ((DialogOkCancelTextView) (findViewById(R.id.buttonOk))).setOnClickListener(new SaveDateTimeClickListener(this) );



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
        if (datePicker != null) {
            // Evaluated when onCreate runs on the first show; days before that moment are
            // disabled.
            datePicker.setMinDate(System.currentTimeMillis());
        }
    }

    public interface MinDateSaveListener {
        void saveClicked(String notes, String date);
    }

}
