/*
 * Runs the appointment actions a screen offers (reject, confirm, reschedule and feedback requests)
 * by opening the matching dialog, turning its input into parallel key and value arrays, and
 * sending them through AppointmentService or ApiService. Each public entry point first stores the
 * caller's ActionListener in a shared field. The network callbacks read that field when the
 * response arrives, so results go to whichever listener was set last. Organization details are
 * read once from saved preferences in the constructor and are used to pick the timezone for
 * display and for date conversion.
 */
package com.privonex.health.hp.modules.consultations.appointments.action;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Toast;

import app.base.BaseActivity;

import api.ApiService;

import app.config.ApiEndpoints;

import app.session.AppPrefs;

import app.util.AppUtils;

import alertdialog.AppAlertDialog;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.home.model.OrganizationInfo.OrganizationConfigurationTimeZone;
import com.privonex.health.hp.modules.consultations.appointments.appointment_service.AppointmentService;
import com.privonex.health.hp.modules.consultations.appointments.dialog.ConsultationConfirmDialog;
import com.privonex.health.hp.modules.consultations.appointments.dialog.ConsultationRejectDialog;
import com.privonex.health.hp.modules.consultations.appointments.dialog.DateAndTimePickerDialogRescheduled;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.ViewFeedbackDialog;
import com.privonex.health.hp.modules.consultations.appointments.models.AppointmentDetails;
import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;

import java.io.IOException;
import java.util.Objects;

import com.android.volley.VolleyError;

public class DoAction {
    public BaseActivity activity;

    /**
     * Parses the organization JSON kept in preferences. If parsing throws IOException,
     * getOrganizationInfo stays null, and both timezone helpers then fall back to their
     * empty-string results.
     */
    public DoAction(BaseActivity activity) {
        this.activity = activity;
        try {
            getOrganizationInfo = AppController.getInstance().fromJson(AppPrefs.getOrganizationInfoJson(activity),
                    GetOrganizationInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys and values are matched by index, so the two arrays must stay the same length and order.
     * The auth token from preferences goes with every request.
     */
    private void rejectAppointment(String rejectNote, SingleAppointment singleAppointment) {
        String[] params = {"appointmentId", "rejectNote", "token"};
        String[] paramValues = {singleAppointment.getUuid(), rejectNote,
                AppPrefs.getUserAuthToken(activity)};

        AppointmentService.getInstance().rejectAppointment(activity, params, paramValues,
                new AppointmentService.ServiceListener<AppointmentDetails>() {
                    @Override
                    public void serviceFailed(String msg) {
                        // Failures always report null to the listener, so callers get no error
                        // message or details here.
                        actionListener.actionFailed(null);
                    }

                    @Override
                    public void serviceSuccess(AppointmentDetails ob) {
                        // A response whose status is false produces no callback at all, neither
                        // success nor failure.
                        if (ob.getStatus())
                            actionListener.actionSuccess(ob);
                    }
                }, ApiEndpoints.rejectAppointment);
    }

    /**
     * This is null when the constructor could not parse the stored JSON, so every read below
     * checks it first.
     */
    private GetOrganizationInfo getOrganizationInfo;

    /**
     * Builds a display label from the code and the time difference. For example, code "IST" and
     * difference "+05:30" give "IST (+05:30)". With only the difference set, the result is "
     * (+05:30)", which the final trim turns into "(+05:30)". It returns "" when the configuration
     * or timezone is missing.
     */
    public String getOrganizationTimezone() {
        if (getOrganizationInfo != null && getOrganizationInfo.getConfiguration() != null
                && getOrganizationInfo.getConfiguration().getTimezone() != null) {
            final OrganizationConfigurationTimeZone timezone =
                    getOrganizationInfo.getConfiguration().getTimezone();
            String value = "";
            if (timezone.getTimezoneCode() != null && !timezone.getTimezoneCode().trim().isEmpty()) {
                value = timezone.getTimezoneCode().trim();
            }
            if (timezone.getTimeDifference() != null && !timezone.getTimeDifference().trim().isEmpty()) {
                value = value + " (" + timezone.getTimeDifference().trim() + ")";
            }
            return value.trim();
        }
        return "";
    }

    // get Organization Timezone of API Call
    private String getOrganizationTimezoneID(SingleAppointment singleAppointment) {
        // The timezone name on the appointment's own organization takes priority. The stored
        // organization configuration is used only when that name is missing or blank.
        if (singleAppointment != null
                && singleAppointment.getOrganization() != null
                && singleAppointment.getOrganization().getTimezone() != null
                && singleAppointment.getOrganization().getTimezone().getName() != null
                && !singleAppointment.getOrganization().getTimezone().getName().trim().isEmpty()) {
            return singleAppointment.getOrganization().getTimezone().getName().trim();
        } else if (getOrganizationInfo != null && getOrganizationInfo.getConfiguration() != null &&
                getOrganizationInfo.getConfiguration().getTimezone() != null &&
                getOrganizationInfo.getConfiguration().getTimezone().getName() != null &&
                !getOrganizationInfo.getConfiguration().getTimezone().getName().trim().isEmpty()) {
            return getOrganizationInfo.getConfiguration().getTimezone().getName().trim();
        }
        // An empty id is what AppUtils.dateToMillis receives when neither source has a timezone
        // name.
        return "";
    }

    private void rescheduleAppointment(String rescheduleNote, String rescheduleDate, boolean fromDoctor, SingleAppointment singleAppointment) {
        String[] params = {"appointmentId", "scheduleNote", "scheduleDate",
                "timezoneOffset", "isFromDoctor", "token"};
        // Reads the picked date as "dd-MM-yyyy HH:mm" in the organization's timezone, not the
        // device's. It is sent as epoch milliseconds in string form.
        String scheduleDate = String.valueOf( AppUtils.dateToMillis(rescheduleDate,
                "dd-MM-yyyy HH:mm", getOrganizationTimezoneID(singleAppointment)));
        String[] paramValues = {singleAppointment.getUuid(),
                rescheduleNote, String.valueOf(scheduleDate),
                AppUtils.getTimezoneOffset(),
                String.valueOf(fromDoctor),
                AppPrefs.getUserAuthToken(activity)};

        AppointmentService.getInstance().rescheduleAppointment(activity, params, paramValues,
                new AppointmentService.ServiceListener<AppointmentDetails>() {
                    @Override
                    public void serviceFailed(String msg) {
                        actionListener.actionFailed(null);
                    }

                    @Override
                    public void serviceSuccess(AppointmentDetails ob) {
                        if (ob.getStatus())
                            actionListener.actionSuccess(ob);
                    }
                }, ApiEndpoints.rescheduleAppointment);
    }

    private void rescheduleAppointmentUpdated(boolean fromDoctor, SingleAppointment singleAppointment,
                                              String rescheduleDateStr, String scheduleTimeStr,
                                              String rescheduleNoteStr, boolean withOtherDoctor,
                                              boolean isAdmin) {
        String[] params = {"appointmentId", "scheduleDate", "scheduleTime", "scheduleNote",
                "timezoneOffset", "isFromDoctor", "token"};
        // The picker supplies day/month/year with slashes, and the endpoint receives the same date
        // with dashes. The time string is passed through unchanged in its own field.
        String dateStr = AppUtils.convertDateFormat(rescheduleDateStr, "dd/MM/yyyy", "dd-MM-yyyy");

        String[] paramValues = {singleAppointment.getUuid(),
                dateStr, scheduleTimeStr, rescheduleNoteStr, AppUtils.getTimezoneOffset(),
                String.valueOf(true), AppPrefs.getUserAuthToken(activity)

        };

        AppointmentService.getInstance().rescheduleAppointment(activity, params, paramValues,
                new AppointmentService.ServiceListener<AppointmentDetails>() {
                    @Override
                    public void serviceFailed(String msg) {
                        actionListener.actionFailed(null);
                    }

                    @Override
                    public void serviceSuccess(AppointmentDetails ob) {
                        if (ob.getStatus())
                            actionListener.actionSuccess(ob);
                    }
                }, ApiEndpoints.rescheduleAppointment);
    }

    private void adminConfirmAppointment(String confirmNote, String confirmAsWalkin,
                                         SingleAppointment singleAppointment) {
        String[] params = {"appointmentId", "confirmNote", "token", "employeeId", "confirmAsWalkin", "departmentId"
        };
        String[] paramValues = {singleAppointment.getUuid(), confirmNote,
                AppPrefs.getUserAuthToken(activity), singleAppointment.getRequestedForEmployee() == null ? ""
                : singleAppointment.getRequestedForEmployee().getId() , confirmAsWalkin , "-1"
        };

        AppointmentService.getInstance().adminConfirmAppointment(activity, params, paramValues,
                new AppointmentService.ServiceListener<AppointmentDetails>() {
                    @Override
                    public void serviceFailed(String msg) {
                        actionListener.actionFailed(null);
                    }

                    @Override
                    public void serviceSuccess(AppointmentDetails ob) {
                        if (ob.getStatus()) {
                            // The extra toast appears only for appointments rescheduled by the
                            // doctor or booked by an admin, and it is shown before the listener
                            // runs.
                            if (singleAppointment.getIsAppointmentRescheduledByDoctor() || singleAppointment.getIsAppointmentBookedByAdmin())
                                AppUtils.showToast(activity, activity.getString(R.string.Appointment_confirmed_for_patient),
                                        Toast.LENGTH_SHORT);
                            actionListener.actionSuccess(ob);
                        }
                    }
                }, ApiEndpoints.adminConfirmAppointment);
    }

    /**
     * The public methods take the raw type and call actionSuccess and actionFailed with either an
     * AppointmentDetails or null, so implementations must accept both.
     */
    public interface ActionListener<T> {
        void actionSuccess(T t);

        void actionFailed(T t);
    }

    /**
     * This field is overwritten by every public action, so a response that arrives late is
     * delivered to the most recently registered listener.
     */
    public ActionListener actionListener;

    /**
     * The dialog hands back the typed note, and the request is sent from that callback, not when
     * the dialog opens.
     */
    public void rejectAppointment(SingleAppointment singleAppointment, ActionListener actionListener) {
        this.actionListener = actionListener;
        Dialog rejectDialog = new ConsultationRejectDialog(activity,
                rejectNote -> {
                    rejectAppointment(rejectNote, singleAppointment);

                });
        // The transparent window background leaves only the dialog's own layout visible, without
        // the default window frame.
        rejectDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog takes typed text, so the keyboard is hidden whenever it closes, including
        // when it is cancelled.
        rejectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppUtils.hideKeyboard(activity);
            }
        });
        rejectDialog.show();
    }

    /**
     * confirmAsWalkin is captured here and sent unchanged as the request value of the same name.
     */
    public void showConfirmAppointmentDialog(String confirmAsWalkin, SingleAppointment singleAppointment,
                                             ActionListener actionListener) {
        this.actionListener = actionListener;

        // This is a confirm dialog, despite the variable name. Its note callback starts
        // adminConfirmAppointment.
        Dialog rejectDialog = new ConsultationConfirmDialog(activity,
                confirmNote -> {
                    adminConfirmAppointment(confirmNote,confirmAsWalkin, singleAppointment);

                });
        rejectDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rejectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppUtils.hideKeyboard(activity);
            }
        });
        rejectDialog.show();
    }

    public void showRescheduleDialogUpdated(SingleAppointment singleAppointment, boolean isFromDoctor,
                                            ActionListener actionListener) {
        this.actionListener = actionListener;
        // The dialog gets the display label from getOrganizationTimezone to show next to the
        // picker, while the request itself uses the raw date and time strings the dialog returns.
        Dialog rescheduleDialog = new DateAndTimePickerDialogRescheduled(activity, true, singleAppointment,
                getOrganizationTimezone(), (rescheduleNote, rescheduleDateStr, scheduleTimeStr) -> {
            // The lambda passes true for fromDoctor, so the isFromDoctor argument of this method
            // does not reach the request.
            rescheduleAppointmentUpdated(true, singleAppointment,
                    rescheduleDateStr, scheduleTimeStr, rescheduleNote, false , false);
        });
        rescheduleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rescheduleDialog.show();
    }

    /**
     * Chooses the action by comparing the button text against localized strings, so mViewText must
     * be one of those exact labels, ignoring case. Any other text sends a new feedback request.
     */
    public void showConfirmFeedbackDialog(String mViewText, SingleAppointment singleAppointment,
                                          ActionListener actionListener) {
        this.actionListener = actionListener;
        AppAlertDialog appAlertDialog = new AppAlertDialog(activity);
        if (mViewText.equalsIgnoreCase(activity.getString(R.string.feedback_resend_request))) {
            // The resend and view branches both read getEmployeeInteractionRating(), so an
            // existing rating is required there. The modified timestamp is shown in "dd MMM yyyy"
            // form after the body text.
            String dateStr = activity.getString(R.string.feedback_service_resend_body) + " " + AppUtils.
                    formatDate(singleAppointment.getEmployeeInteractionRating().getModifiedTs(), "dd MMM yyyy");
            appAlertDialog.showAlert(activity.getResources().getString(R.string.feedback_resend_heading),
                    dateStr, activity.getResources().getString(R.string.empty),
                    activity.getResources().getString(R.string.confirm).toUpperCase(),
                    activity.getResources().getString(R.string.cancel).toUpperCase(),
                    new AppAlertDialog.AlertListener() {
                        @Override
                        public void positiveButtonClickListener() {
                            // The retry request starts before the alert is dismissed. Its result
                            // reaches the listener later through the PUT callback.
                            SubmitFeedbackRequestRetry(singleAppointment);
                            appAlertDialog.dismissDialog();
                        }

                        @Override
                        public void negativeButtonClickListener() {
                            appAlertDialog.dismissDialog();
                        }
                    });

        } else if (mViewText.equalsIgnoreCase(activity.getString(R.string.feedback_view_request))) {
            // The rating id selects which feedback the dialog loads.
            ViewFeedbackDialog.display(activity.getSupportFragmentManager(),
                    singleAppointment, activity,
                    singleAppointment.getEmployeeInteractionRating().getId());
        } else {
            SubmitFeedbackRequest(singleAppointment);
        }
    }


    public void SubmitFeedbackRequest(SingleAppointment singleAppointment) {

        String url = ApiEndpoints.ratingRequest;
        // The eight keys are paired by position with the values below. patientFeedbackLvl is
        // always the literal "HEALTH_PROVIDER", and the organization comes from preferences, not
        // from the appointment.
        String[] key = {"employeeId", "interactionId", "offeringType", "customerId", "practiceLocationId", "serviceId",
                "patientFeedbackLvl" ,"organizationId"};
        // This dereferences the employee, service offering, patient and branch without null
        // checks, so each must be present on the appointment.
        Object[] value = {singleAppointment.getRequestedForEmployee().getUuid(), singleAppointment.getUuid(),
                singleAppointment.getServiceOffering().getOfferingsType(), singleAppointment.getPatient().getUuid(),
                singleAppointment.getBranch().getId(), singleAppointment.getServiceOffering().getId(), "HEALTH_PROVIDER",
                AppPrefs.getOrganizationUuid(activity)
        };

        for (int i = 0; i < key.length; i++) {
            key.toString();
            value.toString();
        }

        // The activity's progress view is handed to ApiService along with the URL.
        ApiService apiService = new ApiService(url, false, activity.getProgressViewLayout());

        apiService.postJson(activity, key, value, 1, new ApiService.ResponseCallback() {
            @Override
            public void responseSuccess(String response) {
                AppUtils.showToast(activity, activity.getResources().getString(R.string.feedback_request_success_message), Toast.LENGTH_SHORT);
                // Success passes null, since the response body is not parsed here.
                actionListener.actionSuccess(null);
            }

            @Override
            public void responseFailure(VolleyError error) {
                Objects.toString(error);
                // Errors go to the shared Volley handler, and the ActionListener is not called on
                // failure.
                AppUtils.handleVolleyError(error, activity);
            }
        });


    }

    public void SubmitFeedbackRequestRetry(SingleAppointment singleAppointment) {

        // The interaction id is appended directly to the retry endpoint path, so the existing
        // rating record is required.
        String url = ApiEndpoints.ratingRequestRetry + singleAppointment.getEmployeeInteractionRating().getEmployeeRatingInteractionId();
        String[] key = {"employeeId", "interactionId", "offeringType", "customerId", "practiceLocationId", "serviceId",
                "patientFeedbackLvl" ,"organizationId"};
        Object[] value = {singleAppointment.getRequestedForEmployee().getUuid(), singleAppointment.getUuid(),
                singleAppointment.getServiceOffering().getOfferingsType(), singleAppointment.getPatient().getUuid(),
                singleAppointment.getBranch().getId(), singleAppointment.getServiceOffering().getId(), "HEALTH_PROVIDER",
                AppPrefs.getOrganizationUuid(activity)
        };

        for (int i = 0; i < key.length; i++) {
            key.toString();
            value.toString();
        }

        ApiService apiService = new ApiService(url, false, activity.getProgressViewLayout());

        // The same key and value pairs are sent as a PUT to the per-interaction URL instead of a
        // POST, reusing the same success toast and error handling.
        apiService.put(activity, key, value, new ApiService.ResponseCallback() {
            @Override
            public void responseSuccess(String response) {
                AppUtils.showToast(activity, activity.getResources().getString(R.string.feedback_request_success_message), Toast.LENGTH_SHORT);
                actionListener.actionSuccess(null);
            }

            @Override
            public void responseFailure(VolleyError error) {
                Objects.toString(error);
                AppUtils.handleVolleyError(error, activity);
            }
        });
    }
}
