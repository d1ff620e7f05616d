/*
 * Base holder for journal rows. It keeps the hosting activity for subclasses and their click
 * listeners, and it maps view types to holder classes: 0 separator, 1 patient, 3 doctor.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.journal.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import com.privonex.health.hp.modules.patient_health_data.fragments.journal.model.CommentModel;

public abstract class HealthJournalViewHolder extends RecyclerView.ViewHolder {

    public BaseActivity baseActivity;

    public HealthJournalViewHolder(BaseActivity baseActivity, View view){
        super(view);
        this.baseActivity = baseActivity;
    }

    public abstract void bindViewHolder(CommentModel commentModel);

    /**
     * The view passed in must already be inflated with the layout that onCreateViewHolder picked
     * for this type.
     */
    public static HealthJournalViewHolder getViewHolder(BaseActivity baseActivity, View view,int viewType){
        switch (viewType){
            case 0:{
                return new HealthJournalSeparatorViewHolder(baseActivity,view);
            }
            case 1:{
                return new HealthJournalPatientViewHolder(baseActivity,view);
            }
            case 3:{
                return new HealthJournalDoctorViewHolder(baseActivity,view);
            }
            // Any other type, such as 2, gets an anonymous holder whose bind does nothing, so that
            // row shows only its inflated layout.
            default:
                return new HealthJournalViewHolder(baseActivity,view) {
                    @Override
                    public void bindViewHolder(CommentModel jurnalComments) {

                    }
                };
        }
    }
}
