/*
 * Shows a patient profile as title and content rows in a RecyclerView, each row taken from one
 * String array in the supplied list. Tapping a row passes that row's displayed title back to the
 * owning ProfileFragment through onListItemClicked.
 */
package com.privonex.health.hp.modules.patient_health_data.adapter;

import android.view.LayoutInflater;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.patient_health_data.fragments.ProfileFragment;

import java.util.List;

public class PatientProfileRecycleAdapter extends RecyclerView.Adapter<PatientProfileRecycleAdapter.PatientProfileViewHolder> {

    /**
     * Each element is read as [title, content]; an array with fewer than two entries throws when
     * its row is bound.
     */
    private List<String[]> dataSource;
    private ProfileFragment baseFragment;

    public PatientProfileRecycleAdapter(ProfileFragment baseFragment, List<String[]> dataSource) {
        this. baseFragment = baseFragment;
        this.dataSource = dataSource;
    }

    @Override
    public PatientProfileViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed so the row gets its layout params, but the row is not attached,
        // because RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_patient_health_data_profile_row, viewGroup, false);
        return new PatientProfileViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    @Override
    public void onBindViewHolder(PatientProfileViewHolder holder, final int position) {
        final String[] data = dataSource.get(position);
        holder.txtTitle.setText(data[0]);
        holder.txtContent.setText(data[1]);
    }


    /**
     * A non-static inner class, so the click listener can reach the adapter's baseFragment.
     */
    public class PatientProfileViewHolder extends RecyclerView.ViewHolder {

        public SmallTextView txtContent;
        public MediumTextView txtTitle;

        public PatientProfileViewHolder(final View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtContent = itemView.findViewById(R.id.txtContent);
            // The listener is set once per holder and reads the title view only at click time. A
            // recycled holder therefore reports whichever row it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseFragment.onListItemClicked(txtTitle.getText().toString());
                }
            });
        }
    }

}
