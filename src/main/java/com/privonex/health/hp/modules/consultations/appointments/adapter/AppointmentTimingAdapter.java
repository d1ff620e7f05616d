/*
 * Feeds a ListView with weekday and time pairs from a list of AppointmentTimingModel, one row per
 * entry. getView follows the convertView reuse pattern: a new row is inflated once and gets an
 * AppointmentTimingWraper stored as its tag, and reused rows take that wraper back instead of
 * looking the views up again. The list is stored by reference, so callers change it and call
 * refreshList to redraw.
 */
package com.privonex.health.hp.modules.consultations.appointments.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.consultations.appointments.adapter.wraper.AppointmentTimingWraper;
import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentTimingModel;

import java.util.ArrayList;

public class AppointmentTimingAdapter extends BaseAdapter {

    public ArrayList<AppointmentTimingModel> appointmentTimingModelArrayList ;
    public BaseActivity baseActivity;
    public LayoutInflater layoutInflater;
    public ListView listViewVideoAppointmentTimings;

    public AppointmentTimingAdapter(BaseActivity baseActivity, ListView listViewVideoAppointmentTimings, ArrayList<AppointmentTimingModel> appointmentTimingModelArrayList) {
        this.baseActivity = baseActivity;

        this.listViewVideoAppointmentTimings = listViewVideoAppointmentTimings;

        this.appointmentTimingModelArrayList = appointmentTimingModelArrayList;
        layoutInflater = LayoutInflater.from(baseActivity);
    }

    @Override
    public int getCount() {
        // The list must be non-null; the count tracks its current size.
        return appointmentTimingModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return appointmentTimingModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppointmentTimingWraper wraper;
        if(convertView==null){
            convertView = layoutInflater.inflate(R.layout.vp_adapter_appointment_timing_view_row, null);
            wraper = new AppointmentTimingWraper(convertView);
            convertView.setTag(wraper);
        }else{
            wraper = (AppointmentTimingWraper)convertView.getTag();
        }
        // Week and time text are trimmed before display, so surrounding spaces in the model never
        // show.
        wraper.getTextViewAppointmentWeek().setText(appointmentTimingModelArrayList.get(position).getWeek().trim());
        wraper.getTextViewAppointmentTime().setText(appointmentTimingModelArrayList.get(position).getTime().trim());
        return convertView;
    }

    public void refreshList(){
        notifyDataSetChanged();
    }
}
