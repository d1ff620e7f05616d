/*
 * Narrows a holo-light DatePickerDialog to the fields a filter asks for. Once super.onCreate has
 * built the platform's internal day, month, year, title and divider views, it hides the ones the
 * filter does not need. Each view is looked up by resource name at run time. A name that does not
 * resolve gives id 0 and a missing view gives null, and either case just skips the hide. The
 * owning DatePickerFragment creates this dialog and stores it in owner.dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.Date;

public final class FilteredDatePickerDialog extends DatePickerDialog
{
    /**
     * Its dialog field, which DatePickerFragment sets to this instance, is used to cap YEAR_ONLY
     * dates.
     */
    public final DatePickerFragment owner;
    // "ALL", "MONTH_YEAR", "YEAR_ONLY" or "MONTH_ONLY"
    public final String filter;

    public FilteredDatePickerDialog(DatePickerFragment owner, Context context, DatePickerDialog.OnDateSetListener listener, int year, int month, int day, String filter)
    {

            super(context, AlertDialog.THEME_HOLO_LIGHT, listener, year, month, day);
        this.owner = owner;
        this.filter = filter;
    }
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Must run first, because the internal views exist only after the superclass has inflated
        // its layout.
        super.onCreate(savedInstanceState);
        int dayId = this.getContext().getResources().getIdentifier("android:id/day", null, null);
        int monthId = this.getContext().getResources().getIdentifier("android:id/month", null, null);
        int yearId = this.getContext().getResources().getIdentifier("android:id/year", null, null);
        int titleId = this.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        int dividerId = this.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View view;
        // Every filter except ALL, compared ignoring case, drops the title and its divider. An
        // unknown filter string also loses them but keeps all three fields.
        if (!this.filter.equalsIgnoreCase("ALL"))
        {
            if (titleId != 0)
            {
                view = this.findViewById(titleId);
                if (view != null)
                {
                    view.setVisibility(View.GONE);
                }
            }

            if (dividerId != 0)
            {
                view = this.findViewById(dividerId);
                if (view != null)
                {
                    view.setVisibility(View.GONE);
                }
            }
        }

        // MONTH_YEAR hides only the day. YEAR_ONLY hides day and month and forbids dates after
        // now. MONTH_ONLY hides day and year. ALL keeps every field.
        if (!this.filter.equalsIgnoreCase("MONTH_YEAR"))
        {
            if (this.filter.equalsIgnoreCase("YEAR_ONLY"))
            {
                this.owner.dialog.getDatePicker().setMaxDate((new Date()).getTime());
                if (dayId != 0)
                {
                    view = this.findViewById(dayId);
                    if (view != null)
                    {
                        view.setVisibility(View.GONE);
                    }
                }

                if (monthId != 0)
                {
                    view = this.findViewById(monthId);
                    if (view != null)
                    {
                        view.setVisibility(View.GONE);
                    }
                }
            }
            else if (this.filter.equalsIgnoreCase("MONTH_ONLY"))
            {
                if (dayId != 0)
                {
                    view = this.findViewById(dayId);
                    if (view != null)
                    {
                        view.setVisibility(View.GONE);
                    }
                }

                if (yearId != 0)
                {
                    view = this.findViewById(yearId);
                    if (view != null)
                    {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }
        else
        {
            if (dayId != 0)
            {
                view = this.findViewById(dayId);
                if (view != null)
                {
                    view.setVisibility(View.GONE);
                }
            }

        }
    }
}
