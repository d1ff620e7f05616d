/*
 * Relays view tree scroll changes to the detail activity. It compares the scroll view's current
 * position with the activity's oldScrollY, calls onScroll with whether the content moved down, and
 * then stores the new position for the next comparison.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_allergy.activity;

import android.view.ViewTreeObserver;

class PatientAllergyDetailScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    public final PatientAllergyDetailActivity detailActivity;

    public PatientAllergyDetailScrollListener(PatientAllergyDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }


    @Override
    public void onScrollChanged() {

        detailActivity.onScroll(detailActivity.scrollView.getScrollY() - detailActivity.oldScrollY > 0);
        detailActivity.oldScrollY = detailActivity.scrollView.getScrollY();
    }
}
