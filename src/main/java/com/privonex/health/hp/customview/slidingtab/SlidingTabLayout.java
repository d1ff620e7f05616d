/*
 * Adds nothing to MonitoringPatientSlidingTab. Its three constructors pass their arguments through
 * unchanged, so the tab strip can be used under this name and package.
 */
package com.privonex.health.hp.customview.slidingtab;

import android.content.Context;
import android.util.AttributeSet;

import com.privonex.health.hp.modules.consultations.monitoring.adapter.MonitoringPatientSlidingTab;

/**
 * Sliding tab strip of the home pager: a horizontally scrolling row of tab titles kept in step with
 * a ViewPager (setViewPager / setOnPageChangeListener). The hosting context must be an Activity.
 */
public class SlidingTabLayout extends MonitoringPatientSlidingTab {

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
