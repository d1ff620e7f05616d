/*
 * Lists doctors with name, designation and profile image, and supports text search and
 * page-by-page loading. doctorList is the full loaded list and doctorListFiltered is the one
 * shown; both start as the same list object. getFilter builds a Filter whose performFiltering
 * picks matches from doctorList and whose publishResults swaps the shown list, redraws and reports
 * the match count. Binding the position at the last index of the full list asks the host
 * HealthProvidersListActivity to load more, passing the current size.
 */
package com.privonex.health.hp.modules.consultations.appointments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.modules.consultations.appointments.models.Doctor;
import com.privonex.health.hp.modules.consultations.appointments.ui.HealthProvidersListActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.MyViewHolder> implements Filterable {

    private List<Doctor> doctorList;
    private List<Doctor> doctorListFiltered;
    private DoctorAdapterListener listener;
    private Context context;

    /**
     * The field named phone is bound to tvDesignation and receives the doctor's designation.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, phone;
        public CachedCircularImageView ivProfile;
        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tvName);
            phone = view.findViewById(R.id.tvDesignation);
            ivProfile = view.findViewById(R.id.ivProfile);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition indexes the filtered list, so the reported doctor
                        // matches the tapped row even while a search is active.
                        listener.onProviderSelected(doctorListFiltered.get(getAdapterPosition()));
                    }
                }
            });
        }
    }


    public DoctorAdapter(Context ctx, List<Doctor> doctorList, DoctorAdapterListener listener) {
        this.context = ctx;
        this.listener = listener;
        this.doctorList = doctorList;
        this.doctorListFiltered = doctorList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_provider_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Doctor doctor = doctorListFiltered.get(position);
        // Only the first character of the name is capitalized; the rest is left as is.
        holder.name.setText(StringUtils.capitalize(doctor.getName()));
        holder.phone.setText(doctor.getDesignation());
        holder.ivProfile.setDefaultImage(R.drawable.app_user_neutral);
        holder.ivProfile.imageOnLoadingError = R.drawable.app_user_neutral;
        holder.ivProfile.loadingImage = R.drawable.loading;
        holder.ivProfile.loadImage(doctor.getProfileImg(),2);
        // The check uses the full list's size: with 20 doctors loaded, binding position 19 calls
        // loadNextIndex(20). Hosts other than HealthProvidersListActivity get no paging request.
        if(doctorList.size() == position+1){
            // Next request
            if(context instanceof HealthProvidersListActivity){
                HealthProvidersListActivity activity = (HealthProvidersListActivity) context;
                activity.loadNextIndex(doctorList.size());
            }
        }
    }

    @Override
    public int getItemCount() {
        return doctorListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Doctor> resultList;
                // An empty query restores the whole loaded list.
                if (charString.isEmpty()) {
                    // The result is kept local here; the field is set only in publishResults
                    // on the main thread.
                    resultList = doctorList;
                } else {
                    List<Doctor> filteredList = new ArrayList<>();
                    for (Doctor row : doctorList) {

                        // match on name or designation
                        if (row.getName().toLowerCase().contains(charString.toLowerCase()) || row.getDesignation().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the main thread, so the shown list is replaced and
                // redrawn there before the listener hears the new count.
                doctorListFiltered = (ArrayList<Doctor>) filterResults.values;
                notifyDataSetChanged();
                if(listener != null){
                    listener.searchResultLength(doctorListFiltered.size());
                }
            }
        };
    }


    /**
     * searchResultLength receives the number of shown doctors after each filter pass.
     */
    public interface DoctorAdapterListener {
        void onProviderSelected(Doctor doctor);
        void searchResultLength(int len);
    }
}
