/*
 * Shows monitoring plan packages as tappable rows titled with the trimmed package name. Each bind
 * sets a new click listener; when the host is an AddLogConsultationActivity, the listener asks it
 * to open that package's detail, and in any other host the tap does nothing. The fade-in animation
 * is loaded once in the constructor from the same resource the medication list uses, and that
 * single instance goes to every holder.
 */
package com.privonex.health.hp.modules.log_consultations.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.consultations.monitoring.model.Package;
import com.privonex.health.hp.modules.log_consultations.adapter.wraper_class.AddLogConsultationMonitoringPlanSelectionViewHolder;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;

import java.util.List;

public class AddLogConsultationMonitoringPlanSelectionAdapter extends RecyclerView.Adapter<AddLogConsultationMonitoringPlanSelectionViewHolder> {

    private List<Package> packageList;
    private BaseActivity baseActivity;
    /**
     * A single instance handed to every holder created.
     */
    private Animation appearingAnimation;

    public AddLogConsultationMonitoringPlanSelectionAdapter(BaseActivity activity, List<Package> packageList) {
        this.packageList = packageList;
        this.baseActivity = activity;
        this.appearingAnimation = AnimationUtils.loadAnimation(activity, R.anim.vp_consultation_log_medication_selection_fade_in);
    }

    @Override
    public AddLogConsultationMonitoringPlanSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout width and height of the row's root element are
        // ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_consultation_log_monitoring_plan_selection, null);
        return new AddLogConsultationMonitoringPlanSelectionViewHolder(view, appearingAnimation);
    }

    @Override
    public int getItemCount() {
        return packageList.size();
    }

    @Override
    public void onBindViewHolder(AddLogConsultationMonitoringPlanSelectionViewHolder holder, int position) {

        Package packageModel = packageList.get(position);
        this.setValuesToViewHolder(holder, packageModel);

        // A new listener on each bind captures this row's package, so a recycled holder opens the
        // package it now shows.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseActivity instanceof AddLogConsultationActivity) {
                    ((AddLogConsultationActivity) baseActivity).openMonitoringPlanDetail(packageModel);
                }
            }
        });
    }

    private void setValuesToViewHolder(AddLogConsultationMonitoringPlanSelectionViewHolder holder, Package packageModel) {

        // A null or blank name gives an empty title, which also clears text left on a recycled
        // holder.
        String title = "";

        if (packageModel.getName() != null && !packageModel.getName().trim().isEmpty()) {
            title = packageModel.getName().trim();

        }

        holder.getLblTitle().setText(title);
    }
}
