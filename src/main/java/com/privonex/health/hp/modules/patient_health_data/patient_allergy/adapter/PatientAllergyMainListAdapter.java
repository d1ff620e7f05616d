/*
 * Shows a patient's allergies as list rows. Each row holds the allergy name, what triggers it, and
 * the diagnosed date, or a fallback text when any part of the date is missing. Taps and long
 * presses are passed back to the hosting activity, but only when that activity is a
 * PatientAllergyListActivity. The adapter keeps the caller's list itself, so the caller changes
 * that list and then calls refreshAdapter.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_allergy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.patient_health_data.model.api.AllergyModel;
import com.privonex.health.hp.modules.patient_health_data.patient_allergy.activity.PatientAllergyListActivity;

import java.util.ArrayList;

import app.util.AppUtils;

public class PatientAllergyMainListAdapter extends BaseAdapter {

    public BaseActivity baseActivity;
    public ListView trackerList;
    public LayoutInflater layoutInflater;
    public ArrayList<AllergyModel> allergiesMainListModels;
    public Fragment fragment;
    /**
     * Read once from string resources in the constructor and shown in the date line whenever any
     * of the three diagnosed-date parts is missing.
     */
    private String NOT_SPECIFIED;

    /**
     * The passed list is stored as is, not copied, and getCount reads its size directly, so the
     * list must not be null.
     */
    public PatientAllergyMainListAdapter(BaseActivity baseActivity, ArrayList<AllergyModel> calorieTrackerModelList, ListView trackerList) {

        this.baseActivity = baseActivity;
        this.allergiesMainListModels = calorieTrackerModelList;
        layoutInflater = LayoutInflater.from(baseActivity);
        this.trackerList = trackerList;
        this.NOT_SPECIFIED = baseActivity.getResources().getString(R.string.vp_default_empty_text_not_specified);

    }



    @Override
    public int getCount() {
        return allergiesMainListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return allergiesMainListModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the texts and listeners below never carry over
        // from a row shown for another position.
        convertView = layoutInflater.inflate(R.layout.vp_adapter_allergies_main_list_view, null);

        final ImageView imageViewIcon = (ImageView) convertView.findViewById(R.id.imageViewIcon);
        final TextView textViewAllergyTitle = (MediumTextView) convertView.findViewById(R.id.textViewAllergyTitle);
        final TextView txtSubTitle = (SmallTextView) convertView.findViewById(R.id.txtSubTitle);
        final TextView txtSubTitle2 = (SmallTextView) convertView.findViewById(R.id.txtSubTitle2);
        textViewAllergyTitle.setText(allergiesMainListModels.get(position).getName());
        txtSubTitle2.setText(allergiesMainListModels.get(position).getTriggeredBy());
        // All three parts must be non-null and non-blank after trimming. For example, if the day
        // and year are set but the month is "  ", this is false and the row shows NOT_SPECIFIED.
        boolean isValidDiagnosedDate = allergiesMainListModels.get(position).getDiagnosedDate() != null && !allergiesMainListModels.get(position).getDiagnosedDate().trim().isEmpty() &&
                allergiesMainListModels.get(position).getDiagnosedMonth() != null && !allergiesMainListModels.get(position).getDiagnosedMonth().trim().isEmpty() &&
                allergiesMainListModels.get(position).getDiagnosedYear() != null && !allergiesMainListModels.get(position).getDiagnosedYear().trim().isEmpty();
        // Joins the day, month and year with single spaces, then hands that string and the two
        // pattern strings to AppUtils.formatDateString.
        txtSubTitle.setText(isValidDiagnosedDate ? AppUtils.formatDateString(allergiesMainListModels.get(position).getDiagnosedDate() + " "
                + allergiesMainListModels.get(position).getDiagnosedMonth() + " "
                + allergiesMainListModels.get(position).getDiagnosedYear(), "dd MMM yyyy", "dd MM yyyy") : NOT_SPECIFIED);



        // Binds both listeners to this row's position, which is captured when the view is built.
        touchListener(convertView, position);
        return convertView;
    }



    /**
     * Call this after changing the shared list so the ListView rebuilds its rows from it.
     */
    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    /**
     * A long press deletes only when the user has the delete permission and the item's canDelete
     * flag is set; otherwise a toast appears. If both checks pass but the host is another activity
     * type, nothing happens and no toast is shown. Returning true marks the long press as
     * consumed, so no click fires after it.
     */
    public void touchListener(View convertView, final int position) {
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (AppUtils.hasPermission("emp.patient_management.patient_health_profile.delete") && allergiesMainListModels.get(position).getCanDelete())
                {
                    if (baseActivity instanceof PatientAllergyListActivity)
                    ((PatientAllergyListActivity) baseActivity).deletePHR(position);
                }
                else
                AppUtils.showToast(baseActivity,"Item cannot be deleted.", Toast.LENGTH_SHORT);
                return true;
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseActivity instanceof PatientAllergyListActivity)
                    ((PatientAllergyListActivity)baseActivity).openAllergyDetailActivity(position);
            }
        });
    }
}
