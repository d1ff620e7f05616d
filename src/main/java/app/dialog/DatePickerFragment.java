/*
 * Creates the dialog for a DialogFragment, starting on the supplied calendar or on today. With no
 * filter it returns a plain DatePickerDialog. With a filter it builds a FilteredDatePickerDialog
 * and applies minDate to it.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * The listener, filter and dates come in through the constructor instead of arguments, so they
 * are not restored if the system re-creates this fragment from saved state.
 */
@SuppressLint("ValidFragment")
public final class DatePickerFragment extends DialogFragment
{
    /**
     * Set only on the filtered path, and before the returned dialog is shown.
     * FilteredDatePickerDialog reads it back through its owner to cap YEAR_ONLY dates.
     */
    public FilteredDatePickerDialog dialog = null;
    public DatePickerDialog.OnDateSetListener listener;
    public String filter;
    public Calendar calendar;
    /**
     * Zero, as the three-argument constructor leaves it, means no lower limit.
     */
    public long minDate;

    public DatePickerFragment()
    {
    }

    public DatePickerFragment(DatePickerDialog.OnDateSetListener listener, String filter, long minDate, Calendar calendar)
    {
        this.listener = listener;
        this.filter = filter;
        this.calendar = calendar;
        this.minDate = minDate;
    }

    public DatePickerFragment(DatePickerDialog.OnDateSetListener listener, String filter, Calendar calendar)
    {
        this.listener = listener;
        this.filter = filter;
        this.calendar = calendar;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // A null calendar, as after the no-argument constructor, opens on the current date.
        final Calendar current = this.calendar != null? this.calendar: Calendar.getInstance();



        // MONTH is zero-based, as DatePickerDialog expects.
        int year = current.get(Calendar.YEAR);
        int month = current.get(Calendar.MONTH);
        int day = current.get(Calendar.DAY_OF_MONTH);
        if (this.filter == null)
        {
            return new DatePickerDialog(this.getActivity(), this.listener, year, month, day);
        }
        else
        {
            dialog = new FilteredDatePickerDialog(this,this.getActivity(),this.listener,year,month, day,this.filter);
            // Only the filtered dialog gets a minimum; with a null filter, minDate is ignored.
            if(this.minDate > 0)
            {
                dialog.getDatePicker().setMinDate(this.minDate);
            }
            return dialog;
        }
    }

}
