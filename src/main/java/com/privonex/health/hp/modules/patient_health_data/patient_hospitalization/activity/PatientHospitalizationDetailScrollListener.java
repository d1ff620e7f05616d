/*
 * Drives the detail screen's edit button from view-tree scroll events. It compares the
 * ScrollView's current Y with the activity's stored oldScrollY, hides the button when Y grew, then
 * stores the new Y.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.activity;

import android.view.ViewTreeObserver;

class PatientHospitalizationDetailScrollListener implements ViewTreeObserver.OnScrollChangedListener {

	public final PatientHospitalizationDetailActivity detailActivity;

	public PatientHospitalizationDetailScrollListener(PatientHospitalizationDetailActivity activity) {
		detailActivity = activity;
	}

	@Override
	public void onScrollChanged() {
		detailActivity.onScroll(detailActivity.scrollView.getScrollY() - detailActivity.oldScrollY > 0);
		detailActivity.oldScrollY = detailActivity.scrollView.getScrollY();
	}
}
