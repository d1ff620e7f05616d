/*
 * Scroll observer for the detail screen that hides or shows its edit button by comparing the
 * current scroll offset with the activity's stored oldScrollY.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_vaccination.activity;

import android.view.ViewTreeObserver;

class VaccinationDetailScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final PatientVaccinationDetailActivity activity;

    public VaccinationDetailScrollListener(PatientVaccinationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged() {
        // The difference is taken before the stored offset is overwritten. For example, 300 after
        // 250 hides the button.
        activity.onScroll(activity.scrollView.getScrollY() - activity.oldScrollY > 0);
        activity.oldScrollY = activity.scrollView.getScrollY();
    }
}
