/*
 * Routes a click on a form control to a handler of the host activity, picked by the index given at
 * construction. Index 0 casts the host to AddPatientActivity and calls its NHID-file handler; any
 * other index casts it to AddBasicProfileActivity and hides the official ID card.
 */
package com.privonex.health.hp.modules.patient_health_data.ui;

import android.view.View;

import com.privonex.health.hp.modules.profile.patient.activity.AddBasicProfileActivity;

import app.base.BaseActivity;

public final class ThirdFormClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final BaseActivity hostActivity;

    public ThirdFormClickListener(BaseActivity activity, int index) {
        this.actionIndex = index;
        this.hostActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The host must match the type the index selects, or the cast throws ClassCastException
        // when the click arrives.
        switch (this.actionIndex) {
            case 0:
                AddPatientActivity.onNhIdFileClick((AddPatientActivity) this.hostActivity, view);
                return;
            default:
                ((AddBasicProfileActivity) this.hostActivity).hideOffIDCard(view);
                return;
        }
    }
}
