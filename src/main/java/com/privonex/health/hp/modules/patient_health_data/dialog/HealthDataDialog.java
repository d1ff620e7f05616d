/*
 * Builds confirmation dialogs for deleting an insurance entry, a health-record item or a tracker
 * entry. Each dialog gets four strings and four matching colours and is passed to FourViewDialog.
 * Confirming calls the matching singleton service's delete method with the given listener and id,
 * and the service reports back through that listener; cancelling does nothing. All three methods
 * follow the same steps: resolve texts and colours from the activity, create the dialog, clear its
 * window background, then show it only while the activity is still alive.
 */
package com.privonex.health.hp.modules.patient_health_data.dialog;

import android.graphics.drawable.ColorDrawable;

import android.app.Dialog;
import android.graphics.Color;


import app.base.BaseActivity;

import app.dialog.FourViewDialog;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.profile.patient.service.PatientProfileService;

import app.util.AppUtils;

public class HealthDataDialog {

    /**
     * Supplies resources and colours and hosts the dialogs; it is also passed to the delete
     * services as their context.
     */
    private BaseActivity baseActivity;

    public HealthDataDialog(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public void deleteInsurance(PatientProfileService.ServiceListener listener, String id)
    {
        // The order matters: title, content, cancel label, confirm label. It matches the colour
        // array index by index.
        String text[] = {baseActivity.getResources().getString(R.string.dialog_delete_patient_insurance_title),
                baseActivity.getResources().getString(R.string.dialog_delete_patient_insurance_content),
                baseActivity.getResources().getString(R.string.dialog_patient_health_data_button_cancel),
                baseActivity.getResources().getString(R.string.dialog_patient_health_data_button_confirm)};

        // The title and both buttons use the main label colour; the content uses the secondary
        // one.
        int color[] = {AppUtils.getColor2(baseActivity, R.color.app_label_color),
                AppUtils.getColor2(baseActivity, R.color.app_label_color_secondary),
                AppUtils.getColor2(baseActivity, R.color.app_label_color),
                AppUtils.getColor2(baseActivity, R.color.app_label_color)};


        // The anonymous listener captures listener and id, so a later confirm sends the values
        // given when the dialog was created.
        Dialog debug_dialog = new FourViewDialog(baseActivity, text, color, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {
                PatientProfileService.getInstance().deleteInsurance(baseActivity, listener, id);
            }

            @Override
            public void negativeClicked() {

            }
        });
        // A transparent window background leaves only the dialog layout's own drawing visible.
        debug_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Showing a dialog on a destroyed activity fails, so in that case the dialog is built but
        // never shown.
        if(!baseActivity.isDestroyed())
        debug_dialog.show();

    }
    /**
     * titile and content are string resource ids, so callers can reuse this dialog for any kind of
     * health-record item.
     */
    public void deletePHRItem(int titile,int content, PatientHealthDataServices.ServiceListener listener, String id)
    {
        String text[] = {baseActivity.getResources().getString(titile),
                baseActivity.getResources().getString(content),
                baseActivity.getResources().getString(R.string.dialog_patient_health_data_button_cancel),
                baseActivity.getResources().getString(R.string.dialog_patient_health_data_button_confirm)};

        // Unlike the other two dialogs, the cancel and confirm labels here use the dialog label
        // colour.
        int color[] = {AppUtils.getColor2(baseActivity, R.color.app_label_color),
                AppUtils.getColor2(baseActivity, R.color.app_label_color_secondary),
                AppUtils.getColor2(baseActivity, R.color.app_dialog_label_color),
                AppUtils.getColor2(baseActivity, R.color.app_dialog_label_color)};


        Dialog debug_dialog = new FourViewDialog(baseActivity, text, color, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {
                PatientHealthDataServices.getInstance().deletePHR(baseActivity, listener, id);
            }

            @Override
            public void negativeClicked() {

            }
        });
        debug_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if(!baseActivity.isDestroyed())
        debug_dialog.show();

    }
    /**
     * Takes the same title and content resource ids as deletePHRItem, plus a userId that goes to
     * the service together with the entry id.
     */
    public void deleteTracker(int titile,int content, TrackerService.ServiceListener listener, String id , String userId)
    {
        String text[] = {baseActivity.getResources().getString(titile),
                baseActivity.getResources().getString(content),
                baseActivity.getResources().getString(R.string.dialog_patient_health_data_button_cancel),
                baseActivity.getResources().getString(R.string.dialog_patient_health_data_button_confirm)};

        int color[] = {AppUtils.getColor2(baseActivity, R.color.app_label_color),
                AppUtils.getColor2(baseActivity, R.color.app_label_color_secondary),
                AppUtils.getColor2(baseActivity, R.color.app_label_color),
                AppUtils.getColor2(baseActivity, R.color.app_label_color)};


        Dialog debug_dialog = new FourViewDialog(baseActivity, text, color, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {
                // The service receives both ids unchanged, and only after the user confirms.
                TrackerService.getInstance().deleteTrackerEntry(baseActivity, listener, id , userId);
            }

            @Override
            public void negativeClicked() {

            }
        });
        debug_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if(!baseActivity.isDestroyed())
        debug_dialog.show();

    }
}
