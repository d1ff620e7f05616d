/*
 * Separator rows show their inflated layout as it is. Binding ignores the comment, so recycling a
 * separator changes nothing.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.journal.adapter.viewholder;

import android.view.View;

import app.base.BaseActivity;

import com.privonex.health.hp.modules.patient_health_data.fragments.journal.model.CommentModel;

public class HealthJournalSeparatorViewHolder extends HealthJournalViewHolder {

    public HealthJournalSeparatorViewHolder(BaseActivity baseActivity, View view){
        super(baseActivity,view);
    }

    @Override
    public void bindViewHolder(CommentModel commentModel) {

    }
}
