/*
 * Fixed set of analytics event kinds, each carrying the name that is reported for it; toString
 * returns that name, so string concatenation and logging show it rather than the constant. The
 * names do not always echo the constants, so renaming a constant leaves the reported name alone,
 * while changing a string changes every message built from that event.
 */
package com.privonex.health.hp.managers.analytics;

public enum AnalyticsEvents {
    /**
     * Entries up to EVENT_VIDEO_CONSULTATION_ON_HOLD use lowercase snake_case names, a few with a
     * vp_ prefix.
     */
    EVENT_LOGIN("logged_in"),
    EVENT_LOGIN_BUTTON_CLICKED("login_clicked"),
    EVENT_LOGIN_FAILED("login_failed"),
    EVENT_LOGOUT("logout"),
    EVENT_PATIENT_ADDED("patient_added"),
    EVENT_REGISTRATION("vp_registration"),
    EVENT_SIGN_UP_BUTTON_CLICKED("sign_up_clicked"),
    EVENT_REGISTRATION_STEP_1("registration_step_1"),
    EVENT_ACCOUNT_VERIFIED("vp_account_verified"),
    EVENT_REGISTRATION_STEP_3("registration_step_3"),
    /**
     * Here, and for the video start button and on-hold entries, the name differs from the
     * constant, for example patient_tab_opened rather than patient_tab_clicked.
     */
    EVENT_PATIENT_TAB_CLICKED("patient_tab_opened"),
    EVENT_QUESTION_SETTINGS_CLICKED("question_settings_clicked"),
    EVENT_APPOINTMENT_SETTINGS_CLICKED("appointment_settings_clicked"),
    EVENT_VIDEO_CONSULTATION_SETTINGS_CLICKED("video_consultation_settings_clicked"),
    EVENT_NOTIFICATION_SETTINGS_CLICKED("notification_settings_clicked"),
    EVENT_ADD_PATIENT_BUTTON_CLICKED("add_patient_clicked"),
    EVENT_ADD_APPOINTMENT_BUTTON_CLICKED("add_appointment_clicked"),
    EVENT_ADD_LOG_CONSULTATION_BUTTON_CLICKED("add_log_consultation_clicked"),
    EVENT_LOG_CONSULTATION_ADDED("log_consultation_added_success"),
    EVENT_LOG_CONSULTATION_CREATE_BUTTON_CLICKED("log_consultation_create_button_clicked"),
    EVENT_QUESTION_REPLIED("question_replied"),
    EVENT_HEALTH_PROFILE_BUTTON_CLICKED("health_profile_clicked"),
    EVENT_APP_CLOSED("app_closed"),
    EVENT_START_VIDEO_CONSULTATION_BUTTON_CLICKED("video_consultation_trigger_button_clicked"),
    EVENT_VIDEO_CONSULTATION_STARTED("video_consultation_started"),
    EVENT_VIDEO_CONSULTATION_CAMERA_SWITCHED_OFF("video_consultation_camera_switched_off"),
    EVENT_VIDEO_CONSULTATION_CAMERA_SWITCHED_ON("video_consultation_camera_switched_on"),
    EVENT_VIDEO_CONSULTATION_PAUSED("video_consultation_paused"),
    EVENT_VIDEO_CONSULTATION_RESUMED("video_consultation_resumed"),
    EVENT_VIDEO_CONSULTATION_STOPPED("video_consultation_stopped"),
    EVENT_VIDEO_CONSULTATION_MIC_SWITCHED_OFF("video_consultation_mic_switched_off"),
    EVENT_VIDEO_CONSULTATION_MIC_SWITCHED_ON("video_consultation_mic_switched_on"),
    EVENT_VIDEO_CONSULTATION_INTERRUPTED("video_consultation_interrupted"),
    EVENT_HEALTH_NETWORK_OPENED("health_network_opened"),
    EVENT_HEALTH_NETWORK_STREAM_CLICKED("health_network_stream_clicked"),
    EVENT_HEALTH_NETWORK_STREAM_READ_MORE("health_network_stream_read_more"),
    EVENT_HEALTH_NETWORK_STREAM_LIKED("health_network_stream_liked"),
    EVENT_HEALTH_NETWORK_STREAM_SHARED("health_network_stream_shared"),
    EVENT_HEALTH_NETWORK_STREAM_COMMENTED("health_network_stream_commented"),
    EVENT_PUSH_NOTIFICATION_CLICKED("push_notification_clicked"),
    EVENT_VIDEO_CONSULTATION_ON_HOLD("session_held"),
    /**
     * From here on the names are capitalised phrases with spaces, such as Patient added
     * successfully, reporting the success or failure of an action.
     */
    EVENT_PATIENT_ADDED_SUCCESSFULLY("Patient added successfully"),
    EVENT_PATIENT_ADDED_FAILED("Patient added failed"),
    EVENT_ADDED_LOG_CONSULTATION_FAILED("Added log consultation failed"),
    EVENT_QUESTION_REPLIED_FAILED("Question replied failed"),
    EVENT_SET_APPOINTMENT_SUCCESS("Set appointment successfully"),
    EVENT_SET_APPOINTMENT_FAILED("Set appointment failed"),
    EVENT_BILL_CREATED_SUCCESS("Bill created success"),
    EVENT_BILL_CREATED_FAILURE("Bill created failure"),
    EVENT_MEDICATION_ADDED_SUCCESS("Medication added successfully"),
    EVENT_ADD_MEDICATION_FAILED("Add medication failed"),
    EVENT_MEDICAL_REPORT_ADDED_SUCCESSFULLY("Medical report added successfully"),
    EVENT_MEDICAL_REPORT_ADDED_FAILED("Medical report added failed"),
    EVENT_TRACKER_ADDED_SUCCESSFULLY("Tracker added successfully"),
    EVENT_TRACKER_ADDED_FAILED("Add tracker entry failed"),
    /**
     * Callers refer to this constant by its exact spelling; the name it reports is Tracker updated
     * successfully.
     */
    EVENT_UPDATE_TRACKER_ENTRY_SUCCESSFULLU("Tracker updated successfully"),
    EVENT_UPDATE_TRACKER_ENTRY_FAILED("Update tracker entry failed"),
    /**
     * The trailing comma before the semicolon is allowed in Java and simply ends the constant
     * list.
     */
    EVENT_PRESCRIPTION_GENERATED_SUCCESSFULLY("Prescription generated successfully"),;


    /**
     * Holds the reported name given in each constant's declaration; it is final, so it never
     * changes after construction.
     */
    private final String event;

    AnalyticsEvents(String s) {
        event = s;
    }

    /**
     * Returning the stored name instead of the constant's name is what makes the reported name
     * appear whenever the event is concatenated into a string, as AnalyticsManager does in its log
     * messages.
     */
    @Override
    public String toString() {
        return event;
    }
}
