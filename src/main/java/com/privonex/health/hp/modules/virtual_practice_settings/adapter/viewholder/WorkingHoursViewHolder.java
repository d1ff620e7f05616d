/*
 * Caches the day and timing labels of a read-only working-hours row, so an adapter can set their
 * text during binding without looking the views up again.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;

public class WorkingHoursViewHolder extends RecyclerView.ViewHolder {
    private TextViewBase lblDay;
    private TextViewBase lblTiming;


    /**
     * Both lookups expect these ids in the inflated row layout.
     */
    public WorkingHoursViewHolder(View view) {
        super(view);
        lblDay = (TextViewBase) view.findViewById(R.id.lblDay);
        lblTiming = (TextViewBase) view.findViewById(R.id.lblTiming);
    }

    public TextViewBase getLblDay() {
        return lblDay;
    }

    public TextViewBase getLblTiming() {
        return lblTiming;
    }
}
