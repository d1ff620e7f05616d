/*
 * Holds the app's server endpoint strings as mutable static fields: three switchable base hosts
 * and a few fixed ones are read from Android string resources during class initialization, and
 * each endpoint is that base plus a fixed path, joined once. Because the joining happens only
 * once, the derived strings are snapshots that do not follow later changes to a base. cloudUrl
 * later swaps the three switchable bases and reassigns the dependent strings it lists from them in
 * one pass. Help-page links are built the same way from a help base that is always read from
 * resources. A handful of fields are plain labels, parameter names or request values with no host
 * at all.
 */
package com.privonex.health.hp.appconstant;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;

/**
 * Every member is static, and all fields except three parameter constants are non-final. Any code
 * in the process can therefore reassign them, and every reader sees whatever was assigned last.
 * The class works as shared global state rather than as a set of true constants.
 */
public class ApiConstant {

    /**
     * Java runs this initializer the first time the class is used. AppController.getAppContext()
     * must already return a usable context at that point. If it returns null, the dereference
     * throws inside the static initializer: the first use fails with ExceptionInInitializerError,
     * and every later use fails with NoClassDefFoundError, for every field here.
     */
    public static String BASE_URL = AppController.getAppContext().getResources().getString(R.string.BASE_URL);
    /**
     * Second switchable base. The paths joined to it below, such as "patient/search?", have no
     * leading slash, so the value needs its own trailing '/'. cloudUrl adds that slash only when
     * domainUrlExist is "0".
     */
    public static String BASE_URL_CC_API = AppController.getAppContext().getResources().getString(R.string.BASE_URL_CC_API);
    /**
     * Third switchable base. In this class it feeds PRIVACY_POLICY_URL and nothing else, both here
     * and in cloudUrl.
     */
    public static String BASE_OPERATIONS_URL = AppController.getAppContext().getResources().getString(R.string.BASE_OPERATIONS_URL);
    /**
     * These are the only final fields. The parameter name and its value are compile-time constants
     * that cloudUrl never touches, so they can be inlined wherever they are read.
     */
    public static final String PARAM_SOURCE_TYPE = "sourceType";
    public static final String PARAM_SOURCE_TYPE_ANDROIDDOC = "4";
    /**
     * Plain request values, held as String rather than numbers so they can be joined to other
     * strings without conversion. They are non-final but do not depend on any base, and cloudUrl
     * leaves them unchanged.
     */
    public static String API_VERSION = "1";
    public static String APPCATEGORY = "android";
    public static String DEVICE_TYPE = "1";
    public static String DEVICE_NAME = "Android";
    /**
     * Status label strings. Every one except FREE already wraps its text in parentheses, so text
     * built from them needs no brackets added. cloudUrl does not reassign any of these labels.
     */
    public static String CANCELLED = "(Cancelled)";
    public static final String PARAM_AUTH_ORGANIZATION_ID = "authOrganizationId";
    public static String FREE = "Free";
    public static String PAID = "(Paid)";
    public static String PAYATCLINIC = "(Paid at Clinic)";
    public static String UNPAID = "(Unpaid)";
    public static String FAILED = "(Failed)";
    public static String REFUNDED = "(Refunded)";
    /**
     * Holds only the header name text, not a value for that header.
     */
    public static String agent = "User-agent";
    /**
     * Reads the same resource as BASE_URL_CC_API but is a separate field. cloudUrl reassigns
     * BASE_URL_CC_API and never this one, so anything built from this field keeps the resource
     * host after a switch.
     */
    public static String BASE_URL_LOGIN = AppController.getAppContext().getResources().getString(R.string.BASE_URL_CC_API);
    /**
     * The realtime host from the DEV_SERVER_URL setting; cloudUrl never changes it, so SOCKET_URL
     * stays on this host after any switch.
     */
    public static String BASE_URL_LOCAL= AppController.getAppContext().getResources().getString(R.string.DEV_SERVER_URL);
    /**
     * Base for the timeline, follower, recommendation and comment-list paths below; each of those
     * is joined with a trailing '/'. cloudUrl reassigns those derived strings but never this base,
     * so they keep this resource host.
     */
    public static String BASE_URL_HEALTH = AppController.getAppContext().getResources().getString(R.string.BASE_URL_HEALTH);
    /**
     * Read from resources like the other bases, but no line in cloudUrl reassigns it.
     */
    public static String BASE_URL2= AppController.getAppContext().getResources().getString(R.string.BASE_URL2);
    /**
     * From here on, Java evaluates each initializer once, top to bottom, so every field reads the
     * base fields declared above it. With BASE_URL set to "H/api/", this yields
     * "H/api/initNative?". The result is a new String and is not linked to BASE_URL, which is why
     * cloudUrl repeats this same assignment.
     */
    public static String IN_IT_NATIVE=BASE_URL+"initNative?";
    public static String OTP ="";
    /**
     * BASE_URL_LOCAL is joined with no separator. A resource value "L/" gives "L/communicate",
     * while "L" would give "Lcommunicate", so the resource value has to end in '/'.
     */
    public static String SOCKET_URL=BASE_URL_LOCAL+"communicate";
    /**
     * Query-style endpoints end in '?', so a caller appends encoded "key=value" pairs directly. A
     * second '?' would end up inside the first parameter's name.
     */
    public static String LOGIN=BASE_URL+"auth/doctorLogin?";
    public static String DOCTORVALIDATIONWITHUSERNAME=BASE_URL+"auth/doctorValidationWithUserName?";
    /**
     * Built from BASE_URL_LOGIN, and cloudUrl has no line for this field. It therefore keeps the
     * resource-configured CC host even after the bases are switched, while its sibling on the next
     * line above follows BASE_URL.
     */
    public static String DOCTORVALIDATIONWITHUSERNAME_NEW=BASE_URL_LOGIN+"c/api/auth/doctorValidationWithUserName?";
    public static String GET_ALL_PATIENTS=BASE_URL+"doctorsClientApi/getAllPatients?";
    /**
     * Holds the same string as GET_PATIENTS_LIST_UPDATED, but as a separate field. cloudUrl
     * reassigns both, so a path change made to one must also be made to the other, and in both
     * places.
     */
    public static String GET_ALL_PATIENTS_LIST_UPDATED=BASE_URL_CC_API+"patient/search?";
    /**
     * Despite the field name, the path calls isUsernameAvailable. The string decides which server
     * call is made, so go by the path rather than the name.
     */
    public static String IS_EMAIL_AVAILABLE =BASE_URL+"doctorsClientApi/isUsernameAvailable?";
    public static String IS_PHONE_AVAILABLE =BASE_URL+"doctorsClientApi/isPhoneAvailable?";
    /**
     * The paths in this group mix 'usersClientApi' and 'userClientApi', and each string is sent
     * exactly as written. A new neighbour must copy the exact segment used by the call it targets.
     */
    public static String CHECK_USER_WITH_PHONE_NUMBER =BASE_URL+"usersClientApi/checkUserWithPhoneNumber?";
    public static String IS_MEDICAL_RECORD_NUMBER_AVAILABLE =BASE_URL+"doctorsClientApi/isMedicalRecordNumberAvailable?";
    public static String RESEND_CLAIM_ACCOUNT_SMS =BASE_URL+"userClientApi/resendClaimAccountSMS?";
    public static String RESEND_VERIFY_USER_BY_USERNAME =BASE_URL+"usersClientApi/resendVerifyUserByUsername?";
    public static String ENABLE_PATIENT=BASE_URL+"doctorsClientApi/enablePatient?";
    public static String DISABLE_PATIENT=BASE_URL+"doctorsClientApi/disablePatient?";
    /**
     * Both fields create patients but through different paths: the "new" field uses
     * createPatientWithUserPhoneCode and the "existing" field uses plain createPatient.
     */
    public static String ADD_NEW_PATIENT=BASE_URL+"doctorsClientApi/createPatientWithUserPhoneCode?";
    public static String ADD_EXISTING_PATIENT=BASE_URL+"doctorsClientApi/createPatient?";
    public static String ADD_PATIENT_CATEGORY=BASE_URL+"patientCategoryClientApi/savePatientCategory?";
    /**
     * The field name says health data profile, but the path requests getPatientProfileDashboard.
     */
    public static String GET_PATIENT_HEALTH_DATA_PROFILE=BASE_URL+"doctorsClientApi/getPatientProfileDashboard?";
    public static String GET_PATIENT_PROFILE_INFO=BASE_URL+"doctorsClientApi/getPatientProfileInfo?";
    /**
     * The field names say reports, but the paths use medical-test and PHR-item history calls.
     */
    public static String GET_PATIENT_MEDICAL_REPORTS=BASE_URL+"doctorsClientApi/getPatientMedicalTest?";
    public static String GET_PATIENT_MEDICAL_REPORTS_HISTORY_LIST=BASE_URL+"doctorsClientApi/getHistoryForPHRItem?";
    /**
     * Journal entries come from the daily-logs group, not from doctorsClientApi.
     */
    public static String GET_PATIENT_HEALTH_JOURNAL=BASE_URL+"dailyLogsClientApi/getAllDailyLogsAdmin?";
    public static String GET_PATIENT_CATEGORY_LIST=BASE_URL+"patientCategoryClientApi/getPatientCategoryList?";
    /**
     * There is one read endpoint per health-record category. The matching save and delete paths
     * follow from VP_SAVE_ILLNESS onward.
     */
    public static String GET_PATIENT_HEALTH_CONDITION_LIST=BASE_URL+"doctorsClientApi/getPatientHealthCondition?";
    public static String GET_PATIENT_CONTRAINDICATION_LIST=BASE_URL+"doctorsClientApi/getPatientContraindication?";
    public static String GET_PATIENT_HOSPITALIZATION_LIST=BASE_URL+"doctorsClientApi/getPatientHospitalization?";
    public static String GET_PATIENT_SOCIAL_HISTORY_LIST=BASE_URL+"doctorsClientApi/getPatientSocialHistory?";
    public static String GET_PATIENT_FAMILY_HISTORY_LIST=BASE_URL+"doctorsClientApi/getPatientFamilyHistory?";
    public static String GET_PATIENT_PROCEDURE_LIST=BASE_URL+"doctorsClientApi/getPatientProcedure?";
    public static String GET_PATIENT_VACCINATION_LIST=BASE_URL+"doctorsClientApi/getPatientVaccination?";
    public static String GET_PATIENT_ALLERGY_LIST=BASE_URL+"doctorsClientApi/getPatientAllergy?";
    public static String GET_PATIENT_MEDICATION_LIST=BASE_URL+"doctorsClientApi/getPatientMedication?";
    /**
     * The save paths are split between doctorsClientApi and patientsClientApi: hospitalization,
     * general PHR item and social history use the patients group, and the rest use the doctors
     * group.
     */
    public static String VP_SAVE_ILLNESS=BASE_URL+"doctorsClientApi/saveIllness?";
    public static String VP_SAVE_VACCINE=BASE_URL+"doctorsClientApi/saveVaccination?";
    public static String VP_SAVE_PROCEDURE=BASE_URL+"doctorsClientApi/saveProcedure?";
    public static String VP_SAVE_HOSPITAL=BASE_URL+"patientsClientApi/saveHospitalization?";
    public static String VP_SAVE_GENERAL_PHR=BASE_URL+"patientsClientApi/saveGeneralPhrItem?";
    public static String VP_SAVE_ALLERGY=BASE_URL+"doctorsClientApi/saveAllergy?";
    public static String VP_SAVE_SOCIAL_HISTORY=BASE_URL+"patientsClientApi/saveSocialHistory?";
    /**
     * Deletes any PHR item through one generic call. The tracker entry delete on the next line is
     * a separate call under monitorClientApi.
     */
    public static String VP_DELETE_PHR=BASE_URL+"doctorsClientApi/deletePHRItem?";
    /**
     * Holds the same string as DELETE_TRACKER_ENTRY further down, but as its own field. Each of
     * the two has its own line in cloudUrl.
     */
    public static String VP_DELETE_TRACKER_ENTRY=BASE_URL+"monitorClientApi/deleteTrackerEntry?";

    /**
     * Ends without '?', unlike the lines around it. A caller that adds query parameters must
     * supply the '?' itself, or the first key would run into the path.
     */
    public static String ADD_DEVICE_FOR_USER_WITH_UUID=BASE_URL+"doctorsClientApi/addDeviceForUserWithUUID";


    /**
     * Each appointment action exists twice. The plain field uses appointmentClientApi and the
     * _UPDATED field uses adminServicesClientApi. cloudUrl reassigns both, so removing a variant
     * means deleting its declaration and its cloudUrl line.
     */
    public static String VP_ADDAPPOINTMENT=BASE_URL+"appointmentClientApi/addAppointment?";
    public static String ADMIN_CONFIRM_APPOINTMENT=BASE_URL+"appointmentClientApi/adminConfirmAppointment?";
    public static String ADMIN_CONFIRM_APPOINTMENT_UPDATED=BASE_URL+"adminServicesClientApi/adminConfirmAppointment?";
    public static String REJECT_APPOINTMENT=BASE_URL+"appointmentClientApi/rejectAppointment?";
    public static String REJECT_APPOINTMENT_UPDATED=BASE_URL+"adminServicesClientApi/rejectAppointment?";
    public static String VP_RESCHEDULE_APPOINTMENT=BASE_URL+"appointmentClientApi/rescheduleAppointment?";
    public static String VP_RESCHEDULE_APPOINTMENT_UPDATED=BASE_URL+"adminServicesClientApi/rescheduleAppointment?";
    public static String ADMIN_MAKE_NO_SHOW_APPOINTMENT=BASE_URL+"appointmentClientApi/adminMakeNoShowAppointment?";
    public static String ADMIN_MAKE_NO_SHOW_APPOINTMENT_UPDATED=BASE_URL+"adminServicesClientApi/adminMakeNoShowAppointment?";
    /**
     * The name says start, but the path fetches getDoctorVideoConsultationSession. The video calls
     * keyed by appointment id appear further down.
     */
    public static String VP_START_VIDEO_SESSION=BASE_URL+"videoConsultationClientApi/getDoctorVideoConsultationSession?";
    public static String VP_LOG_OUT=BASE_URL+"auth/signout?";
    public static String VP_SAVE_PRESCRIPTION=BASE_URL+"doctorsClientApi/savePrescription?";
    public static String VP_GET_PHR_ATTACHMENT=BASE_URL+"doctorsClientApi/getPHRItemAttachment?";
    public static String VP_GET_TRACKERS_FOR_PATIENT=BASE_URL+"monitorClientApi/getTrackersForPatient?";
    /**
     * Tracker entry add and update exist under doctorsClientApi here and under monitorClientApi as
     * ADD_TRACKER_ENTRY and UPDATE_TRACKER_ENTRY. These are different server calls.
     */
    public static String VP_ADD_TRACKER_ENTRY=BASE_URL+"doctorsClientApi/addTrackerEntry?";
    public static String VP_UPDATE_TRACKER_ENTRY=BASE_URL+"doctorsClientApi/updateTrackerEntry?";
    public static String VP_REPLY_JOURNAL=BASE_URL+"dailyLogsClientApi/addDailyLogsByAdmin?";
    public static String VP_SAVE_MEDICAL_TEST=BASE_URL+"doctorsClientApi/saveMedicalTest?";
    public static String VP_UPLOAD_ATTACHMENT_MEDICAL_TEST =BASE_URL+"patients/createAttachementForMedicalTest?";
    /**
     * Sits directly under BASE_URL with no API-group segment. It holds the same string as
     * SET_UNIT_SETTINGS_USING_TOKEN.
     */
    public static String VP_SET_UNIT_SETTINGS_USING_TOKEN =BASE_URL+"setUnitSettingsUsingToken?";
    public static String VP_GET_TRACKER_ENTRY =BASE_URL+"doctorsClientApi/getTrackerEntry?";
    /**
     * Holds the same string as REVIEW_TRACKER_ENTRIES_FOR_PATIENT. The two are kept as separate
     * fields, each with its own cloudUrl line.
     */
    public static String VP_REVIEW_TRACKER_ENTRIESFORPATIENT =BASE_URL+"doctorsClientApi/reviewTrackerEntriesForPatient?";
    public static String VP_GET_TRACKER_ENTRY_STREAMS =BASE_URL+"doctorsClientApi/getTrackerEntryStreams?";
    public static String VP_GET_TRACKER_ENTRIES_PER_DAY =BASE_URL+"doctorsClientApi/getTrackerEntriesPerDay?";
    public static String VP_GETTRACKERENTRIES =BASE_URL+"doctorsClientApi/getTrackerEntries?";
    public static String VP_DOWNLOADDICOMIMAGEFORFRAME =BASE_URL+"doctorsClientApi/downloadDicomImageForFrame?";
    public static String GET_ORGANIZATION_INFO=BASE_URL+"doctorsClientApi/getOrganizationInfo?";
    /**
     * Holds the same string as VP_RESENDVERIFICATIONCODE_URL, held separately.
     */
    public static String RESEND_VERIFICATION_CODE=BASE_URL+"registration/resendVerificationCode?";
    public static String SAVE_CONTACT_INFO_FOR_USER=BASE_URL+"registration/saveContactInfoForUser?";
    /**
     * The care-package calls all live under carePackageClientApi.
     */
    public static String VP_GET_ALL_MONITORED_PACKAGES_FOR_ORGANIZATION =BASE_URL+"carePackageClientApi/getAllMonitoredPackagesForOrganization?";
    public static String VP_GET_MONITORED_PATIENTS_FOR_PACKAGE =BASE_URL+"carePackageClientApi/getMonitoredPatientsForPackage?";
    public static String VP_GET_MONITORED_PACKAGE_DETAILS =BASE_URL+"carePackageClientApi/getMonitoredPackageDetails?";
    public static String VP_GET_MONITORED_PACKAGE_TEAM =BASE_URL+"carePackageClientApi/getMonitoredPackageTeam?";
    public static String VP_ADD_SUBSCRIPTION_FOR_PATIENT =BASE_URL+"carePackageClientApi/addSubscriptionForpatient?";
    /**
     * Billing list, create, update, disable and invoice-resend calls all share the
     * billingClientApi segment.
     */
    public static String VP_GET_PATIENT_BILLING_LIST =BASE_URL+"billingClientApi/getPatientBillingList?";
    public static String VP_GET_BILLING_LIST =BASE_URL+"billingClientApi/getBillingList?";
    public static String VP_ADD_PATIENT_BILLING =BASE_URL+"billingClientApi/addPatientBilling?";
    public static String VP_UPDATE_PATIENT_BILL =BASE_URL+"billingClientApi/updatePatientBill?";
    public static String VP_DISABLE_BILLING =BASE_URL+"billingClientApi/disableBilling?";
    public static String VP_RESEND_PATIENT_BILL_INVOICE =BASE_URL+"billingClientApi/resendPatientBillInvoice?";
    public static String REVIEW_TRACKER_ENTRIES_FOR_PATIENT=BASE_URL+"doctorsClientApi/reviewTrackerEntriesForPatient?";
    /**
     * The two day-note fields use different groups: monitorClientApi for ADD_DAY_NOTE and
     * doctorsClientApi for the patient-specific one.
     */
    public static String ADD_DAY_NOTE=BASE_URL+"monitorClientApi/addDayNote?";
    public static String VP_ADD_DAY_NOTE_FOR_PATIENT=BASE_URL+"doctorsClientApi/addDayNoteForPatient?";
    /**
     * Patient profile, contact, emergency number and insurance edits go through doctorsClientApi.
     */
    public static String VP_SAVE_PROFILE_PATIENT_BY_ADMIN =BASE_URL+"doctorsClientApi/saveProfilePatientByAdmin?";
    public static String VP_SAVE_CONTACT=BASE_URL+"doctorsClientApi/saveContact?";
    public static String VP_SAVE_EMERGENCY_NUMBER=BASE_URL+"doctorsClientApi/saveEmergencyNumber?";
    public static String VP_SAVE_INSURANCE=BASE_URL+"doctorsClientApi/saveMedicalInsurence?";
    public static String VP_DELETE_INSURANCE=BASE_URL+"doctorsClientApi/deleteInsuranceItem?";


    public static String VP_FORGOTPASSWORD=BASE_URL+"userClientApi/forgotPassword?";
    public static String GET_APPOINTMENT_DETAILS=BASE_URL+"adminServicesClientApi/getAppointmentDetails?";
    public static String LISTPATIENTAPPOINTMENTS=BASE_URL+"adminServicesClientApi/listPatientAppointments?";
    /**
     * Both list-all-appointments fields use the same call name. The field whose name ends in
     * REACT_NATIVE points at adminServicesClientApi, and the other points at appointmentClientApi.
     */
    public static String LISTALLAPPOINTMENTSFORLISTING=BASE_URL+"appointmentClientApi/listAllAppointments?";
    public static String LISTALLAPPOINTMENTSFORLISTING_REACT_NATIVE=BASE_URL+"adminServicesClientApi/listAllAppointments?";
    public static String VP_CREATE_ACCOUNT=BASE_URL+"registration/createAccount?";
    /**
     * The 'V2' is part of the path, so the server call is chosen by this exact string.
     */
    public static String VP_VALIDATE_VERIFICATION_CODE=BASE_URL+"registration/validateVerificationCodeV2?";
    /**
     * These registration checks end without '?', so the string alone carries no query.
     */
    public static String VP_CHECK_USER_VALIDITY=BASE_URL+"registration/checkUserValidity";
    public static String VP_CHECK_USERNAME_AVAILABILITY=BASE_URL+"registration/checkUsernameAvailability";
    public static String VP_VALIDATE_DOMAIN_URL=BASE_URL+"registration/validateDomainUrl?";
    public static String VP_RESENDVERIFICATIONCODE_URL=BASE_URL+"registration/resendVerificationCode?";
    public static String VP_CHECK_DOMAIN_NAME_AVAILABILITY=BASE_URL+"registration/checkDomainNameAvailability";
    public static String VP_GET_QUESTION_DETAILS_BY_ADMIN=BASE_URL+"questionClientApi/getQuestionDetailsByAdmin?";
    /**
     * Ends in '/', so an appended value becomes a path segment: adding "42" yields
     * "…/logConsultationSummaryPdfLink/42". VP_LOGCONSULTATIONSUMMARYPDF further down has the same
     * path without the slash, and appending "42" to it would give "…PdfLink42".
     */
    public static String LOG_CONSULTATION_SUMMARYPDFLINK=BASE_URL+"logConsultationClientApi/logConsultationSummaryPdfLink/";
    public static String SAVEVIDEOCONFIGURATION=BASE_URL+"videoConsultationClientApi/saveVideoConfiguration?";
    public static String GETQUESTIONSETTINGS=BASE_URL+"questionClientApi/getQuestionSettings?";
    /**
     * Lives on the CC base and ends in '/', so whatever is appended becomes the next path segment.
     * By contrast, GETQUESTIONSETTINGS above uses BASE_URL with a query.
     */
    public static String GET_QUESTION_SETTINGS_NEW=BASE_URL_CC_API+"c/api/v1/serviceOffering/textConsultation/";
    public static String VP_GET_UNIT_SETTINGS_USING_TOKEN=BASE_URL+"getUnitSettingsUsingToken?";
    public static String GET_ORGANIZATION_CONFIGURATION=BASE_URL+"settingsClientApi/getOrganizationConfiguration?";
    public static String GET_ORGANIZATION_FOR_USER=BASE_URL+"userClientApi/getOrganizationForUser?";
    /**
     * Clinic consultation settings are read and saved through one segment,
     * clinicConsultationSettingsClientApi.
     */
    public static String GET_CLINIC_CONSULTATION_SETTINGS=BASE_URL+"clinicConsultationSettingsClientApi/getClinicConsultationSettings?";
    public static String SAVE_CLINIC_SETTINGS=BASE_URL+"clinicConsultationSettingsClientApi/saveClinicSettings?";
    public static String SAVE_PRACTICE_LOCATION=BASE_URL+"clinicConsultationSettingsClientApi/savePracticeLocation?";
    public static String VP_GETCONSULTATIONS=BASE_URL+"doctorsClientApi/getConsultations?";
    public static String VP_EDITREVIEWNOTE=BASE_URL+"logConsultationClientApi/editReviewNote?";
    public static String VP_LOGCONSULTATIONSUMMARYPDF=BASE_URL+"logConsultationClientApi/logConsultationSummaryPdfLink";
    public static String VP_GETLOGCONSULTATIONSUMMARY=BASE_URL+"logConsultationClientApi/getLogConsultationSummary?";
    public static String VP_GET_LOG_CONSULTATIONS_LIST=BASE_URL+"logConsultationClientApi/getLogConsultationsList?";
    public static String VP_GET_APPOINTMENTS_FOR_THE_SPECIFIED_DAY=BASE_URL+"logConsultationClientApi/getAppointmentsForTheSpecifiedDay?";
    public static String VP_SAVE_GOAL=BASE_URL+"doctorsClientApi/saveGoals?";
    public static String VP_CONCLUDE_LOG_CONSULTATION_SESSION=BASE_URL+"logConsultationClientApi/concludeLogConsultationSession?";
    /**
     * The reminder and question-handling calls below all use questionClientApi with query
     * parameters.
     */
    public static String SEND_PAYMENT_REMINDER=BASE_URL+"questionClientApi/sendPaymentReminder?";
    public static String SEND_OVER_DUE_REMINDER_TO_DOCTOR_FROM_ADMIN=BASE_URL+"questionClientApi/sendOverDueReminderToDoctorFromAdmin?";
    public static String SEND_EXPECTING_REPLAY_REMINDER_TO_PATIENT=BASE_URL+"questionClientApi/sendExpectingReplayReminderToPatient?";
    public static String ASSIGNQUESTION=BASE_URL+"questionClientApi/assignQuestion?";
    public static String ADD_ANSWER=BASE_URL+"questionClientApi/addAnswer?";
    public static String VP_SAVE_QUESTION_SETTINGS=BASE_URL+"questionClientApi/saveQuestionSettings?";
    public static String VP_SAVE_ORGANIZATION_CONFIGURATION=BASE_URL+"settingsClientApi/saveOrganizationConfiguration?";
    public static String VP_GET_HEALTH_JOURNAL_SETTINGS=BASE_URL+"dailyLogsClientApi/getHealthJournalSettings?";
    public static String VP_UPDATE_HEALTH_JOURNAL_SETTINGS=BASE_URL+"dailyLogsClientApi/updateHealthJournalSettings?";
    public static String FILTERQUESTION=BASE_URL+"questionClientApi/filterQuestion?";
    public static String IGNORE_QUESTION=BASE_URL+"questionClientApi/ignoreQuestion?";
    public static String GET_ALL_DOCTORS_OF_ORGANIZATION=BASE_URL+"employeeClientApi/getAllDoctorsOfOrganization?";
    /**
     * Employee search runs on the CC base, while the doctor list on the line above runs on
     * BASE_URL.
     */
    public static String EMPLOYEE_LIST=BASE_URL_CC_API+"employee/search?";
    /**
     * Ends in "emailId=", so the address is appended raw. Characters such as '&' or '+' in it
     * change the query unless the caller URL-encodes it.
     */
    public static String IS_EMAIL_VALID=BASE_URL+"isEmailValid?emailId=";
    /**
     * These account calls have no '?' of their own.
     */
    public static String GET_USER_INFO=BASE_URL+"userClientApi/getUserInfo";
    public static String GET_CONTACT_FOR_USER=BASE_URL+"userClientApi/getContactForUser?";
    public static String CHANGE_EMAIL=BASE_URL+"userClientApi/changeEmail";
    public static String CHANGE_EMAIL_WITH_PASSWORD=BASE_URL+"userClientApi/changeEmailWithPassword";
    public static String CHANGE_ORGANIZATION_NAME=BASE_URL+"doctorsClientApi/changeOrganizationName";
    public static String CHANGE_PHONE=BASE_URL+"userClientApi/changePhone";
    public static String UPDATE_PASSWORD_USING_TOKEN=BASE_URL+"auth/updatePasswordUsingToken";
    public static String UPDATE_PASSWORD_USING_TOKEN_V3=BASE_URL+"auth/updatePasswordUsingTokenV3";
    public static String SIGNUP=BASE_URL+"userClientApi/register";
    public static String VERIFYPHONE=BASE_URL+"userClientApi/verifyPhone";
    public static String RESEND_VERIFICATION_NO=BASE_URL+"userClientApi/resendVerifyPhoneOTP?";
    public static String MERGE_WITH_EXISTING_USER=BASE_URL+"userClientApi/mergeWithExistingUser";
    public static String START_AS_FRESH_USER=BASE_URL+"userClientApi/startAsFreshUser";
    /**
     * Each video call ends in "?appointmentId=". Appending 57 gives
     * "…/endVideoSession?appointmentId=57", and any further parameter needs a leading '&'.
     */
    public static String VIDEO_STOP_VIDEO_SESSION=BASE_URL+"videoConsultationClientApi/endVideoSession?appointmentId=";
    public static String VIDEO_IS_VIDEO_SESSION_ENDED=BASE_URL+"videoConsultationClientApi/isVideoSessionEnded?appointmentId=";
    public static String VIDEO_LIVE_VIDEO_SESSION=BASE_URL+"videoConsultationClientApi/liveVideoSession?appointmentId=";
    public static String VIDEO_STARTVIDEOSESSION=BASE_URL+"videoConsultationClientApi/startVideoSession?appointmentId=";
    public static String VIDEO_ALERTREMOTEPARTY=BASE_URL+"videoConsultationClientApi/alertRemoteParty?appointmentId=";
    public static String GETCOMBINEDLISTOFPOSTSANDTIPS=BASE_URL+"healthNetworkClientApi/getCombinedListOfPostsAndTips?";
    public static String LIST_CALENDAR_VIEW_FOR_ADMIN=BASE_URL+"appointmentClientApi/listCalendarViewForAdmin?";
    public static String GET_PATIENTS_BY_NAME=BASE_URL+"doctorsClientApi/getPatientsByName?";
    public static String SET_UNIT_SETTINGS_USING_TOKEN=BASE_URL+"setUnitSettingsUsingToken?";
    public static String ASK_QUESTION_UPLOAD_ATTACHMENT=BASE_URL+"patients/uploadAttachment?";
    public static String ASK_QUESTION_GET_QUESTION_ATTACHMENT=BASE_URL+"questionClientApi/getQuestionAttachment?";
    public static String ASK_QUESTION_GET_DOCTORS_LIST=BASE_URL+"patients/getOrganizationsList?";
    public static String GET_DETAILS_FOR_ORG_APPOINTMENT_VIEW=BASE_URL+"appointmentClientApi/getDetailsForOrgAppointmentView?";
    public static String GET_CONSULTATIONS_LIST_FOR_DOCTOR=BASE_URL+"appointmentClientApi/getConsultationsListForDoctor?";
    /**
     * The BASE_URL_HEALTH paths end in '/', so an id appended to them forms a path segment rather
     * than a query value.
     */
    public static String GETTIMELINE=BASE_URL_HEALTH+"getTimelineWithCount/";
    public static String GET_USER_TIME_LINE_WITH_COUNT=BASE_URL_HEALTH+"getUserTimelineWithCount/";
    public static String GET_FOLLOWING_LIST=BASE_URL_HEALTH+"getFollowingList/";
    public static String GET_RECOMMENDED_LIST=BASE_URL_HEALTH+"getRecommendedList/";
    public static String GET_FOLLOWERS_LIST=BASE_URL_HEALTH+"getFollowersList/";
    /**
     * This comments path lives on BASE_URL under 'streams/', while GET_COMMENTSON_ITEM lives on
     * BASE_URL_HEALTH. A cloudUrl switch moves this field to the new host and leaves that one
     * where it was.
     */
    public static String COMMENTSON_ITEM=BASE_URL+"streams/commentsOnItem";
    public static String GET_USER_TIME_LINE_ITEM_WITH_PROFILE=BASE_URL_HEALTH+"getUserTimelineItemWithProfile/";
    public static String GET_PROFILEINFO=BASE_URL+"patientsClientApi/getProfileInfo?";
    /**
     * These paths end in "/?", so appended pairs start the query right after the trailing slash.
     */
    public static String AGREEITEM=BASE_URL+"healthNetworkClientApi/agreeItem/?";
    public static String DISAGREEITEM=BASE_URL+"healthNetworkClientApi/unagreeItem/?";
    public static String VIEWITEM=BASE_URL+"healthNetworkClientApi/viewItem/?";
    public static String SHARE_ITEM=BASE_URL+"healthNetworkClientApi/shareItem?";
    /**
     * The node follow, unfollow and recommend calls live under 'streams/' on BASE_URL.
     */
    public static String FOLLOW_NODE=BASE_URL+"streams/followNode?";
    public static String UN_FOLLOW_NODE=BASE_URL+"streams/unFollowNode?";
    public static String RECOMMEND_NODE=BASE_URL+"streams/recommendNode?";
    public static String GET_COMMENTSON_ITEM=BASE_URL_HEALTH+"getCommentsOnItem/";
    public static String PATIENTCLIENTAPI_GET_ORGANIZATION_COUNT=BASE_URL+"patientsClientApi/getOrganizationsCount?";
    /**
     * Ends without '?', like the other device-registration field.
     */
    public static String ADD_DEVICE_FOR_DOCTOR_URL=BASE_URL+"doctorsClientApi/addDeviceForDoctor";
    public static String GET_ALL_TRACKABLES=BASE_URL+"monitorClientApi/getAllTrackables?";
    public static String GET_TRACKERS=BASE_URL+"monitorClientApi/getTrackers?";
    public static String GET_ENTRIES_FOR_TRACKABLE=BASE_URL+"monitorClientApi/getEntriesForTrackable?";
    /**
     * Ends in "?token=", so the token value is appended directly, with no key of its own.
     */
    public static String GET_PATIENT_DASHBOARD=BASE_URL+"monitorClientApi/getPatientDashboard?token=";
    /**
     * Calls monitorClientApi/getTrackerEntries. VP_GETTRACKERENTRIES calls the same method name
     * under doctorsClientApi, which is a different server path.
     */
    public static String GET_ALL_TRACKER_ENTRIESLOG=BASE_URL+"monitorClientApi/getTrackerEntries?";
    public static String ADD_TRACKER_ENTRY=BASE_URL+"monitorClientApi/addTrackerEntry?";
    public static String UPDATE_TRACKER_ENTRY=BASE_URL+"monitorClientApi/updateTrackerEntry?";
    public static String DELETE_TRACKER_ENTRY=BASE_URL+"monitorClientApi/deleteTrackerEntry?";
    public static String SET_DEFAULT_TRACKERS=BASE_URL+"monitorClientApi/setDefaultTrackers?";
    /**
     * Ends in "trackableId=", so the id is appended directly, and any extra parameter must start
     * with '&'.
     */
    public static String GET_TRACKER_ENTRIES_FOR_GRAPH_USING_TRACKABLE=BASE_URL+"monitorClientApi/getTrackerEntriesForGraphUsingTrackable?trackableId=";
    public static String GET_TRACKER_DETAILS=BASE_URL+"monitorClientApi/getTrackerDetails?";
    public static String GETALLHEALTHCONDITION=BASE_URL+"patients/getAllHealthCondition?";
    /**
     * Country, state and city lists are three separate calls under 'patients/'.
     */
    public static String GET_COUNTRIES=BASE_URL+"patients/getCountries?";
    public static String GET_STATES_IN_COUNTRY=BASE_URL+"patients/getStatesInCountry?";
    public static String GET_CITIESINSTATE=BASE_URL+"patients/getCitiesInState?";
    /**
     * The two avatar uploads use different groups: 'patients/' for the user's own avatar and
     * doctorsClientApi for the add-patient flow.
     */
    public static String UPLOAD_ATTACHMENT_AVATAR=BASE_URL+"patients/uploadAttachmentAvatar?";
    public static String UPLOAD_ATTACHMENT_AVATAR_ADD_PATIENT=BASE_URL+"doctorsClientApi/uploadProfileImage?";
    public static String GET_PHR_ITEM_ENTRY_ATTACHMENT=BASE_URL+"patients/getPHRItemEntryAttachment?";
    public static String SAVE_AVATAR=BASE_URL+"patients/saveAvatar?";
    public static String ADD_MIX_PANEL_EVENT=BASE_URL+"streams/addMixPanelEvent?";
    public static String CLEAR_USER_UNREAD_COUNT=BASE_URL+"patients/clearUserUnreadCount?";
    public static String GET_TRACKER_TEMPLATE=BASE_URL+"clientApi/getTrackerTemplate?";
    /**
     * This group's segment ends in upper-case 'API'. Keep that exact case when adding endpoints to
     * it.
     */
    public static String GET_PAYMENT_SETTINGS=BASE_URL+"paymentSettingsClientAPI/getPaymentSettings?";
    public static String SAVE_PAYMENT_SETTINGS=BASE_URL+"paymentSettingsClientAPI/savePaymentSettings?";
    public static String GET_SUPPORTED_CURRENCY_LIST=BASE_URL+"doctorsClientApi/getSupportedCurrencyList?";
    /**
     * Declared with no initializer, so it stays null until the next line assigns it. A field
     * declared above that line that read it would have been built as "null" plus its path.
     */
    public static String HELP_BASE_URL;
    /**
     * The chained assignment puts the resource value into HELP_BASE_URL first and then the same
     * value into MAIN_HELP. This line must stay above every field that reads HELP_BASE_URL,
     * because the initializers run top to bottom.
     */
    public static String MAIN_HELP=HELP_BASE_URL=AppController.getAppContext().getResources().getString(R.string.HELP_BASE_URL);
    /**
     * Each help link is HELP_BASE_URL plus a page slug ending in '/'. Many slugs repeat, so
     * several screens share one page, and changing a slug affects only the field it is written on.
     */
    public static String HELP_PATIENT=HELP_BASE_URL+"adding-patients-to-your-patient-database/";
    public static String HELP_APPOINTMENT=HELP_BASE_URL+"confirming-and-rescheduling-patient-appointments/";
    public static String HELP_CONSULTATION_LOG=HELP_BASE_URL+"maintain-paper-based-patient-health-records-online/";
    public static String HELP_MONITORING_PLAN=HELP_BASE_URL+"how-do-i-set-up-monitoring-for-my-patients/";
    public static String HELP_QUESTION=HELP_BASE_URL+"setting-up-question-service/";
    public static String HELP_PATIENT_HEALTH_PROFILE=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
    public static String HELP_PATIENT_HEALTH_TRACKER=HELP_BASE_URL+"how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
    public static String HELP_PATIENT_HEALTH_REPORT=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
    public static String HELP_PATIENT_HEALTH_JOURNAL=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";

    /**
     * The consultation log, payment and monitoring help links below reuse the same few slugs as
     * the list above.
     */
    public static String HELP_PATIENT_CONSULTATION_LOG=HELP_BASE_URL+"maintain-paper-based-patient-health-records-online/";
    public static String HELP_PATIENT_PAYMENT=HELP_BASE_URL+"update-online-payment-settings/";

    public static String HELP_MONITORING_PATIENT=HELP_BASE_URL+"managing-remote-monitoring-patients/";

    public static String HELP_MONITORING_PLAN_DETAILS=HELP_BASE_URL+"managing-remote-monitoring-patients/";
    public static String HELP_MONITORING_MONITORED_BY=HELP_BASE_URL+"managing-remote-monitoring-patients/";
    public static String HELP_MONITORING_PATIENT_TRACKER_LOG=HELP_BASE_URL+"how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
    public static String HELP_MONITORING_PATIENT_TRACKER_GRAPH=HELP_BASE_URL+"how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
    public static String HELP_MONITORING_PATIENT_DETAIL=HELP_BASE_URL+"how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
    public static String HELP_ADD_LOG_CONSULTATION_PATIENT_LIST=HELP_BASE_URL+"how-is-remote-health-monitoring-supported-by-my-virtual-practice/";

    public static String HELP_PAYMENT_DETAIL=HELP_BASE_URL+"setting-up-consultation-charges-online/";
    /**
     * Every health-profile list and detail link points at the same PHR page.
     */
    public static String HELP_PATIENT_PROFILE=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
    public static String HELP_PATIENT_HEALTH_PROFILE_HEALTH_CONDITION_LIST=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
    public static String HELP_PATIENT_HEALTH_PROFILE_HEALTH_CONDITION_DETAIL=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
    public static String HELP_PATIENT_HEALTH_PROFILE_MEDICATION_LIST=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
    public static String HELP_PATIENT_HEALTH_PROFILE_MEDICATION_DETAIL=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
    public static String HELP_PATIENT_HEALTH_PROFILE_ALLERGY_LIST=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
    public static String HELP_PATIENT_HEALTH_PROFILE_ALLERGY_DETAIL=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
    public static String HELP_PATIENT_HEALTH_PROFILE_SOCIAL_HISTORY_DETAIL=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
    public static String HELP_PATIENT_HEALTH_PROFILE_FAMILY_HISTORY_LIST=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
    public static String HELP_PATIENT_HEALTH_PROFILE_HOSPITALIZATION_LIST=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
    public static String HELP_PATIENT_HEALTH_PROFILE_HOSPITALIZATION_DETAIL=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
    public static String HELP_PATIENT_HEALTH_PROFILE_PROCEDURE_LIST=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
    public static String HELP_PATIENT_HEALTH_PROFILE_PROCEDURE_DETAIL=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
    public static String HELP_PATIENT_HEALTH_PROFILE_VACCINATION_LIST=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
    public static String HELP_PATIENT_HEALTH_PROFILE_VACCINATION_DETAIL=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
    public static String HELP_PATIENT_HEALTH_PROFILE_CONTRAINDICATION_LIST=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
    public static String HELP_PATIENT_MEDICAL_REPORT_DETAIL=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
    /**
     * The tracker list and detail help links share the remote-monitoring page, and the dashboard
     * link uses the paper-records page.
     */
    public static String HELP_PATIENT_TRACKER_LIST=HELP_BASE_URL+"how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
    public static String HELP_PATIENT_TRACKER_DETAIL=HELP_BASE_URL+"how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
    public static String HELP_PATIENT_DASHBOARD=HELP_BASE_URL+"maintain-paper-based-patient-health-records-online/";
    /**
     * The add and remove links for patient categories point at the same page as the main category
     * link.
     */
    public static String HELP_PATIENT_CATEGORY_MANAGEMENT=HELP_BASE_URL+"patient-category-management/";
    public static String HELP_PATIENT_CATEGORY_MANAGEMENT_ADD=HELP_BASE_URL+"patient-category-management/";
    public static String HELP_PATIENT_CATEGORY_MANAGEMENT_REMOVE=HELP_BASE_URL+"patient-category-management/";
    public static String HELP_ADD_PATIENT=HELP_BASE_URL+"adding-patients-to-your-patient-database/";
    public static String HELP_VIRTUAL_PRACTICE_WEB_SETTINGS=HELP_BASE_URL+"what-is-the-virtual-practice/";
    public static String HELP_PATIENT_SETTINGS_CATEGORIES=HELP_BASE_URL+"creating-patient-categories/";
    public static String HELP_PATIENT_SETTINGS_TRACKER=HELP_BASE_URL+"choosing-health-trackers-for-your-patients/";

    //NEXT Version
    public static String HELP_NEXT_VERSION_CLINIC_CONSULTATION=HELP_BASE_URL+"setting-up-to-accept-appointment-bookings-online/";
    /**
     * The remaining help links are built from HELP_BASE_URL in the same way, and cloudUrl repeats
     * each of them after re-reading that base.
     */
    public static String HELP_NEXT_VERSION_PAYMENT_SETTINGS=HELP_BASE_URL+"setup-virtual-practice-online-payment-settings/";
    public static String HELP_NEXT_VERSION_GENERAL_USAGE_SERVICE=HELP_BASE_URL+"setting-up-prescriptions-and-billing-service/";
    public static String HELP_NEXT_VERSION_GENERAL_USAGE_PRESCRIPTION=HELP_BASE_URL+"setting-frequently-prescribed-medications/";
    public static String HELP_NEXT_VERSION_ADD_MONITORING_PLAN=HELP_BASE_URL+"setting-up-your-virtual-practice-for-remote-monitoring/";
    public static String HELP_NEXT_VERSION_EDIT_MONITORING_PLAN=HELP_BASE_URL+"setting-up-your-virtual-practice-for-remote-monitoring/";
    public static String HELP_NEXT_VERSION_DELETE_MONITORING_PLAN=HELP_BASE_URL+"setting-up-your-virtual-practice-for-remote-monitoring/";
    public static String HELP_NEXT_VERSION_RENEW_SUBSCRIPTION_MONITORING_PLAN=HELP_BASE_URL+"setting-up-your-virtual-practice-for-remote-monitoring/";
    public static String HELP_NEXT_VERSION_MONITORING_PLAN_ADD_TEAM=HELP_BASE_URL+"chronic-care-with-remote-monitoring-teams/";
    /**
     * An API endpoint placed among the help links. It is built from BASE_URL, not HELP_BASE_URL,
     * so it follows a cloudUrl switch.
     */
    public static String VP_CANBOOKAPPOINTMENTONTIME=BASE_URL+"appointmentClientApi/canBookAppointmentOnTime?";

    /**
     * Ends in a '#' fragment, so anything appended lands in the fragment rather than in the path
     * or a query. The link on the next line is the same page without the fragment.
     */
    public static String HELP_SETTINGS_PAYMENT_INDIAN_VP=HELP_BASE_URL+"setup-virtual-practice-online-payment-settings/#india-based-health-providers";
    public static String HELP_SETTINGS_PAYMENT_FOREIGN_VP=HELP_BASE_URL+"setup-virtual-practice-online-payment-settings/";
    public static String HELP_SETTINGS_CLINIC_CONSULTATION=HELP_BASE_URL+"adding-a-practice-location/";

    /**
     * Ends in '/', so an employee id is appended as a path segment on the CC base.
     */
    public static String GET_EMPLOYEE_DETAILS_FOR_BOOKING=BASE_URL_CC_API+"employee/";
    public static String GET_PRACTICE_LOCATION=BASE_URL_CC_API+"branch/listByOrganization/";
    public static String GET_METADATA=BASE_URL_CC_API+"metaData/";
    /**
     * Available slots are requested from the CC base with a query. The add-appointment and charge
     * calls on the next lines go to BASE_URL.
     */
    public static String GET_TIMESLOT_FOR_DATE=BASE_URL_CC_API+"appointments/getAvailableSlots?";
    public static String VP_ADDAPPOINTMENT_UPDATED=BASE_URL+"adminServicesClientApi/addAppointment?";
    /**
     * Ends without '?', unlike the add-appointment call above it.
     */
    public static String VP_ADDAPPOINTMENT_Bill_CONSULTATION=BASE_URL+"adminServicesClientApi/chargeConsultation";
    public static String GET_PATIENTS_LIST_UPDATED=BASE_URL_CC_API+"patient/search?";
    /**
     * Despite 'SAVE' in the field name, the path is a get call for the organization medication
     * list.
     */
    public static String SAVE_PRESCRIPTION_LIST=BASE_URL+"doctorsClientApi/getOrgnizationMedicationList?";
    /**
     * INAPPREAD ends in '/', so a notification id forms a path segment, while INAPPREADALL fixes
     * that segment to 'all'. The list and unread-count paths take no suffix.
     */
    public static String INAPPLIST=BASE_URL_CC_API+"api/v4/inapp/notification";
    public static String INAPPREAD=BASE_URL_CC_API+"api/v4/inapp/notification/read/";
    public static String INAPPREADALL=BASE_URL_CC_API+"api/v4/inapp/notification/read/all";
    public static String INAPPUNREAD=BASE_URL_CC_API+"api/v4/inapp/notification/unreadCount";
    /**
     * The only field built from BASE_OPERATIONS_URL, and its path ends in '/'.
     */
    public static String PRIVACY_POLICY_URL=BASE_OPERATIONS_URL+"app/user/hpTerms/";
    /**
     * Ends in '/', so an appended id forms a path segment on the CC base.
     */
    public static String API_RELATED_USER=BASE_URL_CC_API+"api/relatedUser/";

    /**
     * The lab test, facility list and order list paths all share the CC base. The last two end in
     * '?' for query parameters.
     */
    public static String API_LAB_ORDER=BASE_URL_CC_API+"api/medical/lab/test";
    public static String API_LAB_FACILITY=BASE_URL_CC_API+"api/medical/lab/list?";
    public static String API_LAB_DETAIL=BASE_URL_CC_API+"api/medical/lab/order/list?";

    /**
     * A relative path with a leading '/' and no host. Whatever reads it has to supply the scheme
     * and host.
     */
    public static String API_BASE_HELP="/app/help/";
    /**
     * Joined from the line above, giving "/app/help/laborder", which is still relative.
     */
    public static String API_LAB_HELP=API_BASE_HELP+"laborder";
    /**
     * Holds only a scheme prefix, with no host.
     */
    public static String HTTPS="https://";
    /**
     * A relative path starting with '/' and not joined to any base in this class.
     */
    public static String URL_TEXT_CONSULTATIONS="/secure/providerweb/settings/text_consultation";
    /**
     * The v4 patient search ends without '?', unlike the two older patient search fields.
     */
    public static String GET_PATIENTS_SEARCH=BASE_URL_CC_API+"patient/v4/search";

    // Switches all endpoints to the given hosts; "0" means the bases still need their path suffixes.
    public static void cloudUrl(String baseurl,String baseurlcc,String baseUrlOperation,String domainUrlExist) {


        // The flag is compared with equals called on it, so a null flag throws
        // NullPointerException before any field changes. With "0", baseurl "H" becomes "H/api/",
        // baseurlcc "C" becomes "C/" and baseUrlOperation "O" becomes "O/". Any other flag, such
        // as "1", leaves all three arguments exactly as passed.
        if(domainUrlExist.equals("0")){
            BASE_URL = baseurl+"/api/";
            BASE_URL_CC_API = baseurlcc +"/";
            BASE_OPERATIONS_URL = baseUrlOperation+"/";
        }else{
            // The arguments are taken verbatim here. With baseurl "H/api/", LOGIN later becomes
            // "H/api/auth/doctorLogin?", but with "H/api" it would become
            // "H/apiauth/doctorLogin?", so callers on this branch must pass the separators
            // themselves.
            BASE_URL = baseurl;
            BASE_URL_CC_API = baseurlcc;
            BASE_OPERATIONS_URL= baseUrlOperation;
        }

        // The bases have to be set before this block, because every line below reads the new
        // BASE_URL, BASE_URL_CC_API or BASE_OPERATIONS_URL. A line moved above the if/else would
        // rebuild its string from the old host. A field missing from this block keeps its value
        // from class load, whatever is passed here.
        IN_IT_NATIVE=BASE_URL+"initNative?";
        SOCKET_URL=BASE_URL_LOCAL+"communicate";
        LOGIN=BASE_URL+"auth/doctorLogin?";
        // DOCTORVALIDATIONWITHUSERNAME_NEW has no line in this block, so it keeps the value built
        // from BASE_URL_LOGIN at class load.
        DOCTORVALIDATIONWITHUSERNAME=BASE_URL+"auth/doctorValidationWithUserName?";
        GET_ALL_PATIENTS=BASE_URL+"doctorsClientApi/getAllPatients?";
        // This line and the patient-search fields further down are the ones that pick up the new
        // baseurlcc value.
        GET_ALL_PATIENTS_LIST_UPDATED=BASE_URL_CC_API+"patient/search?";
        IS_EMAIL_AVAILABLE =BASE_URL+"doctorsClientApi/isUsernameAvailable?";
        IS_PHONE_AVAILABLE =BASE_URL+"doctorsClientApi/isPhoneAvailable?";
        CHECK_USER_WITH_PHONE_NUMBER =BASE_URL+"usersClientApi/checkUserWithPhoneNumber?";
        IS_MEDICAL_RECORD_NUMBER_AVAILABLE =BASE_URL+"doctorsClientApi/isMedicalRecordNumberAvailable?";
        RESEND_CLAIM_ACCOUNT_SMS =BASE_URL+"userClientApi/resendClaimAccountSMS?";
        RESEND_VERIFY_USER_BY_USERNAME =BASE_URL+"usersClientApi/resendVerifyUserByUsername?";
        ENABLE_PATIENT=BASE_URL+"doctorsClientApi/enablePatient?";
        DISABLE_PATIENT=BASE_URL+"doctorsClientApi/disablePatient?";
        ADD_NEW_PATIENT=BASE_URL+"doctorsClientApi/createPatientWithUserPhoneCode?";
        ADD_EXISTING_PATIENT=BASE_URL+"doctorsClientApi/createPatient?";
        ADD_PATIENT_CATEGORY=BASE_URL+"patientCategoryClientApi/savePatientCategory?";
        GET_PATIENT_HEALTH_DATA_PROFILE=BASE_URL+"doctorsClientApi/getPatientProfileDashboard?";
        GET_PATIENT_PROFILE_INFO=BASE_URL+"doctorsClientApi/getPatientProfileInfo?";
        GET_PATIENT_MEDICAL_REPORTS=BASE_URL+"doctorsClientApi/getPatientMedicalTest?";
        GET_PATIENT_MEDICAL_REPORTS_HISTORY_LIST=BASE_URL+"doctorsClientApi/getHistoryForPHRItem?";
        GET_PATIENT_HEALTH_JOURNAL=BASE_URL+"dailyLogsClientApi/getAllDailyLogsAdmin?";
        GET_PATIENT_CATEGORY_LIST=BASE_URL+"patientCategoryClientApi/getPatientCategoryList?";
        GET_PATIENT_HEALTH_CONDITION_LIST=BASE_URL+"doctorsClientApi/getPatientHealthCondition?";
        GET_PATIENT_CONTRAINDICATION_LIST=BASE_URL+"doctorsClientApi/getPatientContraindication?";
        GET_PATIENT_HOSPITALIZATION_LIST=BASE_URL+"doctorsClientApi/getPatientHospitalization?";
        GET_PATIENT_SOCIAL_HISTORY_LIST=BASE_URL+"doctorsClientApi/getPatientSocialHistory?";
        GET_PATIENT_FAMILY_HISTORY_LIST=BASE_URL+"doctorsClientApi/getPatientFamilyHistory?";
        GET_PATIENT_PROCEDURE_LIST=BASE_URL+"doctorsClientApi/getPatientProcedure?";
        GET_PATIENT_VACCINATION_LIST=BASE_URL+"doctorsClientApi/getPatientVaccination?";
        GET_PATIENT_ALLERGY_LIST=BASE_URL+"doctorsClientApi/getPatientAllergy?";
        GET_PATIENT_MEDICATION_LIST=BASE_URL+"doctorsClientApi/getPatientMedication?";
        VP_SAVE_ILLNESS=BASE_URL+"doctorsClientApi/saveIllness?";
        VP_SAVE_VACCINE=BASE_URL+"doctorsClientApi/saveVaccination?";
        VP_SAVE_PROCEDURE=BASE_URL+"doctorsClientApi/saveProcedure?";
        VP_SAVE_HOSPITAL=BASE_URL+"patientsClientApi/saveHospitalization?";
        VP_SAVE_GENERAL_PHR=BASE_URL+"patientsClientApi/saveGeneralPhrItem?";
        VP_SAVE_ALLERGY=BASE_URL+"doctorsClientApi/saveAllergy?";
        VP_SAVE_SOCIAL_HISTORY=BASE_URL+"patientsClientApi/saveSocialHistory?";
        VP_DELETE_PHR=BASE_URL+"doctorsClientApi/deletePHRItem?";
        VP_DELETE_TRACKER_ENTRY=BASE_URL+"monitorClientApi/deleteTrackerEntry?";

        // Still ends without '?' after the switch, as in its declaration.
        ADD_DEVICE_FOR_USER_WITH_UUID=BASE_URL+"doctorsClientApi/addDeviceForUserWithUUID";

        // Both appointment families are reassigned here, so after a switch the plain and _UPDATED
        // variants point at the same new host.
        VP_ADDAPPOINTMENT=BASE_URL+"appointmentClientApi/addAppointment?";
        ADMIN_CONFIRM_APPOINTMENT=BASE_URL+"appointmentClientApi/adminConfirmAppointment?";
        ADMIN_CONFIRM_APPOINTMENT_UPDATED=BASE_URL+"adminServicesClientApi/adminConfirmAppointment?";
        REJECT_APPOINTMENT=BASE_URL+"appointmentClientApi/rejectAppointment?";
        REJECT_APPOINTMENT_UPDATED=BASE_URL+"adminServicesClientApi/rejectAppointment?";
        VP_RESCHEDULE_APPOINTMENT=BASE_URL+"appointmentClientApi/rescheduleAppointment?";
        VP_RESCHEDULE_APPOINTMENT_UPDATED=BASE_URL+"adminServicesClientApi/rescheduleAppointment?";
        ADMIN_MAKE_NO_SHOW_APPOINTMENT=BASE_URL+"appointmentClientApi/adminMakeNoShowAppointment?";
        ADMIN_MAKE_NO_SHOW_APPOINTMENT_UPDATED=BASE_URL+"adminServicesClientApi/adminMakeNoShowAppointment?";
        VP_START_VIDEO_SESSION=BASE_URL+"videoConsultationClientApi/getDoctorVideoConsultationSession?";
        VP_LOG_OUT=BASE_URL+"auth/signout?";
        VP_SAVE_PRESCRIPTION=BASE_URL+"doctorsClientApi/savePrescription?";
        VP_GET_PHR_ATTACHMENT=BASE_URL+"doctorsClientApi/getPHRItemAttachment?";
        VP_GET_TRACKERS_FOR_PATIENT=BASE_URL+"monitorClientApi/getTrackersForPatient?";
        VP_ADD_TRACKER_ENTRY=BASE_URL+"doctorsClientApi/addTrackerEntry?";
        VP_UPDATE_TRACKER_ENTRY=BASE_URL+"doctorsClientApi/updateTrackerEntry?";
        VP_REPLY_JOURNAL=BASE_URL+"dailyLogsClientApi/addDailyLogsByAdmin?";
        VP_SAVE_MEDICAL_TEST=BASE_URL+"doctorsClientApi/saveMedicalTest?";
        VP_UPLOAD_ATTACHMENT_MEDICAL_TEST =BASE_URL+"patients/createAttachementForMedicalTest?";
        // Reassigned here and again as SET_UNIT_SETTINGS_USING_TOKEN further down. Both lines
        // produce the same string.
        VP_SET_UNIT_SETTINGS_USING_TOKEN =BASE_URL+"setUnitSettingsUsingToken?";
        VP_GET_TRACKER_ENTRY =BASE_URL+"doctorsClientApi/getTrackerEntry?";
        VP_REVIEW_TRACKER_ENTRIESFORPATIENT =BASE_URL+"doctorsClientApi/reviewTrackerEntriesForPatient?";
        VP_GET_TRACKER_ENTRY_STREAMS =BASE_URL+"doctorsClientApi/getTrackerEntryStreams?";
        VP_GET_TRACKER_ENTRIES_PER_DAY =BASE_URL+"doctorsClientApi/getTrackerEntriesPerDay?";
        VP_GETTRACKERENTRIES =BASE_URL+"doctorsClientApi/getTrackerEntries?";
        VP_DOWNLOADDICOMIMAGEFORFRAME =BASE_URL+"doctorsClientApi/downloadDicomImageForFrame?";
        GET_ORGANIZATION_INFO=BASE_URL+"doctorsClientApi/getOrganizationInfo?";
        // Produces the same string as VP_RESENDVERIFICATIONCODE_URL, which is reassigned on its
        // own line further down.
        RESEND_VERIFICATION_CODE=BASE_URL+"registration/resendVerificationCode?";
        SAVE_CONTACT_INFO_FOR_USER=BASE_URL+"registration/saveContactInfoForUser?";
        VP_GET_ALL_MONITORED_PACKAGES_FOR_ORGANIZATION =BASE_URL+"carePackageClientApi/getAllMonitoredPackagesForOrganization?";
        VP_GET_MONITORED_PATIENTS_FOR_PACKAGE =BASE_URL+"carePackageClientApi/getMonitoredPatientsForPackage?";
        VP_GET_MONITORED_PACKAGE_DETAILS =BASE_URL+"carePackageClientApi/getMonitoredPackageDetails?";
        VP_GET_MONITORED_PACKAGE_TEAM =BASE_URL+"carePackageClientApi/getMonitoredPackageTeam?";
        VP_ADD_SUBSCRIPTION_FOR_PATIENT =BASE_URL+"carePackageClientApi/addSubscriptionForpatient?";
        VP_GET_PATIENT_BILLING_LIST =BASE_URL+"billingClientApi/getPatientBillingList?";
        VP_GET_BILLING_LIST =BASE_URL+"billingClientApi/getBillingList?";
        VP_ADD_PATIENT_BILLING =BASE_URL+"billingClientApi/addPatientBilling?";
        VP_UPDATE_PATIENT_BILL =BASE_URL+"billingClientApi/updatePatientBill?";
        VP_DISABLE_BILLING =BASE_URL+"billingClientApi/disableBilling?";
        VP_RESEND_PATIENT_BILL_INVOICE =BASE_URL+"billingClientApi/resendPatientBillInvoice?";
        // Matches VP_REVIEW_TRACKER_ENTRIESFORPATIENT above, and both must be kept in step.
        REVIEW_TRACKER_ENTRIES_FOR_PATIENT=BASE_URL+"doctorsClientApi/reviewTrackerEntriesForPatient?";
        ADD_DAY_NOTE=BASE_URL+"monitorClientApi/addDayNote?";
        VP_ADD_DAY_NOTE_FOR_PATIENT=BASE_URL+"doctorsClientApi/addDayNoteForPatient?";
        VP_SAVE_PROFILE_PATIENT_BY_ADMIN =BASE_URL+"doctorsClientApi/saveProfilePatientByAdmin?";
        VP_SAVE_CONTACT=BASE_URL+"doctorsClientApi/saveContact?";
        VP_SAVE_EMERGENCY_NUMBER=BASE_URL+"doctorsClientApi/saveEmergencyNumber?";
        VP_SAVE_INSURANCE=BASE_URL+"doctorsClientApi/saveMedicalInsurence?";
        VP_DELETE_INSURANCE=BASE_URL+"doctorsClientApi/deleteInsuranceItem?";


        VP_FORGOTPASSWORD=BASE_URL+"userClientApi/forgotPassword?";
        GET_APPOINTMENT_DETAILS=BASE_URL+"adminServicesClientApi/getAppointmentDetails?";
        LISTPATIENTAPPOINTMENTS=BASE_URL+"adminServicesClientApi/listPatientAppointments?";
        LISTALLAPPOINTMENTSFORLISTING=BASE_URL+"appointmentClientApi/listAllAppointments?";
        LISTALLAPPOINTMENTSFORLISTING_REACT_NATIVE=BASE_URL+"adminServicesClientApi/listAllAppointments?";
        VP_CREATE_ACCOUNT=BASE_URL+"registration/createAccount?";
        VP_VALIDATE_VERIFICATION_CODE=BASE_URL+"registration/validateVerificationCodeV2?";
        VP_CHECK_USER_VALIDITY=BASE_URL+"registration/checkUserValidity";
        VP_CHECK_USERNAME_AVAILABILITY=BASE_URL+"registration/checkUsernameAvailability";
        VP_VALIDATE_DOMAIN_URL=BASE_URL+"registration/validateDomainUrl?";
        VP_RESENDVERIFICATIONCODE_URL=BASE_URL+"registration/resendVerificationCode?";
        VP_CHECK_DOMAIN_NAME_AVAILABILITY=BASE_URL+"registration/checkDomainNameAvailability";
        VP_GET_QUESTION_DETAILS_BY_ADMIN=BASE_URL+"questionClientApi/getQuestionDetailsByAdmin?";
        // The trailing '/' here is what separates this field from VP_LOGCONSULTATIONSUMMARYPDF
        // further down, so the two must not be merged.
        LOG_CONSULTATION_SUMMARYPDFLINK=BASE_URL+"logConsultationClientApi/logConsultationSummaryPdfLink/";
        SAVEVIDEOCONFIGURATION=BASE_URL+"videoConsultationClientApi/saveVideoConfiguration?";
        GETQUESTIONSETTINGS=BASE_URL+"questionClientApi/getQuestionSettings?";
        // Follows the new CC base, keeping its 'c/api/v1' path and trailing '/'.
        GET_QUESTION_SETTINGS_NEW=BASE_URL_CC_API+"c/api/v1/serviceOffering/textConsultation/";
        VP_GET_UNIT_SETTINGS_USING_TOKEN=BASE_URL+"getUnitSettingsUsingToken?";
        GET_ORGANIZATION_CONFIGURATION=BASE_URL+"settingsClientApi/getOrganizationConfiguration?";
        GET_ORGANIZATION_FOR_USER=BASE_URL+"userClientApi/getOrganizationForUser?";
        GET_CLINIC_CONSULTATION_SETTINGS=BASE_URL+"clinicConsultationSettingsClientApi/getClinicConsultationSettings?";
        SAVE_CLINIC_SETTINGS=BASE_URL+"clinicConsultationSettingsClientApi/saveClinicSettings?";
        SAVE_PRACTICE_LOCATION=BASE_URL+"clinicConsultationSettingsClientApi/savePracticeLocation?";
        VP_GETCONSULTATIONS=BASE_URL+"doctorsClientApi/getConsultations?";
        VP_EDITREVIEWNOTE=BASE_URL+"logConsultationClientApi/editReviewNote?";
        VP_LOGCONSULTATIONSUMMARYPDF=BASE_URL+"logConsultationClientApi/logConsultationSummaryPdfLink";
        VP_GETLOGCONSULTATIONSUMMARY=BASE_URL+"logConsultationClientApi/getLogConsultationSummary?";
        VP_GET_LOG_CONSULTATIONS_LIST=BASE_URL+"logConsultationClientApi/getLogConsultationsList?";
        VP_GET_APPOINTMENTS_FOR_THE_SPECIFIED_DAY=BASE_URL+"logConsultationClientApi/getAppointmentsForTheSpecifiedDay?";
        VP_SAVE_GOAL=BASE_URL+"doctorsClientApi/saveGoals?";
        VP_CONCLUDE_LOG_CONSULTATION_SESSION=BASE_URL+"logConsultationClientApi/concludeLogConsultationSession?";
        SEND_PAYMENT_REMINDER=BASE_URL+"questionClientApi/sendPaymentReminder?";
        SEND_OVER_DUE_REMINDER_TO_DOCTOR_FROM_ADMIN=BASE_URL+"questionClientApi/sendOverDueReminderToDoctorFromAdmin?";
        SEND_EXPECTING_REPLAY_REMINDER_TO_PATIENT=BASE_URL+"questionClientApi/sendExpectingReplayReminderToPatient?";
        ASSIGNQUESTION=BASE_URL+"questionClientApi/assignQuestion?";
        ADD_ANSWER=BASE_URL+"questionClientApi/addAnswer?";
        VP_SAVE_QUESTION_SETTINGS=BASE_URL+"questionClientApi/saveQuestionSettings?";
        VP_SAVE_ORGANIZATION_CONFIGURATION=BASE_URL+"settingsClientApi/saveOrganizationConfiguration?";
        VP_GET_HEALTH_JOURNAL_SETTINGS=BASE_URL+"dailyLogsClientApi/getHealthJournalSettings?";
        VP_UPDATE_HEALTH_JOURNAL_SETTINGS=BASE_URL+"dailyLogsClientApi/updateHealthJournalSettings?";
        FILTERQUESTION=BASE_URL+"questionClientApi/filterQuestion?";
        IGNORE_QUESTION=BASE_URL+"questionClientApi/ignoreQuestion?";
        GET_ALL_DOCTORS_OF_ORGANIZATION=BASE_URL+"employeeClientApi/getAllDoctorsOfOrganization?";
        // Employee search moves with baseurlcc, while the doctor list on the line above moves with
        // baseurl.
        EMPLOYEE_LIST=BASE_URL_CC_API+"employee/search?";
        IS_EMAIL_VALID=BASE_URL+"isEmailValid?emailId=";
        GET_USER_INFO=BASE_URL+"userClientApi/getUserInfo";
        GET_CONTACT_FOR_USER=BASE_URL+"userClientApi/getContactForUser?";
        CHANGE_EMAIL=BASE_URL+"userClientApi/changeEmail";
        CHANGE_EMAIL_WITH_PASSWORD=BASE_URL+"userClientApi/changeEmailWithPassword";
        CHANGE_ORGANIZATION_NAME=BASE_URL+"doctorsClientApi/changeOrganizationName";
        CHANGE_PHONE=BASE_URL+"userClientApi/changePhone";
        UPDATE_PASSWORD_USING_TOKEN=BASE_URL+"auth/updatePasswordUsingToken";
        UPDATE_PASSWORD_USING_TOKEN_V3=BASE_URL+"auth/updatePasswordUsingTokenV3";
        SIGNUP=BASE_URL+"userClientApi/register";
        VERIFYPHONE=BASE_URL+"userClientApi/verifyPhone";
        RESEND_VERIFICATION_NO=BASE_URL+"userClientApi/resendVerifyPhoneOTP?";
        MERGE_WITH_EXISTING_USER=BASE_URL+"userClientApi/mergeWithExistingUser";
        START_AS_FRESH_USER=BASE_URL+"userClientApi/startAsFreshUser";
        // The video fields keep their "?appointmentId=" tail after a switch, so callers still
        // append the id directly.
        VIDEO_STOP_VIDEO_SESSION=BASE_URL+"videoConsultationClientApi/endVideoSession?appointmentId=";
        VIDEO_IS_VIDEO_SESSION_ENDED=BASE_URL+"videoConsultationClientApi/isVideoSessionEnded?appointmentId=";
        VIDEO_LIVE_VIDEO_SESSION=BASE_URL+"videoConsultationClientApi/liveVideoSession?appointmentId=";
        VIDEO_STARTVIDEOSESSION=BASE_URL+"videoConsultationClientApi/startVideoSession?appointmentId=";
        VIDEO_ALERTREMOTEPARTY=BASE_URL+"videoConsultationClientApi/alertRemoteParty?appointmentId=";
        GETCOMBINEDLISTOFPOSTSANDTIPS=BASE_URL+"healthNetworkClientApi/getCombinedListOfPostsAndTips?";
        LIST_CALENDAR_VIEW_FOR_ADMIN=BASE_URL+"appointmentClientApi/listCalendarViewForAdmin?";
        GET_PATIENTS_BY_NAME=BASE_URL+"doctorsClientApi/getPatientsByName?";
        SET_UNIT_SETTINGS_USING_TOKEN=BASE_URL+"setUnitSettingsUsingToken?";
        ASK_QUESTION_UPLOAD_ATTACHMENT=BASE_URL+"patients/uploadAttachment?";
        ASK_QUESTION_GET_QUESTION_ATTACHMENT=BASE_URL+"questionClientApi/getQuestionAttachment?";
        ASK_QUESTION_GET_DOCTORS_LIST=BASE_URL+"patients/getOrganizationsList?";
        GET_DETAILS_FOR_ORG_APPOINTMENT_VIEW=BASE_URL+"appointmentClientApi/getDetailsForOrgAppointmentView?";
        GET_CONSULTATIONS_LIST_FOR_DOCTOR=BASE_URL+"appointmentClientApi/getConsultationsListForDoctor?";
        // These BASE_URL_HEALTH strings are reassigned, but cloudUrl never changes
        // BASE_URL_HEALTH, so each gets back the value it already had.
        GETTIMELINE=BASE_URL_HEALTH+"getTimelineWithCount/";
        GET_USER_TIME_LINE_WITH_COUNT=BASE_URL_HEALTH+"getUserTimelineWithCount/";
        GET_FOLLOWING_LIST=BASE_URL_HEALTH+"getFollowingList/";
        GET_RECOMMENDED_LIST=BASE_URL_HEALTH+"getRecommendedList/";
        GET_FOLLOWERS_LIST=BASE_URL_HEALTH+"getFollowersList/";
        // Moves to the new BASE_URL, unlike GET_COMMENTSON_ITEM below, which stays on
        // BASE_URL_HEALTH.
        COMMENTSON_ITEM=BASE_URL+"streams/commentsOnItem";
        GET_USER_TIME_LINE_ITEM_WITH_PROFILE=BASE_URL_HEALTH+"getUserTimelineItemWithProfile/";
        GET_PROFILEINFO=BASE_URL+"patientsClientApi/getProfileInfo?";
        AGREEITEM=BASE_URL+"healthNetworkClientApi/agreeItem/?";
        DISAGREEITEM=BASE_URL+"healthNetworkClientApi/unagreeItem/?";
        VIEWITEM=BASE_URL+"healthNetworkClientApi/viewItem/?";
        SHARE_ITEM=BASE_URL+"healthNetworkClientApi/shareItem?";
        FOLLOW_NODE=BASE_URL+"streams/followNode?";
        UN_FOLLOW_NODE=BASE_URL+"streams/unFollowNode?";
        RECOMMEND_NODE=BASE_URL+"streams/recommendNode?";
        GET_COMMENTSON_ITEM=BASE_URL_HEALTH+"getCommentsOnItem/";
        PATIENTCLIENTAPI_GET_ORGANIZATION_COUNT=BASE_URL+"patientsClientApi/getOrganizationsCount?";
        ADD_DEVICE_FOR_DOCTOR_URL=BASE_URL+"doctorsClientApi/addDeviceForDoctor";
        GET_ALL_TRACKABLES=BASE_URL+"monitorClientApi/getAllTrackables?";
        GET_TRACKERS=BASE_URL+"monitorClientApi/getTrackers?";
        GET_ENTRIES_FOR_TRACKABLE=BASE_URL+"monitorClientApi/getEntriesForTrackable?";
        GET_PATIENT_DASHBOARD=BASE_URL+"monitorClientApi/getPatientDashboard?token=";
        GET_ALL_TRACKER_ENTRIESLOG=BASE_URL+"monitorClientApi/getTrackerEntries?";
        ADD_TRACKER_ENTRY=BASE_URL+"monitorClientApi/addTrackerEntry?";
        UPDATE_TRACKER_ENTRY=BASE_URL+"monitorClientApi/updateTrackerEntry?";
        DELETE_TRACKER_ENTRY=BASE_URL+"monitorClientApi/deleteTrackerEntry?";
        SET_DEFAULT_TRACKERS=BASE_URL+"monitorClientApi/setDefaultTrackers?";
        GET_TRACKER_ENTRIES_FOR_GRAPH_USING_TRACKABLE=BASE_URL+"monitorClientApi/getTrackerEntriesForGraphUsingTrackable?trackableId=";
        GET_TRACKER_DETAILS=BASE_URL+"monitorClientApi/getTrackerDetails?";
        GETALLHEALTHCONDITION=BASE_URL+"patients/getAllHealthCondition?";
        GET_COUNTRIES=BASE_URL+"patients/getCountries?";
        GET_STATES_IN_COUNTRY=BASE_URL+"patients/getStatesInCountry?";
        GET_CITIESINSTATE=BASE_URL+"patients/getCitiesInState?";
        UPLOAD_ATTACHMENT_AVATAR=BASE_URL+"patients/uploadAttachmentAvatar?";
        UPLOAD_ATTACHMENT_AVATAR_ADD_PATIENT=BASE_URL+"doctorsClientApi/uploadProfileImage?";
        GET_PHR_ITEM_ENTRY_ATTACHMENT=BASE_URL+"patients/getPHRItemEntryAttachment?";
        SAVE_AVATAR=BASE_URL+"patients/saveAvatar?";
        ADD_MIX_PANEL_EVENT=BASE_URL+"streams/addMixPanelEvent?";
        CLEAR_USER_UNREAD_COUNT=BASE_URL+"patients/clearUserUnreadCount?";
        GET_TRACKER_TEMPLATE=BASE_URL+"clientApi/getTrackerTemplate?";
        GET_PAYMENT_SETTINGS=BASE_URL+"paymentSettingsClientAPI/getPaymentSettings?";
        SAVE_PAYMENT_SETTINGS=BASE_URL+"paymentSettingsClientAPI/savePaymentSettings?";
        GET_SUPPORTED_CURRENCY_LIST=BASE_URL+"doctorsClientApi/getSupportedCurrencyList?";
        // The help base is re-read from resources rather than taken from an argument, so the help
        // links are rebuilt from that same resource host. This line comes before the help lines
        // because they read it.
        MAIN_HELP=HELP_BASE_URL=AppController.getAppContext().getResources().getString(R.string.HELP_BASE_URL);
        HELP_PATIENT=HELP_BASE_URL+"adding-patients-to-your-patient-database/";
        HELP_APPOINTMENT=HELP_BASE_URL+"confirming-and-rescheduling-patient-appointments/";
        HELP_CONSULTATION_LOG=HELP_BASE_URL+"maintain-paper-based-patient-health-records-online/";
        HELP_MONITORING_PLAN=HELP_BASE_URL+"how-do-i-set-up-monitoring-for-my-patients/";
        HELP_QUESTION=HELP_BASE_URL+"setting-up-question-service/";
        HELP_PATIENT_HEALTH_PROFILE=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
        HELP_PATIENT_HEALTH_TRACKER=HELP_BASE_URL+"how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
        HELP_PATIENT_HEALTH_REPORT=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
        HELP_PATIENT_HEALTH_JOURNAL=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";

        HELP_PATIENT_CONSULTATION_LOG=HELP_BASE_URL+"maintain-paper-based-patient-health-records-online/";
        HELP_PATIENT_PAYMENT=HELP_BASE_URL+"update-online-payment-settings/";

        HELP_MONITORING_PATIENT=HELP_BASE_URL+"managing-remote-monitoring-patients/";

        HELP_MONITORING_PLAN_DETAILS=HELP_BASE_URL+"managing-remote-monitoring-patients/";
        HELP_MONITORING_MONITORED_BY=HELP_BASE_URL+"managing-remote-monitoring-patients/";
        HELP_MONITORING_PATIENT_TRACKER_LOG=HELP_BASE_URL+"how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
        HELP_MONITORING_PATIENT_TRACKER_GRAPH=HELP_BASE_URL+"how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
        HELP_MONITORING_PATIENT_DETAIL=HELP_BASE_URL+"how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
        HELP_ADD_LOG_CONSULTATION_PATIENT_LIST=HELP_BASE_URL+"how-is-remote-health-monitoring-supported-by-my-virtual-practice/";

        HELP_PAYMENT_DETAIL=HELP_BASE_URL+"setting-up-consultation-charges-online/";
        HELP_PATIENT_PROFILE=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
        HELP_PATIENT_HEALTH_PROFILE_HEALTH_CONDITION_LIST=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
        HELP_PATIENT_HEALTH_PROFILE_HEALTH_CONDITION_DETAIL=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
        HELP_PATIENT_HEALTH_PROFILE_MEDICATION_LIST=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
        HELP_PATIENT_HEALTH_PROFILE_MEDICATION_DETAIL=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
        HELP_PATIENT_HEALTH_PROFILE_ALLERGY_LIST=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
        HELP_PATIENT_HEALTH_PROFILE_ALLERGY_DETAIL=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
        HELP_PATIENT_HEALTH_PROFILE_SOCIAL_HISTORY_DETAIL=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
        HELP_PATIENT_HEALTH_PROFILE_FAMILY_HISTORY_LIST=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
        HELP_PATIENT_HEALTH_PROFILE_HOSPITALIZATION_LIST=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
        HELP_PATIENT_HEALTH_PROFILE_HOSPITALIZATION_DETAIL=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
        HELP_PATIENT_HEALTH_PROFILE_PROCEDURE_LIST=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
        HELP_PATIENT_HEALTH_PROFILE_PROCEDURE_DETAIL=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
        HELP_PATIENT_HEALTH_PROFILE_VACCINATION_LIST=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
        HELP_PATIENT_HEALTH_PROFILE_VACCINATION_DETAIL=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
        HELP_PATIENT_HEALTH_PROFILE_CONTRAINDICATION_LIST=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
        HELP_PATIENT_MEDICAL_REPORT_DETAIL=HELP_BASE_URL+"managing-patients-phr-personal-health-records/";
        HELP_PATIENT_TRACKER_LIST=HELP_BASE_URL+"how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
        HELP_PATIENT_TRACKER_DETAIL=HELP_BASE_URL+"how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
        HELP_PATIENT_DASHBOARD=HELP_BASE_URL+"maintain-paper-based-patient-health-records-online/";
        HELP_PATIENT_CATEGORY_MANAGEMENT=HELP_BASE_URL+"patient-category-management/";
        HELP_PATIENT_CATEGORY_MANAGEMENT_ADD=HELP_BASE_URL+"patient-category-management/";
        HELP_PATIENT_CATEGORY_MANAGEMENT_REMOVE=HELP_BASE_URL+"patient-category-management/";
        HELP_ADD_PATIENT=HELP_BASE_URL+"adding-patients-to-your-patient-database/";
        HELP_VIRTUAL_PRACTICE_WEB_SETTINGS=HELP_BASE_URL+"what-is-the-virtual-practice/";
        HELP_PATIENT_SETTINGS_CATEGORIES=HELP_BASE_URL+"creating-patient-categories/";
        HELP_PATIENT_SETTINGS_TRACKER=HELP_BASE_URL+"choosing-health-trackers-for-your-patients/";

        //NEXT Version
        HELP_NEXT_VERSION_CLINIC_CONSULTATION=HELP_BASE_URL+"setting-up-to-accept-appointment-bookings-online/";
        HELP_NEXT_VERSION_PAYMENT_SETTINGS=HELP_BASE_URL+"setup-virtual-practice-online-payment-settings/";
        HELP_NEXT_VERSION_GENERAL_USAGE_SERVICE=HELP_BASE_URL+"setting-up-prescriptions-and-billing-service/";
        HELP_NEXT_VERSION_GENERAL_USAGE_PRESCRIPTION=HELP_BASE_URL+"setting-frequently-prescribed-medications/";
        HELP_NEXT_VERSION_ADD_MONITORING_PLAN=HELP_BASE_URL+"setting-up-your-virtual-practice-for-remote-monitoring/";
        HELP_NEXT_VERSION_EDIT_MONITORING_PLAN=HELP_BASE_URL+"setting-up-your-virtual-practice-for-remote-monitoring/";
        HELP_NEXT_VERSION_DELETE_MONITORING_PLAN=HELP_BASE_URL+"setting-up-your-virtual-practice-for-remote-monitoring/";
        HELP_NEXT_VERSION_RENEW_SUBSCRIPTION_MONITORING_PLAN=HELP_BASE_URL+"setting-up-your-virtual-practice-for-remote-monitoring/";
        HELP_NEXT_VERSION_MONITORING_PLAN_ADD_TEAM=HELP_BASE_URL+"chronic-care-with-remote-monitoring-teams/";
        // Built from BASE_URL even though it sits among the help lines, so it follows the new
        // baseurl.
        VP_CANBOOKAPPOINTMENTONTIME=BASE_URL+"appointmentClientApi/canBookAppointmentOnTime?";

        HELP_SETTINGS_PAYMENT_INDIAN_VP=HELP_BASE_URL+"setup-virtual-practice-online-payment-settings/#india-based-health-providers";
        HELP_SETTINGS_PAYMENT_FOREIGN_VP=HELP_BASE_URL+"setup-virtual-practice-online-payment-settings/";
        HELP_SETTINGS_CLINIC_CONSULTATION=HELP_BASE_URL+"adding-a-practice-location/";

        // These CC-base paths keep their trailing '/' or '?' exactly as declared above.
        GET_EMPLOYEE_DETAILS_FOR_BOOKING=BASE_URL_CC_API+"employee/";
        GET_PRACTICE_LOCATION=BASE_URL_CC_API+"branch/listByOrganization/";
        GET_METADATA=BASE_URL_CC_API+"metaData/";
        GET_TIMESLOT_FOR_DATE=BASE_URL_CC_API+"appointments/getAvailableSlots?";
        VP_ADDAPPOINTMENT_UPDATED=BASE_URL+"adminServicesClientApi/addAppointment?";
        VP_ADDAPPOINTMENT_Bill_CONSULTATION=BASE_URL+"adminServicesClientApi/chargeConsultation";
        GET_PATIENTS_LIST_UPDATED=BASE_URL_CC_API+"patient/search?";
        SAVE_PRESCRIPTION_LIST=BASE_URL+"doctorsClientApi/getOrgnizationMedicationList?";
        INAPPLIST=BASE_URL_CC_API+"api/v4/inapp/notification";
        INAPPREAD=BASE_URL_CC_API+"api/v4/inapp/notification/read/";
        INAPPREADALL=BASE_URL_CC_API+"api/v4/inapp/notification/read/all";
        INAPPUNREAD=BASE_URL_CC_API+"api/v4/inapp/notification/unreadCount";
        // The only line in the method that reads BASE_OPERATIONS_URL, so the baseUrlOperation
        // argument affects nothing but this link.
        PRIVACY_POLICY_URL=BASE_OPERATIONS_URL+"app/user/hpTerms/";
        API_RELATED_USER=BASE_URL_CC_API+"api/relatedUser/";
        API_LAB_ORDER=BASE_URL_CC_API+"api/medical/lab/test";
        API_LAB_FACILITY=BASE_URL_CC_API +"api/medical/lab/list?";
        API_LAB_DETAIL=BASE_URL_CC_API +"api/medical/lab/order/list?";
        // These four hold no base, so these lines only put back the literals from their
        // declarations.
        API_BASE_HELP="/app/help/";
        API_LAB_HELP=API_BASE_HELP+"laborder";
        HTTPS="https://";
        URL_TEXT_CONSULTATIONS="/secure/providerweb/settings/text_consultation";
        // The last field reassigned here. Any endpoint added to the declarations needs a matching
        // line in this method, or it stays on the hosts read at class load.
        GET_PATIENTS_SEARCH=BASE_URL_CC_API+"patient/v4/search";


    }
}
