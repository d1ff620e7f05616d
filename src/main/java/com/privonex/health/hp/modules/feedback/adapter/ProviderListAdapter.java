/*
 * Binds a list of Employees to RecyclerView rows that show a built display name, the designation
 * and a circular profile image, and passes the tapped row's Employees to
 * DoctorsFilterListActivity.onHpDetails. RecyclerView drives onCreateViewHolder, onBindViewHolder
 * and getItemCount, while filterList swaps the backing list and rebinds every row.
 */
package com.privonex.health.hp.modules.feedback.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.modules.feedback.ui.DoctorsFilterListActivity;
import com.privonex.health.hp.modules.patient_health_data.model.feedback.Employees;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class ProviderListAdapter extends RecyclerView.Adapter<ProviderListAdapter.ViewHolder> {
    private ArrayList<Employees> employeesArrayList;
    /**
     * Static and shared by all instances. Each bind overwrites it, so it holds the row bound last,
     * not a selected one.
     */
    public static Employees employees;
    /**
     * Held per adapter instance. It must be a DoctorsFilterListActivity: the row click
     * handler casts it, and any other Activity throws ClassCastException on tap.
     */
    public Activity context;

    public ProviderListAdapter(ArrayList<Employees> employeesArrayList,Activity context) {
        this.employeesArrayList = employeesArrayList;
        this.context=context;
    }


    @Override
    public ProviderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View foodLogCustomView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_provider_list, parent, false);
        ProviderListAdapter.ViewHolder customHolder = new ProviderListAdapter.ViewHolder(foodLogCustomView);

        return customHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        employees = employeesArrayList.get(position);
        // Each present part carries its own separator, and the concatenation adds another space
        // between parts, so "dr", "ann", "lee" become "dr. ann  lee ". Capitalize then upper-cases
        // only the first character, giving "Dr. ann  lee ". With no honorific the text starts with
        // a space and is left unchanged.
        String honorificStr = AppUtils.isValidString(employees.getHonorific()) ? employees.getHonorific() + "." : "";
        String firstNameStr = AppUtils.isValidString(employees.getFirstName()) ? employees.getFirstName() + " " : "";
        String lastNameStr = AppUtils.isValidString(employees.getLastName()) ? employees.getLastName() + " " : "";
        holder.name.setText(StringUtils.capitalize(honorificStr+ " "+firstNameStr + " " + lastNameStr));
        // The view field named phone is bound to tvDesignation, so it shows the designation.
        holder.phone.setText(employees.getDesignation());
        // The placeholder is set first so that a recycled row never keeps the previous employee's
        // photo when this employee has no icon.
        holder.ivProfile.setImageResource2(R.drawable.app_user_neutral);
        holder.ivProfile.imageOnLoadingError = R.drawable.app_user_neutral;
        holder.ivProfile.loadingImage= R.drawable.loading;
        if (employees.getProfileIcon() != null) {
            holder.ivProfile.loadImage(employees.getProfileIcon(), 2);
        }
        holder.baseLay.setOnClickListener(v -> ((DoctorsFilterListActivity) context).onHpDetails(employeesArrayList.get(position)));


    }




    @Override
    public int getItemCount() {
        return employeesArrayList.size();
    }

    /**
     * Keeps the caller's list rather than a copy. notifyDataSetChanged rebinds all rows because no
     * per-item diff is computed.
     */
    public void filterList(ArrayList<Employees> filterdNames) {
        this.employeesArrayList = filterdNames;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView phone;
        public CachedCircularImageView ivProfile;
        public RelativeLayout baseLay;
        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tvName);
            phone = (TextView) itemView.findViewById(R.id.tvDesignation);
            ivProfile = itemView.findViewById(R.id.ivProfile);
            baseLay = itemView.findViewById(R.id.baseLay);


        }
    }
}
