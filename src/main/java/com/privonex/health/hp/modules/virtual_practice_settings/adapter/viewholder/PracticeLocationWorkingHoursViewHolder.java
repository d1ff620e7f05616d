/*
 * Holds the views of one working-hours row for a practice location, so an adapter can bind the
 * row's switch, day label, start and end time labels and timing container without looking the
 * views up again. The constructor resolves each view once from the inflated row. The adapter then
 * reads the views through the getters, records the row position with setIndex, and calls
 * enableField to show or hide the row's editable parts.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.switchview.ThickSwitch;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.RecyclerViewHolder;

public class PracticeLocationWorkingHoursViewHolder extends RecyclerViewHolder {
    private LinearLayout row1;
    private ThickSwitch cbxWorking;
    private TextViewBase lblDay, lblStartTime, lblEndTime;
    private View btnAddTiming , btnApplyToAll, lytWorkingHours,lytStartTime,lytEndTime;
    private LinearLayout lytTimings;
    /**
     * Row position supplied by the adapter through setIndex. It stays 0 until set, so any listener
     * that reads getIndex relies on the adapter setting it during binding.
     */
    private int index;

    /**
     * Each cast assumes the inflated layout declares these ids with matching widget types. A
     * different widget type under one of these ids fails here with a ClassCastException.
     */
    public PracticeLocationWorkingHoursViewHolder(View view) {

        super(view);
        cbxWorking = (ThickSwitch) view.findViewById(R.id.cbxWorking);
        lblDay = (TextViewBase) view.findViewById(R.id.lblDay);
        lblStartTime = (TextViewBase) view.findViewById(R.id.lblStartTime);
        lblEndTime = (TextViewBase) view.findViewById(R.id.lblEndTime);
        lblEndTime = (TextViewBase) view.findViewById(R.id.lblEndTime);
        btnAddTiming = view.findViewById(R.id.btnAddTiming);
        btnApplyToAll = view.findViewById(R.id.btnApplyToAll);
        lytWorkingHours = view.findViewById(R.id.lytWorkingHours);
        lytStartTime = view.findViewById(R.id.lytStartTime);
        lytEndTime = view.findViewById(R.id.lytEndTime);
        lytTimings = (LinearLayout) view.findViewById(R.id.lytTimings);


    }

    /**
     * Hides rather than disables. GONE takes the apply-to-all button and the working-hours block
     * out of the layout entirely, so the row shrinks when bEnabled is false and those views can no
     * longer be tapped.
     */
    public void enableField(boolean bEnabled) {
            btnApplyToAll.setVisibility(bEnabled?View.VISIBLE:View.GONE);
            lytWorkingHours.setVisibility(bEnabled?View.VISIBLE:View.GONE);

    }
    public View getBtnAddTiming() {
        return btnAddTiming;
    }

    public View getBtnApplyToAll() {
        return btnApplyToAll;
    }

    public ThickSwitch getCbxWorking() {
        return cbxWorking;
    }

    public int getIndex() {
        return index;
    }

    public TextViewBase getLblDay() {
        return lblDay;
    }

    public TextViewBase getLblEndTime() {
        return lblEndTime;
    }

    public TextViewBase getLblStartTime() {
        return lblStartTime;
    }

    public View getLytEndTime() {
        return lytEndTime;
    }

    public View getLytStartTime() {
        return lytStartTime;
    }

    public LinearLayout getLytTimings() {
        return lytTimings;
    }

    public View getLytWorkingHours() {
        return lytWorkingHours;
    }

    public LinearLayout getRow1() {
        return row1;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
