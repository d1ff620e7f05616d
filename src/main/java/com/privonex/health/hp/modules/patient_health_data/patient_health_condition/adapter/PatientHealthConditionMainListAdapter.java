/*
 * Shows health conditions with a status filter. It keeps the caller's full list and a separate
 * filtered list that backs every row. setFilter rebuilds the filtered list from the full one, so
 * callers refill the full list first and then filter. Taps open a condition through the hosting
 * list activity, and long presses ask that activity to delete when allowed.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_health_condition.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.patient_health_data.model.api.Illness;
import com.privonex.health.hp.modules.patient_health_data.patient_health_condition.activity.PatientHealthConditionListActivity;

import java.util.ArrayList;

public class PatientHealthConditionMainListAdapter extends BaseAdapter {
    /**
     * illnessArrayList is the caller's list by reference; illnessArrayListTest is this adapter's
     * own list of the rows now shown, and the count, the items and the row listeners all use it.
     */
    public ArrayList<Illness> illnessArrayList,illnessArrayListTest = new ArrayList<>();
    public Fragment fragment;
    public LayoutInflater layoutInflater;
    public Activity activity;
    public ListView trackerList;
    private String NOT_SPECIFIED;

    public PatientHealthConditionMainListAdapter(Activity activity, ArrayList<Illness> illnessArrayList, ListView list) {
        this.activity = activity;
        this.illnessArrayList = illnessArrayList;
        this.fragment = fragment;
        layoutInflater = LayoutInflater.from(this.activity);
        this.trackerList = list;
        NOT_SPECIFIED = activity.getResources().getString(R.string.vp_default_empty_text_not_specified);

       // Starts unfiltered with whatever the caller's list holds at construction.
       illnessArrayListTest.addAll(this.illnessArrayList);
    }

    @Override
    public int getCount() {
       return illnessArrayListTest.size();
    }

    @Override
    public Object getItem(int position) {
        return  illnessArrayListTest.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * setFilter does not notify by itself, so this is the call that makes the view redraw.
     */
    public void refreshAdapter() {
        this.notifyDataSetChanged();
    }
public void setFilter(String filter){
        // Rebuilds from scratch: All keeps every item; otherwise the status must match
        // case-insensitively, so ongoing matches Ongoing and a null status is dropped.
        this.illnessArrayListTest.clear();
    for (Illness illness : illnessArrayList){
        if (filter.equalsIgnoreCase("All") || (illness.getIllnessStatus() != null && illness.getIllnessStatus().equalsIgnoreCase(filter)) ){
            illnessArrayListTest.add(illness);
        }
    }
    }
    @Override
    public View getView(final int position, View mView, ViewGroup parent) {
        // A fresh row is inflated on every call; the recycled mView is not reused.
        mView = layoutInflater.inflate(R.layout.vp_adapter_patient_health_condtion_main_list_view, null);
        MediumTextView textViewAllergyTitle = (MediumTextView) mView.findViewById(R.id.textViewAllergyTitle);
        SmallTextView textViewDateTime = (SmallTextView) mView.findViewById(R.id.textViewSubTitle);
        SmallTextView textViewLevels = (SmallTextView) mView.findViewById(R.id.textViewSubTitle2);

        textViewAllergyTitle.setText(illnessArrayListTest.get(position).getName());
        // The code in brackets is appended only when it is non-blank and the ICD-11 preference is
        // on; for example, a name with code C1 shows as "name (C1)".
        if (illnessArrayListTest.get(position).getCode()!=null && !illnessArrayListTest.get(position).getCode().trim().isEmpty() && AppPrefs.isIcd11Support(activity)){
            textViewAllergyTitle.setText(textViewAllergyTitle.getText() + " (" + illnessArrayListTest.get(position).getCode().trim() + ")");
        }
        // With a non-empty day, the day, month and year are joined with spaces and passed to
        // AppUtils.formatDateString; otherwise the not-specified text is shown.
        textViewDateTime.setText(illnessArrayListTest.get(position).getDiagnosedDate() != null && illnessArrayListTest.get(position).getDiagnosedDate().length() != 0 ? app.util.AppUtils.formatDateString(illnessArrayListTest.get(position).getDiagnosedDate() + " " + illnessArrayListTest.get(position).getDiagnosedMonth() + " " + illnessArrayListTest.get(position).getDiagnosedYear(), "yyyy", "dd MM yyyy") : NOT_SPECIFIED);
        // A null or blank status also falls back to the not-specified text; otherwise the status
        // is shown trimmed.
        textViewLevels.setText(illnessArrayListTest.get(position).getIllnessStatus() != null && !illnessArrayListTest.get(position).getIllnessStatus().trim().isEmpty() ? illnessArrayListTest.get(position).getIllnessStatus().trim() : NOT_SPECIFIED);
        touchListener(mView, position);
        return mView;
    }

    public void touchListener(View mView, final int position) {
        mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Deletion needs both the delete permission and the item's canDelete flag; if
                // either check fails, a toast is shown instead.
                if (AppUtils.hasPermission("emp.patient_management.patient_health_profile.delete") && illnessArrayListTest.get(position).getCanDelete()) {
                    // deletePHR is called only when the host is the list activity.
                    if (activity instanceof PatientHealthConditionListActivity) {
                        ((PatientHealthConditionListActivity) activity).deletePHR(position);
                    }
                } else {
                    app.util.AppUtils.showToast(activity, "Item cannot be deleted.", Toast.LENGTH_SHORT);
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
        // A plain tap casts the activity and passes this row's position to onItemClickListener.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PatientHealthConditionListActivity) activity).onItemClickListener(position);
            }
        });
    }
}
