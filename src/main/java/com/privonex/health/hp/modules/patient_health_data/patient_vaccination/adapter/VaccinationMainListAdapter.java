/*
 * Backs a ListView of a patient's vaccination records. It inflates or reuses one row per record
 * and fills it through a VaccinationMainListViewHolder. It also attaches click and long-click
 * handlers that hand the row position back to the hosting PatientVaccinationListActivity. The
 * adapter reads from the list it was given, so that list must hold the same records, in the same
 * order, that the activity resolves from a position.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_vaccination.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.patient_health_data.model.api.Vaccination;
import com.privonex.health.hp.modules.patient_health_data.patient_vaccination.activity.PatientVaccinationListActivity;

import java.util.List;

import app.util.AppUtils;

public class VaccinationMainListAdapter extends BaseAdapter {

    public BaseActivity baseActivity;
    public List<Vaccination> vaccinations;
    public LayoutInflater layoutInflater;
    public ListView trackerList;

    /**
     * The inflater is taken from the activity here, so every row is inflated in that activity's
     * context and theme.
     */
    public VaccinationMainListAdapter(BaseActivity baseActivity,
                                      List<Vaccination> vaccinations, ListView listView) {
        super();
        this.baseActivity = baseActivity;
        this.vaccinations = vaccinations;
        this.layoutInflater = LayoutInflater.from(baseActivity);
        this.trackerList = listView;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, since both this method and getItem
        // dereference it without a check.
        return vaccinations.size();
    }

    @Override
    public Object getItem(int position) {
        return vaccinations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        VaccinationMainListViewHolder vaccinationMainListViewHolder;

        // A null view means ListView has nothing to recycle, so a row is inflated and its holder
        // is stored as the tag. A recycled row reuses the holder from its tag and skips the
        // findViewById lookups.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.vp_adapter_vaccination_main_list_view, null);
            vaccinationMainListViewHolder = new VaccinationMainListViewHolder(view);
            view.setTag(vaccinationMainListViewHolder);

        } else {
            vaccinationMainListViewHolder = (VaccinationMainListViewHolder) view.getTag();
        }

        vaccinationMainListViewHolder.bindViewHolder(vaccinations.get(position));

        // Listeners are reattached on every bind, not only on inflation. A recycled row is reused
        // for different positions, and the captured position must match the record just bound.
        touchListener(view, position);

        return view;
    }

    public void touchListener(View viewHolderItemView, final int position) {

        viewHolderItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Deletion needs both the app-wide delete permission and the record's own
                // canDelete flag. If either is missing, the else branch shows a toast instead.
                if (AppUtils.hasPermission("emp.patient_management.patient_health_profile.delete") && vaccinations.get(position).getCanDelete()) {
                    if (baseActivity instanceof PatientVaccinationListActivity) {
                        ((PatientVaccinationListActivity) baseActivity).deletePHR(position);
                    }
                } else {
                    AppUtils.showToast(baseActivity, "Item cannot be deleted.", Toast.LENGTH_SHORT);
                }
                // Returning true consumes the long press, so the plain click listener below does
                // not also fire and open the detail screen.
                return true;
            }
        });

        viewHolderItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check keeps the adapter usable in other activities: in those,
                // taps simply do nothing.
                if (baseActivity instanceof PatientVaccinationListActivity) {
                    ((PatientVaccinationListActivity) baseActivity).openVaccinationDetailActivity(position);
                }
            }

        });
    }

}
