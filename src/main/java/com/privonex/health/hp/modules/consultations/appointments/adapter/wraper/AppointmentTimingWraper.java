/*
 * Keeps references to the two text views of an appointment timing block, the week label and the
 * time label, both found by id in the given view when the object is built. Unlike the row holders,
 * it extends no holder class and does not keep the view it searched.
 */
package com.privonex.health.hp.modules.consultations.appointments.adapter.wraper;

import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;

public class AppointmentTimingWraper {

    public MediumTextViewSecondary textViewAppointmentWeek;
    public MediumTextViewSecondary textViewAppointmentTime;

    /**
     * If either id is missing under view, findViewById returns null and that field stays null, so
     * a later call on it fails.
     */
    public AppointmentTimingWraper(View view) {
        setTextViewAppointmentWeek((MediumTextViewSecondary) view.findViewById(R.id.textViewAppointmentWeek));
        setTextViewAppointmentTime((MediumTextViewSecondary) view.findViewById(R.id.textViewAppointmentTime));
    }

    public MediumTextViewSecondary getTextViewAppointmentTime() {
        return textViewAppointmentTime;
    }

    public MediumTextViewSecondary getTextViewAppointmentWeek() {
        return textViewAppointmentWeek;
    }

    public void setTextViewAppointmentTime(MediumTextViewSecondary textViewAppointmentTime) {
        this.textViewAppointmentTime = textViewAppointmentTime;
    }

    public void setTextViewAppointmentWeek(MediumTextViewSecondary textViewAppointmentWeek) {
        this.textViewAppointmentWeek = textViewAppointmentWeek;
    }
}
