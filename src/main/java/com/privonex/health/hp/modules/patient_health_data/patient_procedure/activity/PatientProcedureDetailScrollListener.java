/*
 * Feeds scroll direction to PatientProcedureDetailActivity.onScroll by comparing the scroll view's
 * current position with the activity's stored oldScrollY.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_procedure.activity;

import android.view.ViewTreeObserver;

class PatientProcedureDetailScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    public final PatientProcedureDetailActivity detailActivity;

    public PatientProcedureDetailScrollListener(PatientProcedureDetailActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void onScrollChanged() {
        // For example, a stored 100 and a current 140 give 40 > 0, which hides the button; the
        // current position then becomes the stored one.
        detailActivity.onScroll((detailActivity.scrollView.getScrollY() - detailActivity.oldScrollY) > 0);
        detailActivity.oldScrollY = detailActivity.scrollView.getScrollY();
    }
}
