/*
 * Builds a date dialog from a layout, with no title and no way to cancel it, and with the time
 * picker hidden. Its cancel and OK buttons are wired to DialogDismissListener and
 * DateTimeConfirmListener. Callers set notesVisible, timezone and maxDateSet after construction
 * but before the dialog is first shown. onCreate reads them once to choose which views appear and
 * whether the date range stops at today. The DateSaveListener from the constructor is held in
 * callback.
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

public final class DatePickerDialog2 extends Dialog
{
    public DialogOkCancelTextView cancelButton;

    public DatePicker datePicker;
    public TimePicker timePicker;
    public EditText notesEdit;
    public TextViewBase timezoneLabel;
    public TextView noteLabel;

    /**
     * When true before onCreate, the date picker's maximum is set to the current moment, so later
     * days cannot be picked.
     */
    public boolean maxDateSet;

    public int defaultMode = 1;

    public DateSaveListener callback;

    public boolean notesVisible;

    /**
     * Shown in timezoneLabel only when it is non-null and not blank after trimming; otherwise the
     * label is removed from the layout.
     */
    public String timezone;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_datereschedule_consultation_layout);
        // Back presses and outside touches cannot close the dialog.
        this.setCancelable(false);

        this.noteLabel = ((TextView)this.findViewById(R.id.textViewNoteLabel));
        ScrollView scrollView = (ScrollView)this.findViewById(R.id.scrollView);
        this.datePicker = ((DatePicker)this.findViewById(R.id.datePicker1));
        // Hides the calendar view beside the spinners, so the date is chosen from the spinner
        // fields alone.
        datePicker.setCalendarViewShown(false);

        this.timePicker = ((TimePicker)this.findViewById(R.id.timePicker1));
        EditText notes = (EditText)this.findViewById(R.id.editTextNotes);
        this.notesEdit = notes;

        this.timezoneLabel = ((TextViewBase)this.findViewById(R.id.lblOrganizationTimezone));
        DialogOkCancelTextView cancel = (DialogOkCancelTextView)this.findViewById(R.id.buttonCancel);
        this.cancelButton = cancel;

        // The time picker is removed from the layout, so only a date is chosen in this dialog.
        timePicker.setVisibility(View.GONE);

        cancelButton.setOnClickListener(new DialogDismissListener(this));
        ((DialogOkCancelTextView)this.findViewById(R.id.buttonOk)).setOnClickListener(new DateTimeConfirmListener(this));

        // GONE rather than INVISIBLE, so the hidden notes field and label take no space.
        if (!notesVisible)
        {
            this.notesEdit.setVisibility(View.GONE);
            this.noteLabel.setVisibility(View.GONE);
        }
        else
        {
            this.notesEdit.setVisibility(View.VISIBLE);
            this.noteLabel.setVisibility(View.VISIBLE);
        }

        String timezoneText = this.timezone;
        if (timezoneText != null && !timezoneText.trim().isEmpty())
        {
            this.timezoneLabel.setVisibility(View.VISIBLE);
            this.timezoneLabel.setText(this.timezone);
        }
        else
        {
            this.timezoneLabel.setVisibility(View.GONE);
        }

        boolean limitToToday = this.maxDateSet;
        DatePicker picker = this.datePicker;
        if (picker != null && limitToToday)
        {
            this.maxDateSet = true;
            this.datePicker.setMaxDate(System.currentTimeMillis());
        }

    }

    public DatePickerDialog2(Activity activity, DateSaveListener listener)
    {
        super(activity);
        this.callback = listener;
        this.notesVisible = false;
        this.timezone = "";
    }

    public interface DateSaveListener
    {

        void saveClicked(String notes, String dateTime);
    }
}
