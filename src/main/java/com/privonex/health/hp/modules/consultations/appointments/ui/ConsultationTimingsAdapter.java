/*
 * Lists ConsultationTimingsModel entries in a ListView, one row per entry showing the day name and
 * a start to end range. getView converts the minute-of-day start and end into 12-hour clock text
 * inline, in the same "hh:mm AM/PM" shape that getTimeFromMins in ConsultationTimings produces.
 * refreshAdapter re-notifies the list after the caller changes the list it passed in, which the
 * adapter holds by reference.
 */
package com.privonex.health.hp.modules.consultations.appointments.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.LinkTypeText;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.modules.consultations.appointments.models.ConsultationTimingsModel;

import java.util.ArrayList;

public class ConsultationTimingsAdapter extends BaseAdapter {
    public LayoutInflater layoutInflater;
    public Activity activity;
    public ArrayList<ConsultationTimingsModel> consultationTimingsModels;
    public ListView timingsList;

    public ConsultationTimingsAdapter(Activity activity, ArrayList<ConsultationTimingsModel> consultationTimingsModels,ListView timingsList){
        this.activity=activity;
        this.consultationTimingsModels=consultationTimingsModels;
        layoutInflater=LayoutInflater.from(activity);
        this.timingsList=timingsList;

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView shows nothing.
        if (consultationTimingsModels != null) {
            return consultationTimingsModels.size();

        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return consultationTimingsModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    public void refreshAdapter(){

        notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on each call; the recycled view passed in is replaced, not
        // reused.
        view=layoutInflater.inflate(R.layout.adapter_consultation_timings,null);

        TextView appointmentWeek=(LinkTypeText)view.findViewById(R.id.textViewAppointmentWeek);
        appointmentWeek.setText(consultationTimingsModels.get(position).getDayOfWeek());

        TextView appointmentTime=(MediumTextViewSecondary)view.findViewById(R.id.textViewAppointmentTime);

        // Times are minutes since midnight. h and h1 are the 24-hour hours and choose AM or PM,
        // while hr and hr1 are the displayed 12-hour hours, from 1 to 12. For example, 810 gives "01:30
        // PM".
        Long h = consultationTimingsModels.get(position).getStartTime() / 60;
        Long hr = ((consultationTimingsModels.get(position).getStartTime() / 60) + 11) % 12 + 1;
        Long m = consultationTimingsModels.get(position).getStartTime() % 60;
        Long h1= consultationTimingsModels.get(position).getEndTime() / 60;
        Long hr1 = ((consultationTimingsModels.get(position).getEndTime() / 60) + 11) % 12 + 1;
        Long m1 = consultationTimingsModels.get(position).getEndTime() % 60;
        // The end time uses h1 < 12 for AM, the same split as h >= 12 for PM on the start; for
        // example, start 540 and end 1020 give "09:00 AM - 05:00 PM".
        String timings = String.format("%s - %s", ((hr < 10 ? "0" : "") + hr + ":" +
                (m < 10 ? "0" : "") + m + " " + ((h >= 12) ? "PM" : "AM")), (hr1 < 10 ? "0" : "") + hr1 + ":" +
                (m1 < 10 ? "0" : "") + m1 + " " + ((h1 < 12) ? "AM" : "PM"));
        appointmentTime.setText(timings);


        return view;
    }
}
