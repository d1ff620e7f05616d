/*
 * Callback interface for a clicked date and for a page change given as an int direction.
 */
package com.privonex.health.hp.customview.week_calendar.listener;

import org.joda.time.DateTime;

public interface OnDateClickListener {
    void onDateClick(DateTime dateTime);

    void onPageChangeListener(int direct);
}
