/*
 * Shows a platform TimePickerDialog preset to the current hour and minute in a 12-hour display,
 * and reports the chosen time to the listener given at construction.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Silences the lint check that flags a fragment constructor taking arguments.
 */
@SuppressLint("ValidFragment")
public final class TimePickerFragment extends DialogFragment {
    public TimePickerDialog.OnTimeSetListener listener;


    /**
     * Leaves listener null, so a time picked in the dialog reaches no callback.
     */
    public TimePickerFragment() {
    }

    public TimePickerFragment(TimePickerDialog.OnTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // false selects the 12-hour view; the hour is still passed in 0-23 form, such as 14 for 2
        // PM.
        return new TimePickerDialog(this.getActivity(),listener,hour,minute,false);
    }
}
