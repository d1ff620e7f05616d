package com.privonex.health.hp.modules.patient_health_data.patient_health_condition.activity;

import android.view.ViewTreeObserver;

/**
 * Shows or hides the floating action button of the detail view depending on the scroll direction.
 */

class PatientHealthConditionScrollListener implements ViewTreeObserver.OnScrollChangedListener {

  public final PatientHealthConditionDetailView owner;

  public PatientHealthConditionScrollListener(PatientHealthConditionDetailView scrollView) { owner = scrollView; }

  @Override
  public void onScrollChanged() {
    // A positive change since the last stored position means a scroll down, which shows the
    // button.
    owner.onScroll((owner.scrollView.getScrollY() - owner.oldScrollY) > 0);
    // The position is stored after every event so the next one compares against it.
    owner.oldScrollY = owner.scrollView.getScrollY();
  }
}
