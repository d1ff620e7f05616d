/*
 * Reports the scroll direction of the activity's scroll view to onScroll by comparing scrollY with
 * the saved oldScrollY, then stores the new position for the next change.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_medication.activity;

import android.view.ViewTreeObserver;

class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {

    private final MedicationDetailViewActivity activity;

    public ScrollChangedListener(final MedicationDetailViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged() {
        this.activity.onScroll(activity.scrollView.getScrollY() - activity.oldScrollY > 0);
        this.activity.oldScrollY = activity.scrollView.getScrollY();
    }
}
