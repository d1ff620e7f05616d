/*
 * Binds a shared list of Organisation objects to rows that show the logo, name and patient-portal
 * text, plus a tick or arrow for the selected state. The list reference is kept as given, so the
 * owner's later changes show up once it notifies the adapter. A click on a row passes the row
 * position to ChooseAccountActivity.openOrganisation, so the activity given here must be a
 * ChooseAccountActivity.
 */
package com.privonex.health.hp.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import app.base.BaseActivity;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.home.ChooseAccountActivity;
import com.privonex.health.hp.home.model.login_model.Organisation;

import java.util.List;

public class ChooseRecycleAdapter extends RecyclerView.Adapter<ChooseRecycleAdapter.PatientProfileViewHolder> {


    /**
     * This BaseActivity is the app.base type. It is cast to ChooseAccountActivity when a row is
     * clicked.
     */
    private BaseActivity baseActivity;
    private List<Organisation> dataSource;

    public ChooseRecycleAdapter(BaseActivity activity,
                                List<Organisation> dataSource) {
        this.baseActivity = activity;
        this.dataSource = dataSource;

    }

    @Override
    public PatientProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The row is inflated with a null parent, so the layout params on its root view are not
        // applied against the RecyclerView.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_choose_account, null);
        PatientProfileViewHolder patientProfileViewHolder = new PatientProfileViewHolder(v);
        return patientProfileViewHolder;
    }

    @Override
    public void onBindViewHolder(PatientProfileViewHolder holder, final int position) {
        holder.imageViewPatient.loadImageFromUrl(dataSource.get(position).getLogo(), 2);
        holder.textViewName.setText(dataSource.get(position).getName());
        holder.textViewInfo.setText(dataSource.get(position).getPatientPortal());

        // Both branches set both icons. This is needed because holders are reused, and a recycled
        // row would otherwise keep the previous row's state.
        if (dataSource.get(position).isSelected()) {
            holder.viewSelected(false);
        } else {
            holder.viewDeselected(false);
        }


        // The listener captures the position at bind time. The same holder gets a new listener
        // each time it is bound.
        holder.patientBase.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ((ChooseAccountActivity) baseActivity).openOrganisation(position);

            }
        });

    }


    @Override
    public int getItemCount() {
        return dataSource.size();
    }


    public class PatientProfileViewHolder extends RecyclerView.ViewHolder {

        protected CachedImageView imageViewPatient;

        protected MediumTextViewSecondary textViewName;
        protected SmallTextView textViewInfo;

        RelativeLayout patientBase;
        protected ImageView arrowRight, imgSelected;

        public PatientProfileViewHolder(View v) {
            super(v);
            imageViewPatient = (CachedImageView) v.findViewById(R.id.imageViewPatient);
            // The same placeholder drawable is used while loading and when loading fails.
            imageViewPatient.setLoadingAndErrorImage(R.drawable.vp_hospital_avatar_icon, R.drawable.vp_hospital_avatar_icon);
            textViewName = (MediumTextViewSecondary) v.findViewById(R.id.textViewName);
            textViewInfo = (SmallTextView) v.findViewById(R.id.textViewInfo);

            patientBase = (RelativeLayout) v.findViewById(R.id.patientBase);
            arrowRight = (ImageView) v.findViewById(R.id.arrowRight);
            imgSelected = (ImageView) v.findViewById(R.id.imgSelected);
        }

        /**
         * The animation argument is not read; the icons switch at once.
         */
        public void viewSelected(boolean animation) {


            arrowRight.setVisibility(View.GONE);
            imgSelected.setVisibility(View.VISIBLE);

        }

        public void viewDeselected(boolean animation) {
            imgSelected.setVisibility(View.GONE);
            arrowRight.setVisibility(View.VISIBLE);
        }
    }
}
