/*
 * Feeds a ListView with one row per Procedure in the supplied list. Each row view is inflated
 * once, and a ProcedureMainListViewHolder is kept in its tag, so recycled rows only need their
 * text set again. Every getView call also attaches fresh click and long-click listeners that
 * capture the row position. These listeners call back into the hosting activity only when it is a
 * PatientProcedureListActivity: a tap opens that procedure's detail, and a long press asks to
 * delete it. The list is read live on each call, so changes to it appear only after the adapter is
 * notified.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_procedure.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.patient_health_data.model.api.Procedure;
import com.privonex.health.hp.modules.patient_health_data.patient_procedure.activity.PatientProcedureListActivity;

import java.util.List;

import app.util.AppUtils;

public class ProcedureMainListAdapter extends BaseAdapter {
    public LayoutInflater layoutInflater;
    public List<Procedure> procedures;
    public BaseActivity baseActivity;
    public ListView trackerList;

    public ProcedureMainListAdapter(BaseActivity baseActivity, List<Procedure> procedures, ListView trackerList) {
        this.baseActivity = baseActivity;
        this.procedures = procedures;
        layoutInflater = LayoutInflater.from(baseActivity);
        this.trackerList = trackerList;
    }

    @Override
    public int getCount() {
        return procedures.size();
    }

    @Override
    public Object getItem(int position) {
        return procedures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The holder is created only for a newly inflated view; a recycled view already carries
        // one in its tag, which saves repeated findViewById lookups.
        ProcedureMainListViewHolder categoryViewHolder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.vp_adapter_procedure_main_list_view, null);
            categoryViewHolder = new ProcedureMainListViewHolder(view);
            view.setTag(categoryViewHolder);
        } else {
            categoryViewHolder = (ProcedureMainListViewHolder) view.getTag();
        }
        // Binding runs for new and reused views alike, so a recycled row never shows the previous
        // item's text.
        categoryViewHolder.bindViewHolder(procedures.get(position));

        // Listeners are replaced on every bind because a recycled view would otherwise keep
        // listeners holding the position of the row it showed before.
        touchListener(view, position);
        return view;
    }

    public void touchListener(View view, final int position) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Deletion needs both the delete permission and the item's own canDelete flag. If
                // either check fails, a toast is shown instead. If both pass but the host is
                // another activity, nothing happens.
                if (AppUtils.hasPermission("emp.patient_management.patient_health_profile.delete") && procedures.get(position).getCanDelete()) {
                    if (baseActivity instanceof PatientProcedureListActivity) {
                        ((PatientProcedureListActivity) baseActivity).deletePHR(position);
                    }
                } else {
                    AppUtils.showToast(baseActivity, "Item cannot be deleted.", Toast.LENGTH_SHORT);
                }
                // Returning true consumes the long press, so the plain click listener does not
                // also fire and open the detail screen.
                return true;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In any other host activity a tap is silently ignored.
                if (baseActivity instanceof PatientProcedureListActivity) {
                    ((PatientProcedureListActivity) baseActivity).openProcedureDetailActivity(position);
                }
            }
        });
    }


}
