/*
 * Shows a dialog with a date picker, a time picker and optional notes; it has no title and cannot
 * be cancelled. Its buttons are wired to DateTimeCancelListener and DateTimeSaveClickListener.
 * Both constructors start with the notes hidden and minuteMultiplier 1, and the second also takes
 * hiddenPart. onCreate reads notesVisible and hiddenPart once, so they must be set before the
 * dialog is first shown. The save listener later reads the pickers, notesEdit, callback and
 * minuteMultiplier from this object.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;

public final class DateTimePickerDialog extends Dialog
{
    // 1 hides the time section, 2 hides the date section
    public int hiddenPart;

    public DatePicker datePicker;
    public TimePicker timePicker;

    public DateTimeSaveListener callback;
    public EditText notesEdit;

    /**
     * Read in onCreate; false hides both the notes field and its label.
     */
    public boolean notesVisible;

    /**
     * Factor that DateTimeSaveClickListener applies to the picker's minute before sending it; 1
     * leaves the minute unchanged.
     */
    public int minuteMultiplier;

    public RelativeLayout timeLayout;
    public RelativeLayout dateLayout;
    public TextView noteLabel;

    public DateTimePickerDialog(Activity activity, DateTimeSaveListener listener)
    {
        super(activity);
        this.hiddenPart = 0;
        this.minuteMultiplier = 1;
        this.callback = listener;
        this.notesVisible = false;
    }

    public DateTimePickerDialog(Activity activity, int hiddenPart, DateTimeSaveListener listener)
    {
        super(activity);
        this.minuteMultiplier = 1;
        this.callback = listener;
        this.notesVisible = false;
        this.hiddenPart = hiddenPart;
    }
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.vp_dialog_date_time_picker);
        // Back presses and outside touches cannot close the dialog.
        this.setCancelable(false);

        this.noteLabel = ((TextView)this.findViewById(R.id.textViewNoteLabel));
        ScrollView scrollView = (ScrollView)this.findViewById(R.id.scrollView);

        this.datePicker = ((DatePicker)this.findViewById(R.id.datePicker1));
        datePicker.setCalendarViewShown(false);

        this.timeLayout = (RelativeLayout) this.findViewById(R.id.layTime);
        this.dateLayout = (RelativeLayout) this.findViewById(R.id.layDate);
        this.timePicker = ((TimePicker)this.findViewById(R.id.timePicker1));
        this.notesEdit = ((EditText)this.findViewById(R.id.editTextNotes));

        ((DialogOkCancelTextView)this.findViewById(R.id.buttonCancel)).setOnClickListener(new DateTimeCancelListener(this));
        ((DialogOkCancelTextView)this.findViewById(R.id.buttonOk)).setOnClickListener(new DateTimeSaveClickListener(this));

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

        // Any other value, including the default 0, leaves both sections visible. A hidden
        // section's picker still supplies its current value to the saved string.
        if(this.hiddenPart == 1)
        {
            this.timeLayout.setVisibility(View.GONE);
        }
        else if(this.hiddenPart == 2)
        {
            this.dateLayout.setVisibility(View.GONE);
        }
    }

    public interface DateTimeSaveListener
    {

        /**
         * dateTime is built as day-month-year hour:minute, without padding.
         */
        void saveClicked(String notes, String dateTime);
    }
}
