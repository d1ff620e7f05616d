/*
 * Renders each contraindication as a row showing its creation date and its text. It reads the same
 * list instance that PatientContraindicationListActivity refills. The row's edit icon and long
 * press forward the row position to the host's `editPHR` and `deletePHR`. Those calls happen only
 * when the host is a PatientContraindicationListActivity.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_contraindication.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.activity.PatientContraindicationListActivity;
import com.privonex.health.hp.modules.patient_health_data.patient_contraindication.model.Contraindication;

import java.util.ArrayList;

public class ContraindicationMainListAdapter extends BaseAdapter {
    public BaseActivity baseActivity;
    public LayoutInflater layoutInflater;
    /**
     * Shared with the host activity; the adapter never modifies it, it only reads by position.
     */
    public ArrayList<Contraindication> contraindications;
    public ListView trackerList;

    public ContraindicationMainListAdapter(BaseActivity baseActivity,
                                           ArrayList<Contraindication> contraindications,
                                           ListView trackerList) {
        this.baseActivity = baseActivity;
        this.contraindications = contraindications;
        layoutInflater = LayoutInflater.from(baseActivity);
        this.trackerList = trackerList;
    }

    @Override
    public int getCount() {
        return contraindications.size();
    }

    @Override
    public Object getItem(int position) {
        return contraindications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and `convertView` is overwritten, so no view state
        // carries over between positions.
        convertView = layoutInflater.inflate(R.layout.vp_adapter_contraindication_main_list_view, null);
        TextView txtTitle = (MediumTextView) convertView.findViewById(R.id.txtTitle);
        TextView txtContent = (SmallTextView) convertView.findViewById(R.id.txtContent);
        ImageView imageViewEdit = (ImageView) convertView.findViewById(R.id.imageViewEdit);

        // The creation date is converted between the two date patterns given before display.
        txtTitle.setText(AppUtils.formatDateString(contraindications.get(position).getDateCreated(), "dd MMM yyyy", "dd/MM/yyyy"));
        txtContent.setText(contraindications.get(position).getValue());
        // The edit icon appears only when the item itself allows editing and the user also holds
        // the edit permission. If either is false, the icon is removed from the layout.
        imageViewEdit.setVisibility(contraindications.get(position).getCanEdit() && AppUtils.hasPermission("emp.patient_management.patient_health_profile.edit") ? View.VISIBLE : View.GONE);
        imageViewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast is guarded, so in any other host activity the edit tap does nothing.
                if (baseActivity instanceof PatientContraindicationListActivity) {
                    ((PatientContraindicationListActivity) baseActivity).editPHR(position);
                }
            }
        });
        touchListener(convertView, position);
        return convertView;
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    public void touchListener(final View view, final int position) {

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A delete requires both the delete permission and the item's own `canDelete`
                // flag. If either is missing, the user only sees a toast.
                if(AppUtils.hasPermission("emp.patient_management.patient_health_profile.delete") && contraindications.get(position).getCanDelete()) {
                    if (baseActivity instanceof PatientContraindicationListActivity && contraindications.get(position).getCanDelete()) {
                        ((PatientContraindicationListActivity) baseActivity).deletePHR(position);
                    }
                }else{
                    AppUtils.showToast(baseActivity, "Item cannot be deleted.", Toast.LENGTH_SHORT);
                }
                // Returning true consumes the long press, so it does not also register as a normal
                // click on the row.
                return true;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contraindications.get(position).getCanDelete()) {

                }
            }
        });
    }
}
