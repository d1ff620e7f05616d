/*
 * Confirms and then enables or disables a patient on the server. showDialog builds a four-view
 * dialog from optional text resource ids and fixed colors; confirming calls enablePatient or
 * disablePatient by the action code, and cancelling reports failure at once. Both server calls
 * send the same four request fields and differ only in endpoint, and each turns the response
 * status into onSuccess or onFailed on the caller's listener.
 */
package com.privonex.health.hp.modules.profile.patient.action;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;


import app.base.BaseActivity;
import app.base.BaseModel;

import app.config.ApiEndpoints;

import app.dialog.FourViewDialog;

import com.privonex.health.hp.R;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;

import app.session.AppPrefs;

import app.util.AppUtils;

/**
 * This is an action class which managed the disabled or enabled the patient services
 */
public class PatientProfileAction {
    public BaseActivity baseActivity;
    /**
     * Action codes read by showDialog: a caller passes 4429 to enable or 4430 to disable, and any
     * other value makes the confirm button do nothing, so the listener is never called.
     */
    private final int ENABLE_PATIENT = 4429,
            DISABLE_PATIENT = 4430;

    public PatientProfileAction(BaseActivity activity) {
        this.baseActivity = activity;
    }

    /**
     * Both callbacks receive null after a server call; onFailed gets a new BaseModel when the user
     * cancels.
     */
    public interface ActionListener<T> {
        void onSuccess(T t);

        void onFailed(T t);
    }


    /**
     * Shows a confirmation dialog and, when confirmed, runs the given action for the patient.
     *
     * @param action  The action to be performed: either DISABLE_PATIENT or ENABLE_PATIENT.
     * @param patient The unique identifier of the patient for whom the action is intended.
     */
    public void showDialog(int action, String patient, final ActionListener actionListener, int... dialogTextResources) {
        // Each text falls back to a default when fewer ids are passed; with two ids, for example,
        // title and subtitle come from the caller and the buttons keep the enable and cancel
        // defaults.
        int title = dialogTextResources.length > 0 ? dialogTextResources[0] : R.string.dialog_patient_detail_info_title;
        int subtitle = dialogTextResources.length > 1 ? dialogTextResources[1] : R.string.dialog_patient_detail_info_empty_message;
        int positiveButton = dialogTextResources.length > 2 ? dialogTextResources[2] : R.string.dialog_patient_status_button_text_enable;
        int negativeButton = dialogTextResources.length > 3 ? dialogTextResources[3] : R.string.dialog_patient_status_button_text_cancel;


        /* Prepare dialog strings */
        String[] dialogStrings = new String[]{baseActivity.getResources().getString(title),
                baseActivity.getResources().getString(subtitle),
                baseActivity.getResources().getString(negativeButton),
                baseActivity.getResources().getString(positiveButton)
        };

        // Resolved colors matched by index to dialogStrings, which lists the negative button text
        // before the positive one; both buttons share one color.
        int[] dialogStringResourceIds = new int[]{
                AppUtils.getColor2(baseActivity, R.color.app_label_color),
                AppUtils.getColor2(baseActivity, R.color.app_label_color_secondary),
                AppUtils.getColor2(baseActivity, R.color.app_dialog_label_color),
                AppUtils.getColor2(baseActivity, R.color.app_dialog_label_color)
        };

        FourViewDialog dialog = new FourViewDialog(baseActivity, dialogStrings, dialogStringResourceIds, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {
                switch (action) {
                    case ENABLE_PATIENT:
                        enablePatient(patient, actionListener);
                        break;
                    case DISABLE_PATIENT:
                        disablePatient(patient, actionListener);
                        break;
                }
            }

            @Override
            public void negativeClicked() {
                actionListener.onFailed(new BaseModel());
            }

        });
        // Clears the default window background so only the dialog's own layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (baseActivity != null) {
            dialog.show();
            // Non-cancelable once shown, so the back key can't dismiss it and a button must be
            // chosen.
            dialog.setCancelable(false);
        }
    }

    /**
     * Disables a patient based on the provided patient ID.
     *
     * @param patient The unique identifier of the patient to be disabled.
     */
    private void disablePatient(String patient, final ActionListener actionListener) {
        String keys[] = {"patientId", "token", "timezoneOffset", "tz"};
        // Values line up with keys by index: patient id, stored auth token, UTC offset and time
        // zone id.
        String values[] = {patient, AppPrefs.getUserAuthToken(baseActivity), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};
        // Same service call as enablePatient; only the endpoint passed last differs.
        PatientHealthDataServices.getInstance().enablePatient(baseActivity, keys, values, new PatientHealthDataServices.ServiceListener<ResponseModel>() {
            @Override
            public void serviceSuccess(ResponseModel model) {
                // A response with a false status still counts as failure.
                if (model.getStatus()) {
                    actionListener.onSuccess(null);
                } else {
                    actionListener.onFailed(null);
                }
            }

            @Override
            public void serviceFailed() {
                // Failures without a parsed response also report null to onFailed.
                actionListener.onFailed(null);
            }
        }, ApiEndpoints.disablePatient);
    }

    /**
     * Enables a patient based on the provided patient ID.
     *
     * @param patient The unique identifier of the patient to be enabled.
     */
    public void enablePatient(String patient, final ActionListener actionListener) {
        String[] keys = {"patientId", "token", "timezoneOffset", "tz"};
        String[] values = {patient, AppPrefs.getUserAuthToken(baseActivity), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()};
        // The endpoint argument is what makes this an enable request.
        PatientHealthDataServices.getInstance().enablePatient(baseActivity, keys, values, new PatientHealthDataServices.ServiceListener<ResponseModel>() {
            @Override
            public void serviceSuccess(ResponseModel model) {
                if (model.getStatus()) {
                    actionListener.onSuccess(null);
                } else {
                    actionListener.onFailed(null);
                }
            }

            @Override
            public void serviceFailed() {
                actionListener.onFailed(null);
            }
        }, ApiEndpoints.enablePatient);
    }

}
