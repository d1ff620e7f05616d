/*
 * Gathers the app's permission keys as String constants, one per feature and action, grouped by
 * area: virtual practice, user management, service subscription, payment, appointment, patient
 * management, services, monitoring, medication and notification settings. Each value is a dotted
 * key that begins with emp. and mostly reads area.feature.action, where the action is usually
 * view, edit, add, delete or download. A few keys end in other words, such as emp.blog.view,
 * emp.monitoring_plans.add_edit or emp.patient_management.details_access.
 */
package com.privonex.health.hp.appconstant;

/**
 * Serves only as a holder of constants and declares no methods, so callers read the keys as
 * PermissionsConstant.NAME or by implementing it. As interface fields, all are implicitly public,
 * static and final compile-time constants. Their values are copied into the classes that use them,
 * so a changed key reaches those classes only once they are recompiled too.
 */
public interface PermissionsConstant {
    /**
     * The name, business address, timezone, primary user and licence keys all share the
     * emp.virtual_practice prefix, even where the constant name says ADMIN_SETTING.
     */
    String PERMISSION_VIRTUAL_PRACTICE_NAME_EDIT = "emp.virtual_practice.name.edit";
    String PERMISSION_VIRTUAL_PRACTICE_ADDRESS_EDIT = "emp.virtual_practice.business_address.edit";
    String PERMISSION_ADMIN_SETTING_PRIMARY_NAME_TIMEZONE = "emp.virtual_practice.timezone.edit";
    String PERMISSION_ADMIN_SETTING_PRIMARY_ACCOUNT = "emp.virtual_practice.primary_user.edit";
    String PERMISSION_VIRTUAL_PRACTICE_LICENCE_EDIT = "emp.virtual_practice.licence.edit";

    //---User Managment---//
    String PERMISSION_ADMIN_SETTING_PRIMARY_EMAIL = "emp.user_management.change_email.edit";
    String PERMISSION_USER_EMAIL_EDIT = "emp.user_management.change email.edit";
    /**
     * In this block the ADMIN_SETTING_PRIMARY names hold user_management keys, here
     * change_password and below user_level_unit, not keys of an admin settings area.
     */
    String PERMISSION_ADMIN_SETTING_PRIMARY_PASSWORD = "emp.user_management.change_password.edit";
    String PERMISSION_USER_MOBILE_APP_EDIT = "emp.user_management.mobile_app.edit";
    String PERMISSION_USER_NOTIFICATION_EDIT = "emp.user_management.user_level_notification.edit";
    String PERMISSION_ADMIN_SETTING_PRIMARY_UNIT = "emp.user_management.user_level_unit.edit";
    String PERMISSION_USER_VP_SETTINGS_EDIT = "emp.user_management.vp_setting.edit";
    /**
     * Shares the vp_setting feature with PERMISSION_USER_VP_SETTINGS_EDIT but ends in all_features
     * rather than an action word, so the two are separate keys.
     */
    String PERMISSION_USER_ALL_SETTINGS = "emp.user_management.vp_setting.all_features";


    //---Service Subscription---//
    String PERMISSION_SERVICE_REMOTE_MONITORING_EDIT = "emp.service_management.remote_monitoring.edit";
    /**
     * The service subscription keys all sit under service_management and all end in edit, the
     * reassign text consultation key included.
     */
    String PERMISSION_SERVICE_VIDEO_CONSULT_EDIT = "emp.service_management.video_consultation.edit";
    String PERMISSION_SERVICE_TEXT_CONSULT_EDIT = "emp.service_management.text_consultation.edit";
    String PERMISSION_SERVICE_TEXT_ASSIGN = "emp.service_management.reassign_text_consultation.edit";
    String PERMISSION_SERVICE_CLINIC_EDIT = "emp.service_management.clinic.edit";
    String PERMISSION_SERVICE_PAYMENT = "emp.service_management.other_billable.edit";

    /**
     * The only key of the team_user_management area, for a team user's professional profile.
     */
    String PERMISSION_TEAM_USER_PROFILE_EDIT = "emp.team_user_management.professional_profile.edit";

    /**
     * Under role_management this key ends in fetch_all_doctor_items, naming what is fetched rather
     * than a view or edit action.
     */
    String PERMISSION_ADMIN_SETTING_FETCH_ALL_DOCTORS = "emp.role_management.fetch_all_doctor_items";
    /**
     * Despite the ADMIN_SETTING name, the key is patient registration under the patient_setting
     * area.
     */
    String PERMISSION_ADMIN_SETTING_EDIT = "emp.patient_setting.patient_registration.edit";

    String PERMISSION_PAYMENT_ADD = "emp.payment.clinic_bill.view";
    String PERMISSION_PAYMENT_CANCEL = "emp.payment.clinic_bill.edit";
    String PERMISSION_PAYMENT_OFFLINE = "emp.payment.clinic_bill_offline.view";
    /**
     * The any_bill segment covers every bill, unlike the clinic_bill keys above it, which name one
     * kind.
     */
    String PERMISSION_PAYMENT_BILL = "emp.payment.any_bill.view";
    String PERMISSION_CURRENCY = "emp.payment.currency.edit";
    String PERMISSION_PAYMENTGATEWAY = "emp.payment.gateway.edit";
    /**
     * Declared next to the payment keys, but its area is patient_portal, for the home page menu.
     */
    String PERMISSION_ADMIN_SETTING_EDIT_PATIENT_PORTAL = "emp.patient_portal.home_page_menu.edit";
    /**
     * Listing appointments is a view action, rescheduling, scheduling and confirming are add
     * actions, and cancelling is an edit.
     */
    String PERMISSION_APPOINTMENT_LIST_VIEW = "emp.appointment.list.view";
    String PERMISSION_APPOINTMENT_RESCHEDULE_ADD = "emp.appointment.reschedule.add";
    String PERMISSION_APPOINTMENT_CANCEL_EDIT = "emp.appointment.cancel.edit";
    String PERMISSION_APPOINTMENT_SCHEDULE_ADD = "emp.appointment.schedule.add";
    String PERMISSION_APPOINTMENT_CONFIRM_ADD = "emp.appointment.confirm.add";


    //-----------------Patient Permissions----------
    String PERMISSION_PATIENT_LIST = "emp.patient_management.patient_list.view";
    /**
     * The patient keys split one record into separate view, edit, add, delete and download
     * permissions. Details, basic profile, health profile, medical reports, tracker and journal
     * can each be granted apart.
     */
    String PERMISSION_PATIENT_DETAILVIEW = "emp.patient_management.patient_details.view";
    String PERMISSION_PATIENT_PROFILE_EDIT = "emp.patient_management.patient_basic_profile.edit";
    String PERMISSION_PATIENT_PROFILEDETAILVIEW = "emp.patient_management.patient_basic_profile.view";
    String PERMISSION_PATIENT_HEALTH_PROFILE = "emp.patient_management.patient_health_profile.view";
    String PERMISSION_PATIENT_ADD = "emp.patient_management.patient.add";

    /**
     * Ends in details_access rather than an action word, as the journal key ending in comment also
     * does.
     */
    String PERMISSION_PATIENT_DETAIL_ACCESS = "emp.patient_management.details_access";
    /**
     * One edit key covers both enabling and disabling a patient.
     */
    String PERMISSION_PATIENT_ENABLE = "emp.patient_management.patient_enable_disable.edit";
    String PERMISSION_PATIENT_HEALTH_PROFILE_ADD = "emp.patient_management.patient_health_profile.add";
    String PERMISSION_PATIENT_HEALTH_PROFILE_EDIT = "emp.patient_management.patient_health_profile.edit";
    String PERMISSION_PATIENT_HEALTH_REPORT_ADD = "emp.patient_management.patient_medical_report.add";
    String PERMISSION_PATIENT_HEALTH_REPORT_EDIT = "emp.patient_management.patient_medical_report.edit";
    String PERMISSION_PATIENT_HEALTH_REPORT_DOWNLOAD = "emp.patient_management.patient_medical_report.download";
    String PERMISSION_PATIENT_HEALTH_REPORT_LIST = "emp.patient_management.patient_medical_report_list.view";
    String PERMISSION_PATIENT_HEALTH_REPORT_VIEW = "emp.patient_management.patient_medical_report.view";
    String PERMISSION_PATIENT_HEALTH_TRACKER = "emp.patient_management.patient_tracker.view";
    String PERMISSION_PATIENT_HEALTH_TRACKER_ADD = "emp.patient_management.patient_tracker.add";
    String PERMISSION_PATIENT_HEALTH_TRACKER_EDIT = "emp.patient_management.patient_tracker.edit";
    String PERMISSION_PATIENT_HEALTH_REPORT_DELETE = "emp.patient_management.patient_medical_report.delete";
    String PERMISSION_PATIENT_HEALTH_TRACKER_DELETE = "emp.patient_management.patient_tracker.delete";
    String PERMISSION_PATIENT_HEALTH_JOURNAL_VIEW = "emp.patient_management.patient_health_journal.view";
    String PERMISSION_PATIENT_LIST_JOURNAL_COMMENT = "emp.patient_management.patient_health_journal.comment";
    String PERMISSION_PATIENT_HEALTH_DELETE = "emp.patient_management.patient_health_profile.delete";
    String PERMISSION_PATIENT_PROFILE_CATEGORY_ADD = "emp.patient_management.patient_category.add";
    String PERMISSION_PATIENT_PROFILE_CATEGORY_EDIT = "emp.patient_management.patient_category.edit";
    /**
     * Has only an area and an action, with no feature segment, and sits under blog rather than
     * patient_management.
     */
    String PERMISSION_BLOG_VIEW = "emp.blog.view";

    //Services
    String PERMISSION_SERVICE_VIDEO = "emp.services.video_consultation_availability";
    /**
     * Like the video key above, each availability key ends in the kind of availability and has no
     * action word; PERMISSION_SERVICE_CLINC holds the clinic one under that spelling.
     */
    String PERMISSION_SERVICE_MONITOR = "emp.services.monitor_patient_availability";
    String PERMISSION_SERVICE_TEXT = "emp.services.text_consultation_availability";
    String PERMISSION_SERVICE_CLINC = "emp.services.clinic_consultation_availability";
    /**
     * These text consultation keys under emp.services cover listing, sending reminders and viewing
     * details, apart from the subscription edit keys under service_management.
     */
    String PERMISSION_SERVICE_TEXT_LIST = "emp.services.text_consultation.list_view";
    String PERMISSION_SERVICE_TEXT_REMINDER = "emp.services.text_consultation.send_reminder";
    String PERMISSION_SERVICE_TEXT_DETAIL = "emp.services.text_consultation.details_view";


    String PERMISSION_SERVICE_CONSULT_NOTE_ADD = "emp.services.consultation_note.add";
    /**
     * The edit key names unsigned notes only; none of the consultation note keys here covers
     * editing a signed note.
     */
    String PERMISSION_SERVICE_CONSULT_NOTE_EDIT = "emp.services.consultation_note.edit_unsigned_note";
    String PERMISSION_SERVICE_CONSULT_NOTE_VIEW = "emp.services.consultation_note.view";
    /**
     * download_view and list_view join two words into the last segment, where other keys have a
     * single action.
     */
    String PERMISSION_SERVICE_CONSULT_NOTE_DOWNLOAD = "emp.services.consultation_note.download_view";
    String PERMISSION_SERVICE_CONSULT_NOTE_LIST = "emp.services.consultation_note.list_view";

    //Monitoring
    String PERMISSION_MONITORING_ADD = "emp.monitoring_plans.add_edit";
    /**
     * Adding and editing a plan share the one add_edit key declared just above.
     */
    String PERMISSION_MONITORING_LIST = "emp.monitoring_plans.patient_list.view";
    String PERMISSION_MONITORING_ASSIGN_ADD = "emp.monitoring_plans.assign_patient.add";

    //Medication
    String PERMISSION_MEDICATION_ADD = "emp.medication_prescription.add";
    /**
     * A prescription's fulfilment status has its own edit key, apart from adding, viewing,
     * downloading and deleting the prescription itself.
     */
    String PERMISSION_MEDICATION_LIST = "emp.medication_prescription.list.view";
    String PERMISSION_MEDICATION_STATUS_EDIT = "emp.medication_prescription.fulfilment_status.edit";
    String PERMISSION_MEDICATION_VIEW = "emp.medication_prescription.view";
    String PERMISSION_MEDICATION_DOWNLOAD = "emp.medication_prescription.download.view";
    String PERMISSION_MEDICATION_DELETE = "emp.medication_prescription.delete";

    //Notification Settings
    String PERMISSION_NOTIFICATION_SETTINGS_EDIT = "emp.notification.contact_settings.edit";


}
