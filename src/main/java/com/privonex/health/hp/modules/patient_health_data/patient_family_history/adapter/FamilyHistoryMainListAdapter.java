/*
 * Fills a ListView with family-history rows from the given list, reusing inflated rows through a
 * view holder kept in each row's tag. Each row shows an item's key and value. It shows an edit
 * icon only when the item allows editing and the user holds the edit permission. Edit taps and
 * long-press deletes go back to the hosting activity by row position, but only when that activity
 * is a PatientFamilyHistoryListActivity. The list is stored by reference, not copied, so later
 * changes to it show up in the rows.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_family_history.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import app.base.BaseActivity;

import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.activity.PatientFamilyHistoryListActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_family_history.model.FamilyHistory;

import java.util.List;

public class FamilyHistoryMainListAdapter extends BaseAdapter {

    public BaseActivity baseActivity;
    public List<FamilyHistory> familyHistories;
    public LayoutInflater layoutInflater;
    public ListView trackerList;

    public FamilyHistoryMainListAdapter(BaseActivity baseActivity, List<FamilyHistory> familyHistories, ListView trackerList) {
        this.baseActivity = baseActivity;
        this.familyHistories = familyHistories;
        // The inflater is built once here and then used for every new row.
        this.layoutInflater = LayoutInflater.from(baseActivity);
        this.trackerList = trackerList;
    }

    @Override
    public int getCount() {
        return familyHistories.size();
    }

    @Override
    public Object getItem(int position) {
        return familyHistories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        FamilyHistoryMainListViewHolder holder;
        // A row is inflated only when there is no recycled view to reuse; a recycled row already
        // carries its holder in its tag.
        if(rowView == null) {
            rowView = layoutInflater.inflate(R.layout.vp_adapter_family_history_main_list_view, null);
            // configure view holder
            holder = new FamilyHistoryMainListViewHolder(rowView);
            rowView.setTag(holder);
        }else {
            holder = (FamilyHistoryMainListViewHolder) rowView.getTag();
        }

        // Rows are rebound on every call because a recycled row still shows the text of the item
        // it last held.
        holder.bindViewHolder(familyHistories.get(position));

        // The edit icon needs both checks to pass. For example, an item with canEdit true but a
        // user without the edit permission gets GONE, which also removes the icon's space.
        holder.getImgEdit().setVisibility((familyHistories.get(position).getCanEdit() && AppUtils.hasPermission("emp.patient_management.patient_health_profile.edit")) ? View.VISIBLE : View.GONE);
        // The listener is set again on each bind so that it captures this call's position; a
        // recycled row would otherwise edit the item it showed before.
        holder.getImgEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if(baseActivity instanceof PatientFamilyHistoryListActivity)
                        ((PatientFamilyHistoryListActivity)baseActivity).editPHR(position);
            }
        });

        touchListener(rowView, position);


        return rowView;
    }

    /**
     * A long press deletes only when the user has the delete permission and the item allows
     * deletion. Both failure cases show the same toast. Returning true consumes the long press, so
     * no normal click follows it.
     */
    public void touchListener(View view, final int position) {

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(AppUtils.hasPermission("emp.patient_management.patient_health_profile.delete")) {
                    if (familyHistories.get(position).getCanDelete()) {
                        if (baseActivity instanceof PatientFamilyHistoryListActivity  && familyHistories.get(position).getCanDelete()) {
                            ((PatientFamilyHistoryListActivity) baseActivity).deletePHR(position);
                        }
                    } else {
                        AppUtils.showToast(baseActivity, "Item cannot be deleted.", Toast.LENGTH_SHORT);
                    }
                } else {
                    AppUtils.showToast(baseActivity, "Item cannot be deleted.", Toast.LENGTH_SHORT);
                }
                return true;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(familyHistories.get(position).getCanDelete())
                {

                }
            }
        });
    }
}
