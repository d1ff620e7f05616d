/*
 * Feeds hospitalization records into a ListView, one row per record. getView inflates the row
 * layout once, keeps its HospitalizationManiListViewHolder in the view's tag for reuse, binds the
 * record and then attaches handlers. A tap asks the host to open that row's detail. A long press
 * asks it to delete the row after checking a permission and the record's own flag. Both hand-offs
 * happen only when the host is a PatientHospitalizationListActivity.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import app.base.BaseActivity;

import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.patient_health_data.model.api.Hospitalization;
import com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.activity.PatientHospitalizationListActivity;

import java.util.List;

public class HospitalizationMainListAdapter extends BaseAdapter {
    public LayoutInflater layoutInflater;
    /**
     * Kept by reference, so getCount and getItem read the caller's list as it stands at call time.
     */
    public List<Hospitalization> hospitalizations;
    public BaseActivity baseActivity;
    public ListView trackerList;

    public HospitalizationMainListAdapter(BaseActivity activity, List<Hospitalization> hospitalizations, ListView mainList) {
        this.baseActivity=activity;
        this.hospitalizations = hospitalizations;
        layoutInflater = LayoutInflater.from(activity);
        trackerList=mainList;
    }

    @Override
    public int getCount() {
        return hospitalizations.size();
    }

    @Override
    public Object getItem(int position) {
        return hospitalizations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the handlers here and the activity identify rows by position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HospitalizationManiListViewHolder trackerMainListViewHolderObj;
        // A recycled row already carries its holder in the tag, so the child views are looked up
        // only when a row is first inflated.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.vp_adapter_hospitalization_main_list_view, null);
            trackerMainListViewHolderObj = new HospitalizationManiListViewHolder(convertView);
            convertView.setTag(trackerMainListViewHolderObj);
        } else {
            trackerMainListViewHolderObj = (HospitalizationManiListViewHolder) convertView.getTag();
        }
        trackerMainListViewHolderObj.bindViewHolder(hospitalizations.get(position));
        // Listeners are set again on every bind because a recycled view may now show a different
        // position, and each closure captures the position it was given.
        touchListener(convertView, position);
        return convertView;
    }

    public void touchListener(View view, final int position) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!AppUtils.hasPermission("emp.patient_management.patient_health_profile.delete")
                || !hospitalizations.get(position).getCanDelete()) {
                    AppUtils.showToast(baseActivity, "Item cannot be deleted.", Toast.LENGTH_SHORT);
                } else if (baseActivity instanceof PatientHospitalizationListActivity ) {
                    ((PatientHospitalizationListActivity) baseActivity).deletePHR(position);
                }
                // Returning true consumes the long press, so the click listener below does not
                // also open the detail screen.
                return true;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseActivity instanceof PatientHospitalizationListActivity ) {
                    ((PatientHospitalizationListActivity) baseActivity).openHospitalizationDetailActivity(position);
                }
            }
        });
    }
}
