/*
 * Appointment settings screen whose onCreate records EVENT_APPOINTMENT_SETTINGS_CLICKED through
 * track. Beyond that it only supplies BaseActivity with its layout, title, a back-only toolbar and
 * an activity id string.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.os.Bundle;

import com.privonex.health.hp.managers.analytics.AnalyticsEvents;
import app.base.BaseActivity;

import com.privonex.health.hp.R;

public class AppointmentsSettings extends BaseActivity {
    private void setAction() {
    }

    public void init() {
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // Tracked after init and before setAction, so the event is logged on each creation,
        // including recreations.
        track(AnalyticsEvents.EVENT_APPOINTMENT_SETTINGS_CLICKED);
        setAction();

    }

    @Override
    public void onSearchButtonClick(String string) {

    }

    @Override
    public int[] setToolBarIcons() {
        // Only the back icon is set; the other three slots are 0.
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public int setActionBarTitle() {
        return R.string.vp_AppointmentsSettings;
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public String getActivityId() {
        return "AppointmentsSettings";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_appointment_settings_ui;
    }


}
