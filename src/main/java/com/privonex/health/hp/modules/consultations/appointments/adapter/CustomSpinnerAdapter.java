/*
 * Spinner adapter over a list of mixed model types that shows each entry as one text label.
 * getView and getDropDownView both build a fresh view through getSpinnerView, which picks the
 * label by the item's runtime type: Department, BranchModel, ServicesModel or Appointment.
 * Data-set observers are not stored, so changing the list does not by itself notify the spinner.
 */
package com.privonex.health.hp.modules.consultations.appointments.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.consultations.appointments.models.BranchModel;
import com.privonex.health.hp.modules.consultations.appointments.models.Department;
import com.privonex.health.hp.modules.consultations.appointments.models.ServicesModel;
import com.privonex.health.hp.modules.log_consultations.model.Appointment;

import java.util.List;

public class CustomSpinnerAdapter<T> implements SpinnerAdapter {

    private List<T> mObjects;
    private Context mContext;

    public CustomSpinnerAdapter(Context context, List<T> objects) {
        this.mContext = context;
        this.mObjects = objects;
    }

    /**
     * A new view is inflated on every call and convertView is never reused.
     */
    private View getSpinnerView(int position){
        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.spinner_layout,null);
        TextView textViewSpinner = view.findViewById(android.R.id.text1);
        String name;
        if(mObjects.get(position) instanceof Department){
            name = ((Department)mObjects.get(position)).getName();
        }else if(mObjects.get(position) instanceof BranchModel){
            name = ((BranchModel)mObjects.get(position)).getName();
        }else if(mObjects.get(position) instanceof ServicesModel){
            // Services with a duration get it appended, e.g. "Checkup" with 30 becomes "Checkup
            // (30) min"; without one, only the name shows.
            if (((ServicesModel) mObjects.get(position)).getScheduledDurationInMins() != null) {
                name = ((ServicesModel) mObjects.get(position)).getName() + " (" + ((ServicesModel) mObjects.get(position)).getScheduledDurationInMins() + ") min";
            } else {
                name = ((ServicesModel) mObjects.get(position)).getName();
            }
        }else if(mObjects.get(position) instanceof Appointment){
            name = ((Appointment) mObjects.get(position)).getName();
        }else{
            // Items of any other type return the view with its text left as the layout defines it.
            return view;
        }
        textViewSpinner.setText(name);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null, so callers must read the selection from their own list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getSpinnerView(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // isEmpty reports false even when the list has no items.
        return false;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getSpinnerView(position);
    }
}
