/*
 * Opens a plain DatePickerDialog on today's date with its lower limit set to now, so earlier days
 * cannot be picked.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Suppressed for the same reason as DatePickerFragment: the listener is not restored on
 * re-creation.
 */
@SuppressLint("ValidFragment")
public final class MinDatePickerFragment extends DialogFragment
{
    public DatePickerDialog.OnDateSetListener listener;

    public MinDatePickerFragment()
    {
    }

    public MinDatePickerFragment(DatePickerDialog.OnDateSetListener listener)
    {
        this.listener = listener;
    }
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // One Calendar supplies both the starting fields and the minimum, so the opening date lies
        // inside the allowed range.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog pickerDialog = new DatePickerDialog(this.getActivity(), this.listener, year, month, day);
        // The minimum includes the current time of day; the picker compares whole days, so only
        // days before today are blocked.
        pickerDialog.getDatePicker().setMinDate(now.getTimeInMillis());
        return pickerDialog;
    }
}
