/*
 * Holds the server URLs and help-page links the app uses as public static strings, each built by
 * joining a root address to a fixed path. When the class initializes, the roots are read from
 * string resources through AppController, and the static block builds initNativeUrl and
 * doctorValidationUrl from them. configureUrls then replaces the baseUrl, ccApiUrl and
 * operationsUrl roots from its arguments and builds the remaining endpoint and help strings from
 * the roots. The fields it assigns are null until it runs, so it must be called before any of them
 * is read. None of the fields is final, so each later call overwrites the shared values.
 */
package app.config;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.modules.patient_health_data.ui.StringListHelper;

/**
 * Contains the server endpoint URLs and help page URLs used by the app.
 */
public final class ApiEndpoints {


    /**
     * Request targets. Apart from initNativeUrl and doctorValidationUrl, which the static block
     * fills, these are assigned only inside configureUrls. Reading one before that call yields
     * null, and concatenating it yields text that begins with "null".
     */
    public static String initNativeUrl, doctorValidationUrl, doctorLoginUrl, communicateUrl,
            twoFaQrCode, twoFaValidate, twoFaAccountReset, twoFaResetApprove, phoneCodeList, myBillPdfLink,
            businessContactPath, ccEmployeePath, ccBranchListByOrganization, ccMetaData, ccAvailableSlots,
            ccPatientSearch, inAppNotification, markNotificationRead, markAllNotificationsRead, unreadNotificationCount,
            hpTermsUrl, relatedUser, labTest, labList, labOrderList,
            employeeSearch, adminEmployeeSearch, patientV4Search, appFeatureList,
            addAppointment, chargeConsultation, orgMedicationList,
            branchListByEmployee, branchListByOrganizationAdmin, clientOrganizationList, ratingsCustomer, ratingRequestOrganization,
            ratingRequest, ratingDetails, patientRecord, ratingRequestRetry, patientRegistrationSettings, medicalConditionsIcd11,
            s3Upload, adminPatientPath, addPatient, addPatientBilling, getPatientBilling, resendPatientBillInvoice,
            patientBillingReport, branchListByEmployeeV2,
            getPatientProfileDashboard, getPatientProfileInfo, getPatientMedicalTest, getHistoryForPhrItem, getAllDailyLogsAdmin,
            getPatientCategoryList,
            getPatientHealthCondition, getPatientContraindication, getPatientHospitalization, getPatientSocialHistory,
            getPatientFamilyHistory, getPatientProcedure, getPatientVaccination, getPatientAllergy, getPatientMedication,
            oauthAuthorities, updatePasswordUsingToken, updatePasswordUsingTokenV3, auditLog, noteWebviewPath;
    /**
     * More endpoints that only configureUrls assigns. Some hold the same string as another field.
     * For example, deleteMonitorTrackerEntry and deleteTrackerEntryForMonitor both end in
     * monitorClientApi/deleteTrackerEntry?, and reviewTrackerEntriesForPatientAlt repeats
     * reviewTrackerEntriesForPatient.
     */
    public static String savePatientCategory, saveIllness, saveVaccination,
            saveProcedure, saveHospitalization, saveGeneralPhrItem, saveAllergy, saveSocialHistory, deletePhrItem,
            deleteMonitorTrackerEntry, addDeviceForUserWithUuid, adminConfirmAppointment, rejectAppointment, rescheduleAppointment, adminMakeNoShowAppointment, getDoctorVideoConsultationSession,
            signout, savePrescription,
            getPhrItemAttachment, addTrackerEntry, updateTrackerEntry, addDailyLogsByAdmin, saveMedicalTest, setUnitSettingsUsingToken, getTrackerEntry,
            reviewTrackerEntriesForPatient, getTrackerEntryStreams, getTrackerEntries,
            downloadDicomImageForFrame, getOrganizationInfo,
            resendRegistrationCode, saveContactInfoForUser, getBillingList, addPatientBillingV2, updatePatientBilling,
            reviewTrackerEntriesForPatientAlt, addDayNote, saveProfilePatientByAdmin, saveContact, saveEmergencyNumber,
            saveMedicalInsurance, deleteInsuranceItem, questionnaireWebviewPath, stopMedication;
    public static String forgotPassword, getAppointmentDetails, listAllAppointments;
    /**
     * Registration and account endpoints, all on baseUrl. checkUserValidity,
     * checkUsernameAvailability, checkDomainNameAvailability, register, verifyPhone,
     * mergeWithExistingUser and startAsFreshUser carry no trailing '?'; most of the others do.
     */
    public static String register, verifyPhone, resendVerifyPhoneOtp, mergeWithExistingUser,
            startAsFreshUser, createAccount, validateVerificationCodeV2, checkUserValidity, checkUsernameAvailability, validateDomainUrl, checkDomainNameAvailability, resendVerificationCode;
    public static String getQuestionDetailsByAdmin, logConsultationSummaryPdfLinkPath,
            saveVideoConfiguration, getQuestionSettings;
    public static String setUnitSettingsUsingTokenV2, getQuestionAttachment,
            getOrganizationsList, getDetailsForOrgAppointmentView, getConsultationsListForDoctor;
    public static String endVideoSession, isVideoSessionEnded, liveVideoSession, startVideoSession, alertRemoteParty, getCombinedListOfPostsAndTips, listCalendarViewForAdmin, getPatientsByName;
    /**
     * getProfileInfo is the only one of these built on baseUrl; the other six are healthUrl plus a
     * name and a trailing '/'.
     */
    public static String getTimelineWithCount, getUserTimelineWithCount, getFollowingList, getRecommendedList, getFollowersList, getUserTimelineItemWithProfile, getProfileInfo;
    public static String commentsOnItem, agreeItem, unagreeItem, viewItem, shareItem, followNode, unFollowNode, recommendNode,
            getCommentsOnItem, getTrackerTemplate;
    public static String addDeviceForDoctor, getAllTrackables, getTrackerDetails, getTrackers,
            getEntriesForTrackable, getPatientDashboard, getMonitorTrackerEntries, updateMonitorTrackerEntry,
            deleteTrackerEntryForMonitor, setDefaultTrackers, getTrackerEntriesForGraph, addMonitorTrackerEntry;
    public static String getAllHealthCondition, getCountries, getStatesInCountry, getCitiesInState,
            getPhrItemEntryAttachment, saveAvatar, clearUserUnreadCount;
    public static String changePhone, changeEmail, changeEmailWithPassword, changeOrganizationName,
            getUserInfo, getContactForUser;
    public static String getPaymentSettings, savePaymentSettings, getSupportedCurrencyList;
    public static String concludeLogConsultationSession, saveGoals,
            getAppointmentsForSpecifiedDay, getLogConsultationSummary, getLogConsultationsList,
            logConsultationSummaryPdfLink, editReviewNote, getConsultations, saveClinicSettings,
            savePracticeLocation, getClinicConsultationSettings, textConsultationPath;
    public static String getOrganizationForUser, getOrganizationConfiguration, getUnitSettingsUsingToken;
    public static String sendPaymentReminder, sendOverDueReminderToDoctorFromAdmin, sendExpectingReplayReminderToPatient,
            filterQuestion, ignoreQuestion, isEmailValid, getAllDoctorsOfOrganization,
            saveOrganizationConfiguration, getHealthJournalSettings, updateHealthJournalSettings,
            assignQuestion, addAnswer, saveQuestionSettings;
    public static String isUsernameAvailable, checkUserWithPhoneNumber, isMedicalRecordNumberAvailable, resendClaimAccountSms,
            resendVerifyUserByUsername, enablePatient, disablePatient;
    public static String getAllMonitoredPackagesForOrganization, getMonitoredPatientsForPackage,
            getMonitoredPackageDetails, getMonitoredPackageTeam, addSubscriptionForPatient;
    /**
     * These are not full URLs. helpPathPrefix, labOrderHelpPath and textConsultationSettingsPath
     * are server-relative paths, and httpsPrefix is only the scheme, so configureUrls gives them
     * the same values whatever roots it receives.
     */
    public static String labOrderHelpPath, httpsPrefix, textConsultationSettingsPath;
    public static String allTrackersForPatient;
    public static String blogListUrl, blogUrl;
    /**
     * The verification code last read from an SMS; empty until one arrives.
     */
    public static String smsVerificationCode = "";

    /**
     * Help-page links, each helpBaseUrl plus a page slug. Many hold identical strings:
     * helpManagingPhr, its two Alt forms and every lettered form from B to R all point at the
     * managing-patients-phr page.
     */
    public static String helpBaseUrl, helpAddingPatients, helpConfirmingAppointments,
            helpPaperRecordsOnline, helpMonitoringSetup, helpQuestionService, helpManagingPhr,
            helpRemoteMonitoringSupport, helpManagingPhrAlt, helpManagingPhrAlt2, helpPaperRecordsOnlineAlt, helpBaseUrlAlt,
            helpOnlinePaymentSettings, helpRemoteMonitoringPatients, helpRemoteMonitoringPatientsAlt,
            helpRemoteMonitoringPatientsAlt2, helpRemoteSupportAlt, helpRemoteSupportAlt2, helpRemoteSupportAlt3,
            helpRemoteSupportAlt4, helpConsultationCharges, helpManagingPhrB, helpManagingPhrC,
            helpManagingPhrD, helpManagingPhrE, helpManagingPhrF, helpManagingPhrG, helpManagingPhrH,
            helpManagingPhrI, helpManagingPhrJ, helpManagingPhrK, helpManagingPhrL, helpManagingPhrM,
            helpManagingPhrN, helpManagingPhrO, helpManagingPhrP, helpManagingPhrQ, helpManagingPhrR,
            helpRemoteSupportE, helpRemoteSupportF, helpPaperRecordsOnlineB, helpPatientCategory, helpPatientCategoryB,
            helpPatientCategoryC, helpAddingPatientsB, helpVirtualPractice, helpCreatingCategories,
            helpAcceptBookings, helpVirtualPaymentSettings, helpPrescriptionsBilling, helpFrequentMedications,
            helpRemoteMonitoringSetup, helpRemoteMonitoringSetupB, helpRemoteMonitoringSetupC,
            helpRemoteMonitoringSetupD, helpChronicCareTeams, helpPaymentSettingsIndia,
            helpVirtualPaymentSettingsB;

    /**
     * Assigned only in configureUrls, where labOrderHelpPath is built from it immediately
     * afterwards.
     */
    public static String helpPathPrefix;

    /**
     * Resource roots, read when the class initializes. Static initializers run in textual order,
     * so these are set before the static block below reads them. AppController.instance must
     * already be set by then; if it is null, getResources throws NullPointerException and class
     * initialization fails with ExceptionInInitializerError.
     */
    public static String baseUrl = AppController.instance.getResources().getString(R.string.BASE_URL);
    public static String ccApiUrl = AppController.instance.getResources().getString(R.string.BASE_URL_CC_API);
    public static String operationsUrl = AppController.instance.getResources()
            .getString(R.string.BASE_OPERATIONS_URL);
    /**
     * Read from the same resource key as ccApiUrl but never reassigned. It therefore keeps the
     * resource value after configureUrls changes ccApiUrl, and doctorValidationUrl is built from
     * it.
     */
    public static String ccApiUrlAlt = AppController.instance.getResources().getString(R.string.BASE_URL_CC_API);
    /**
     * Like ccApiUrlAlt, devServerUrl and healthUrl are never reassigned. Anything built on them,
     * such as communicateUrl and the timeline endpoints, follows the resources rather than the
     * servers passed to configureUrls.
     */
    public static String devServerUrl = AppController.instance.getResources().getString(R.string.DEV_SERVER_URL);
    public static String healthUrl = AppController.instance.getResources().getString(R.string.BASE_URL_HEALTH);

    static {
        AppController.instance.getResources().getString(R.string.BASE_URL2);
        // Built once at class initialization from the resource roots. configureUrls rebuilds
        // neither initNativeUrl nor doctorValidationUrl, so these two keep the resource servers
        // even after baseUrl is pointed elsewhere.
        initNativeUrl = baseUrl + "initNative?";
        doctorValidationUrl = ccApiUrlAlt + "c/api/auth/doctorValidationWithUserName?";
    }

    /**
     * Repoints the app at the given servers and rebuilds the derived URLs. The three roots are
     * assigned first because every later line reads them. A null mode throws NullPointerException
     * at mode.equals, before any field changes. Calling it again recomputes everything from the
     * new arguments.
     */
    public static void configureUrls(String bServer, String ccServer, String operationsServer, String mode) {
        // Mode "0": the path suffixes are appended to the given server roots.
        if (mode.equals("0")) {
            baseUrl = StringListHelper.concat(bServer, "/api/");
            ccApiUrl = StringListHelper.concat(ccServer, "/");
            operationsUrl = StringListHelper.concat(operationsServer, "/");
        } else {
            // Any mode other than exactly "0" uses the roots verbatim, so each root must already
            // end in a separator. For example, if bServer is "R/api/", doctorLoginUrl becomes
            // "R/api/auth/doctorLoginV1?".
            baseUrl = bServer;
            ccApiUrl = ccServer;
            operationsUrl = operationsServer;
        }
        // Built from devServerUrl (the DEV_SERVER_URL setting), not from the servers passed in, so it is the
        // same whatever mode or roots are given.
        communicateUrl = devServerUrl + "communicate";


        // Each endpoint from here on is a root plus a fixed path. A trailing '?' leaves the string
        // ready for a query string, a trailing '=' for a single parameter value, and a trailing
        // '/' for a path segment. A string with none of these is used whole.
        doctorLoginUrl = baseUrl + "auth/doctorLoginV1?";
        isUsernameAvailable = baseUrl + "doctorsClientApi/isUsernameAvailable?";
        checkUserWithPhoneNumber = baseUrl + "usersClientApi/checkUserWithPhoneNumber?";
        isMedicalRecordNumberAvailable = baseUrl + "doctorsClientApi/isMedicalRecordNumberAvailable?";
        resendClaimAccountSms = baseUrl + "userClientApi/resendClaimAccountSMS?";
        resendVerifyUserByUsername = baseUrl + "usersClientApi/resendVerifyUserByUsername?";
        enablePatient = baseUrl + "doctorsClientApi/enablePatient?";
        disablePatient = baseUrl + "doctorsClientApi/disablePatient?";
        savePatientCategory = baseUrl + "patientCategoryClientApi/savePatientCategory?";
        getPatientProfileDashboard = baseUrl + "doctorsClientApi/getPatientProfileDashboard?";
        getPatientProfileInfo = baseUrl + "doctorsClientApi/getPatientProfileInfo?";
        getPatientMedicalTest = baseUrl + "doctorsClientApi/getPatientMedicalTest?";
        getHistoryForPhrItem = baseUrl + "doctorsClientApi/getHistoryForPHRItem?";
        getAllDailyLogsAdmin = baseUrl + "dailyLogsClientApi/getAllDailyLogsAdmin?";
        getPatientCategoryList = baseUrl + "patientCategoryClientApi/getPatientCategoryList?";
        getPatientHealthCondition = baseUrl + "doctorsClientApi/getPatientHealthCondition?";
        getPatientContraindication = baseUrl + "doctorsClientApi/getPatientContraindication?";
        getPatientHospitalization = baseUrl + "doctorsClientApi/getPatientHospitalization?";
        getPatientSocialHistory = baseUrl + "doctorsClientApi/getPatientSocialHistory?";
        getPatientFamilyHistory = baseUrl + "doctorsClientApi/getPatientFamilyHistory?";
        getPatientProcedure = baseUrl + "doctorsClientApi/getPatientProcedure?";
        getPatientVaccination = baseUrl + "doctorsClientApi/getPatientVaccination?";
        getPatientAllergy = baseUrl + "doctorsClientApi/getPatientAllergy?";
        getPatientMedication = baseUrl + "doctorsClientApi/getPatientMedication?";
        saveIllness = baseUrl + "doctorsClientApi/saveIllness?";
        saveVaccination = baseUrl + "doctorsClientApi/saveVaccination?";
        saveProcedure = baseUrl + "doctorsClientApi/saveProcedure?";
        saveHospitalization = baseUrl + "patientsClientApi/saveHospitalization?";
        saveGeneralPhrItem = baseUrl + "patientsClientApi/saveGeneralPhrItem?";
        saveAllergy = baseUrl + "doctorsClientApi/saveAllergy?";
        saveSocialHistory = baseUrl + "patientsClientApi/saveSocialHistory?";
        deletePhrItem = baseUrl + "doctorsClientApi/deletePHRItem?";
        deleteMonitorTrackerEntry = baseUrl + "monitorClientApi/deleteTrackerEntry?";
        // Unlike the surrounding endpoints, this one has no trailing '?'.
        addDeviceForUserWithUuid = baseUrl + "doctorsClientApi/addDeviceForUserWithUUID";
        adminConfirmAppointment = baseUrl + "adminServicesClientApi/adminConfirmAppointment?";
        rejectAppointment = baseUrl + "adminServicesClientApi/rejectAppointment?";
        rescheduleAppointment = baseUrl + "adminServicesClientApi/rescheduleAppointment?";
        adminMakeNoShowAppointment = baseUrl + "adminServicesClientApi/adminMakeNoShowAppointment?";
        getDoctorVideoConsultationSession = baseUrl + "videoConsultationClientApi/getDoctorVideoConsultationSession?";
        signout = baseUrl + "auth/signout?";
        savePrescription = baseUrl + "doctorsClientApi/savePrescription?";
        getPhrItemAttachment = baseUrl + "doctorsClientApi/getPHRItemAttachment?";
        addTrackerEntry = baseUrl + "doctorsClientApi/addTrackerEntry?";
        updateTrackerEntry = baseUrl + "doctorsClientApi/updateTrackerEntry?";
        addDailyLogsByAdmin = baseUrl + "dailyLogsClientApi/addDailyLogsByAdmin?";
        saveMedicalTest = baseUrl + "doctorsClientApi/saveMedicalTest?";
        // Sits directly under baseUrl, with no client-API segment. setUnitSettingsUsingTokenV2 is
        // later given the identical string.
        setUnitSettingsUsingToken = baseUrl + "setUnitSettingsUsingToken?";
        getTrackerEntry = baseUrl + "doctorsClientApi/getTrackerEntry?";
        reviewTrackerEntriesForPatient = baseUrl + "doctorsClientApi/reviewTrackerEntriesForPatient?";
        getTrackerEntryStreams = baseUrl + "doctorsClientApi/getTrackerEntryStreams?";
        getTrackerEntries = baseUrl + "doctorsClientApi/getTrackerEntries?";
        downloadDicomImageForFrame = baseUrl + "doctorsClientApi/downloadDicomImageForFrame?";
        getOrganizationInfo = baseUrl + "doctorsClientApi/getOrganizationInfo?";
        // Holds the same string that resendVerificationCode is given further down.
        resendRegistrationCode = baseUrl + "registration/resendVerificationCode?";
        saveContactInfoForUser = baseUrl + "registration/saveContactInfoForUser?";
        getAllMonitoredPackagesForOrganization = baseUrl + "carePackageClientApi/getAllMonitoredPackagesForOrganization?";
        getMonitoredPatientsForPackage = baseUrl + "carePackageClientApi/getMonitoredPatientsForPackage?";
        getMonitoredPackageDetails = baseUrl + "carePackageClientApi/getMonitoredPackageDetails?";
        getMonitoredPackageTeam = baseUrl + "carePackageClientApi/getMonitoredPackageTeam?";
        addSubscriptionForPatient = baseUrl + "carePackageClientApi/addSubscriptionForpatient?";
        getBillingList = baseUrl + "billingClientApi/getBillingList?";
        // This billing endpoint is on baseUrl under billingClientApi. It is a separate target from
        // addPatientBilling, which is built on ccApiUrl.
        addPatientBillingV2 = baseUrl + "billingClientApi/addPatientBilling?";
        reviewTrackerEntriesForPatientAlt = baseUrl + "doctorsClientApi/reviewTrackerEntriesForPatient?";
        addDayNote = baseUrl + "monitorClientApi/addDayNote?";
        saveProfilePatientByAdmin = baseUrl + "doctorsClientApi/saveProfilePatientByAdmin?";
        saveContact = baseUrl + "doctorsClientApi/saveContact?";
        saveEmergencyNumber = baseUrl + "doctorsClientApi/saveEmergencyNumber?";
        saveMedicalInsurance = baseUrl + "doctorsClientApi/saveMedicalInsurence?";
        deleteInsuranceItem = baseUrl + "doctorsClientApi/deleteInsuranceItem?";
        forgotPassword = baseUrl + "userClientApi/forgotPassword?";
        getAppointmentDetails = baseUrl + "adminServicesClientApi/getAppointmentDetails?";
        listAllAppointments = baseUrl + "adminServicesClientApi/listAllAppointments?";
        createAccount = baseUrl + "registration/createAccount?";
        validateVerificationCodeV2 = baseUrl + "registration/validateVerificationCodeV2?";
        checkUserValidity = baseUrl + "registration/checkUserValidity";
        checkUsernameAvailability = baseUrl + "registration/checkUsernameAvailability";
        validateDomainUrl = baseUrl + "registration/validateDomainUrl?";
        resendVerificationCode = baseUrl + "registration/resendVerificationCode?";
        checkDomainNameAvailability = baseUrl + "registration/checkDomainNameAvailability";
        getQuestionDetailsByAdmin = baseUrl + "questionClientApi/getQuestionDetailsByAdmin?";
        // Ends in '/' so a path segment can follow. logConsultationSummaryPdfLink, assigned
        // further down, is the same path without that slash.
        logConsultationSummaryPdfLinkPath = baseUrl + "logConsultationClientApi/logConsultationSummaryPdfLink/";
        saveVideoConfiguration = baseUrl + "videoConsultationClientApi/saveVideoConfiguration?";
        getQuestionSettings = baseUrl + "questionClientApi/getQuestionSettings?";
        // Built on ccApiUrl with the c/api/v1 prefix, the prefix that doctorValidationUrl uses on
        // ccApiUrlAlt. It therefore follows the ccServer argument, not bServer.
        textConsultationPath = ccApiUrl + "c/api/v1/serviceOffering/textConsultation/";
        getUnitSettingsUsingToken = baseUrl + "getUnitSettingsUsingToken?";
        getOrganizationConfiguration = baseUrl + "settingsClientApi/getOrganizationConfiguration?";
        getOrganizationForUser = baseUrl + "userClientApi/getOrganizationForUser?";
        getClinicConsultationSettings = baseUrl + "clinicConsultationSettingsClientApi/getClinicConsultationSettings?";
        saveClinicSettings = baseUrl + "clinicConsultationSettingsClientApi/saveClinicSettings?";
        savePracticeLocation = baseUrl + "clinicConsultationSettingsClientApi/savePracticeLocation?";
        getConsultations = baseUrl + "doctorsClientApi/getConsultations?";
        editReviewNote = baseUrl + "logConsultationClientApi/editReviewNote?";
        logConsultationSummaryPdfLink = baseUrl + "logConsultationClientApi/logConsultationSummaryPdfLink";
        getLogConsultationSummary = baseUrl + "logConsultationClientApi/getLogConsultationSummary?";
        getLogConsultationsList = baseUrl + "logConsultationClientApi/getLogConsultationsList?";
        getAppointmentsForSpecifiedDay = baseUrl + "logConsultationClientApi/getAppointmentsForTheSpecifiedDay?";
        saveGoals = baseUrl + "doctorsClientApi/saveGoals?";
        concludeLogConsultationSession = baseUrl + "logConsultationClientApi/concludeLogConsultationSession?";
        sendPaymentReminder = baseUrl + "questionClientApi/sendPaymentReminder?";
        sendOverDueReminderToDoctorFromAdmin = baseUrl + "questionClientApi/sendOverDueReminderToDoctorFromAdmin?";
        sendExpectingReplayReminderToPatient = baseUrl + "questionClientApi/sendExpectingReplayReminderToPatient?";
        assignQuestion = baseUrl + "questionClientApi/assignQuestion?";
        addAnswer = baseUrl + "questionClientApi/addAnswer?";
        saveQuestionSettings = baseUrl + "questionClientApi/saveQuestionSettings?";
        saveOrganizationConfiguration = baseUrl + "settingsClientApi/saveOrganizationConfiguration?";
        getHealthJournalSettings = baseUrl + "dailyLogsClientApi/getHealthJournalSettings?";
        updateHealthJournalSettings = baseUrl + "dailyLogsClientApi/updateHealthJournalSettings?";
        filterQuestion = baseUrl + "questionClientApi/filterQuestion?";
        ignoreQuestion = baseUrl + "questionClientApi/ignoreQuestion?";
        getAllDoctorsOfOrganization = baseUrl + "employeeClientApi/getAllDoctorsOfOrganization?";
        // Two employee searches on ccApiUrl: the plain one takes a query string, while the
        // administration one under i-api/v1.0 has no trailing '?'.
        employeeSearch = ccApiUrl + "employee/search?";
        adminEmployeeSearch = ccApiUrl + "i-api/v1.0/administration/employee/search?";
        // Ends in 'emailId=', so the address to check is appended directly as the parameter value.
        isEmailValid = baseUrl + "isEmailValid?emailId=";
        getUserInfo = baseUrl + "userClientApi/getUserInfo";
        getContactForUser = baseUrl + "userClientApi/getContactForUser?";
        changeEmail = baseUrl + "userClientApi/changeEmail";
        changeEmailWithPassword = baseUrl + "userClientApi/changeEmailWithPassword";
        changeOrganizationName = baseUrl + "doctorsClientApi/changeOrganizationName";
        changePhone = baseUrl + "userClientApi/changePhone";
        updatePasswordUsingToken = baseUrl + "auth/updatePasswordUsingToken";
        updatePasswordUsingTokenV3 = baseUrl + "auth/updatePasswordUsingTokenV3";
        register = baseUrl + "userClientApi/register";
        verifyPhone = baseUrl + "userClientApi/verifyPhone";
        resendVerifyPhoneOtp = baseUrl + "userClientApi/resendVerifyPhoneOTP?";
        mergeWithExistingUser = baseUrl + "userClientApi/mergeWithExistingUser";
        startAsFreshUser = baseUrl + "userClientApi/startAsFreshUser";
        // The five video-session URLs end in 'appointmentId=', so each needs only the appointment
        // id appended.
        endVideoSession = baseUrl + "videoConsultationClientApi/endVideoSession?appointmentId=";
        isVideoSessionEnded = baseUrl + "videoConsultationClientApi/isVideoSessionEnded?appointmentId=";
        liveVideoSession = baseUrl + "videoConsultationClientApi/liveVideoSession?appointmentId=";
        startVideoSession = baseUrl + "videoConsultationClientApi/startVideoSession?appointmentId=";
        alertRemoteParty = baseUrl + "videoConsultationClientApi/alertRemoteParty?appointmentId=";
        getCombinedListOfPostsAndTips = baseUrl + "healthNetworkClientApi/getCombinedListOfPostsAndTips?";
        listCalendarViewForAdmin = baseUrl + "appointmentClientApi/listCalendarViewForAdmin?";
        getPatientsByName = baseUrl + "doctorsClientApi/getPatientsByName?";
        setUnitSettingsUsingTokenV2 = baseUrl + "setUnitSettingsUsingToken?";
        getQuestionAttachment = baseUrl + "questionClientApi/getQuestionAttachment?";
        getOrganizationsList = baseUrl + "patients/getOrganizationsList?";
        getDetailsForOrgAppointmentView = baseUrl + "appointmentClientApi/getDetailsForOrgAppointmentView?";
        getConsultationsListForDoctor = baseUrl + "appointmentClientApi/getConsultationsListForDoctor?";
        // These timeline and list URLs use healthUrl, which configureUrls never changes. Their
        // host therefore stays the resource value even when bServer points elsewhere.
        getTimelineWithCount = healthUrl + "getTimelineWithCount/";
        getUserTimelineWithCount = healthUrl + "getUserTimelineWithCount/";
        getFollowingList = healthUrl + "getFollowingList/";
        getRecommendedList = healthUrl + "getRecommendedList/";
        getFollowersList = healthUrl + "getFollowersList/";
        commentsOnItem = baseUrl + "streams/commentsOnItem";
        getUserTimelineItemWithProfile = healthUrl + "getUserTimelineItemWithProfile/";
        getProfileInfo = baseUrl + "patientsClientApi/getProfileInfo?";
        // agreeItem, unagreeItem and viewItem end in '/?', while shareItem and the streams
        // endpoints end in plain '?'.
        agreeItem = baseUrl + "healthNetworkClientApi/agreeItem/?";
        unagreeItem = baseUrl + "healthNetworkClientApi/unagreeItem/?";
        viewItem = baseUrl + "healthNetworkClientApi/viewItem/?";
        shareItem = baseUrl + "healthNetworkClientApi/shareItem?";
        followNode = baseUrl + "streams/followNode?";
        unFollowNode = baseUrl + "streams/unFollowNode?";
        recommendNode = baseUrl + "streams/recommendNode?";
        getCommentsOnItem = healthUrl + "getCommentsOnItem/";
        addDeviceForDoctor = baseUrl + "doctorsClientApi/addDeviceForDoctor";
        getAllTrackables = baseUrl + "monitorClientApi/getAllTrackables?";
        getTrackers = baseUrl + "monitorClientApi/getTrackers?";
        getEntriesForTrackable = baseUrl + "monitorClientApi/getEntriesForTrackable?";
        // Ends in 'token=', so the token value is appended last.
        getPatientDashboard = baseUrl + "monitorClientApi/getPatientDashboard?token=";
        getMonitorTrackerEntries = baseUrl + "monitorClientApi/getTrackerEntries?";
        addMonitorTrackerEntry = baseUrl + "monitorClientApi/addTrackerEntry?";
        updateMonitorTrackerEntry = baseUrl + "monitorClientApi/updateTrackerEntry?";
        deleteTrackerEntryForMonitor = baseUrl + "monitorClientApi/deleteTrackerEntry?";
        setDefaultTrackers = baseUrl + "monitorClientApi/setDefaultTrackers?";
        // Ends in 'trackableId=', so the id of the trackable to graph is appended last.
        getTrackerEntriesForGraph = baseUrl + "monitorClientApi/getTrackerEntriesForGraphUsingTrackable?trackableId=";
        getTrackerDetails = baseUrl + "monitorClientApi/getTrackerDetails?";
        getAllHealthCondition = baseUrl + "patients/getAllHealthCondition?";
        getCountries = baseUrl + "patients/getCountries?";
        getStatesInCountry = baseUrl + "patients/getStatesInCountry?";
        getCitiesInState = baseUrl + "patients/getCitiesInState?";
        getPhrItemEntryAttachment = baseUrl + "patients/getPHRItemEntryAttachment?";
        saveAvatar = baseUrl + "patients/saveAvatar?";
        clearUserUnreadCount = baseUrl + "patients/clearUserUnreadCount?";
        getTrackerTemplate = baseUrl + "clientApi/getTrackerTemplate?";
        getPaymentSettings = baseUrl + "paymentSettingsClientAPI/getPaymentSettings?";
        savePaymentSettings = baseUrl + "paymentSettingsClientAPI/savePaymentSettings?";
        getSupportedCurrencyList = baseUrl + "doctorsClientApi/getSupportedCurrencyList?";

        // Read through AppController.getContext(), not AppController.instance, on every call. The
        // chained assignment gives helpBaseUrlAlt the same value. It has to come before the help
        // links below, because each of them starts with helpBaseUrl.
        helpBaseUrlAlt = helpBaseUrl = AppController.getContext().getResources().getString(R.string.HELP_BASE_URL);
        helpAddingPatients = helpBaseUrl + "adding-patients-to-your-patient-database/";
        helpConfirmingAppointments = helpBaseUrl + "confirming-and-rescheduling-patient-appointments/";
        helpPaperRecordsOnline = helpBaseUrl + "maintain-paper-based-patient-health-records-online/";
        helpMonitoringSetup = helpBaseUrl + "how-do-i-set-up-monitoring-for-my-patients/";
        helpQuestionService = helpBaseUrl + "setting-up-question-service/";
        helpManagingPhr = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        helpRemoteMonitoringSupport = helpBaseUrl + "how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
        helpManagingPhrAlt = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        helpManagingPhrAlt2 = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        helpPaperRecordsOnlineAlt = helpBaseUrl + "maintain-paper-based-patient-health-records-online/";
        helpOnlinePaymentSettings = helpBaseUrl + "update-online-payment-settings/";
        helpRemoteMonitoringPatients = helpBaseUrl + "managing-remote-monitoring-patients/";
        helpRemoteMonitoringPatientsAlt = helpBaseUrl + "managing-remote-monitoring-patients/";
        helpRemoteMonitoringPatientsAlt2 = helpBaseUrl + "managing-remote-monitoring-patients/";
        helpRemoteSupportAlt = helpBaseUrl + "how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
        helpRemoteSupportAlt2 = helpBaseUrl + "how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
        helpRemoteSupportAlt3 = helpBaseUrl + "how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
        helpRemoteSupportAlt4 = helpBaseUrl + "how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
        helpConsultationCharges = helpBaseUrl + "setting-up-consultation-charges-online/";
        helpManagingPhrB = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        helpManagingPhrC = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        helpManagingPhrD = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        helpManagingPhrE = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        helpManagingPhrF = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        helpManagingPhrG = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        helpManagingPhrH = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        helpManagingPhrI = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        helpManagingPhrJ = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        helpManagingPhrK = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        helpManagingPhrL = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        helpManagingPhrM = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        helpManagingPhrN = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        helpManagingPhrO = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        helpManagingPhrP = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        helpManagingPhrQ = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        helpManagingPhrR = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        helpRemoteSupportE = helpBaseUrl + "how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
        helpRemoteSupportF = helpBaseUrl + "how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
        helpPaperRecordsOnlineB = helpBaseUrl + "maintain-paper-based-patient-health-records-online/";
        helpPatientCategory = helpBaseUrl + "patient-category-management/";
        helpPatientCategoryB = helpBaseUrl + "patient-category-management/";
        helpPatientCategoryC = helpBaseUrl + "patient-category-management/";
        helpAddingPatientsB = helpBaseUrl + "adding-patients-to-your-patient-database/";
        helpVirtualPractice = helpBaseUrl + "what-is-the-virtual-practice/";
        helpCreatingCategories = helpBaseUrl + "creating-patient-categories/";
        helpAcceptBookings = helpBaseUrl + "setting-up-to-accept-appointment-bookings-online/";
        helpVirtualPaymentSettings = helpBaseUrl + "setup-virtual-practice-online-payment-settings/";
        helpPrescriptionsBilling = helpBaseUrl + "setting-up-prescriptions-and-billing-service/";
        helpFrequentMedications = helpBaseUrl + "setting-frequently-prescribed-medications/";
        helpRemoteMonitoringSetup = helpBaseUrl + "setting-up-your-virtual-practice-for-remote-monitoring/";
        helpRemoteMonitoringSetupB = helpBaseUrl + "setting-up-your-virtual-practice-for-remote-monitoring/";
        helpRemoteMonitoringSetupC = helpBaseUrl + "setting-up-your-virtual-practice-for-remote-monitoring/";
        helpRemoteMonitoringSetupD = helpBaseUrl + "setting-up-your-virtual-practice-for-remote-monitoring/";
        helpChronicCareTeams = helpBaseUrl + "chronic-care-with-remote-monitoring-teams/";
        // The same page as helpVirtualPaymentSettings, plus a '#india-based-health-providers'
        // fragment that makes a browser open that section of the page.
        helpPaymentSettingsIndia = helpBaseUrl + "setup-virtual-practice-online-payment-settings/#india-based-health-providers";
        helpVirtualPaymentSettingsB = helpBaseUrl + "setup-virtual-practice-online-payment-settings/";

        // These mostly use ccApiUrl, while hpTermsUrl and medicalConditionsIcd11 use
        // operationsUrl, so they follow the ccServer and operationsServer arguments rather than
        // bServer.
        ccEmployeePath = ccApiUrl + "employee/";
        ccBranchListByOrganization = ccApiUrl + "branch/listByOrganization/";
        ccMetaData = ccApiUrl + "metaData/";
        ccAvailableSlots = ccApiUrl + "appointments/getAvailableSlots?";
        addAppointment = baseUrl + "adminServicesClientApi/addAppointment?";
        chargeConsultation = baseUrl + "adminServicesClientApi/chargeConsultation";
        ccPatientSearch = ccApiUrl + "patient/search?";
        orgMedicationList = baseUrl + "doctorsClientApi/getOrgnizationMedicationList?";
        // Notification endpoints under api/v4/inapp. markNotificationRead ends in '/' so the id of
        // one notification can follow, whereas read/all, unreadCount and the list URL are used
        // whole.
        inAppNotification = ccApiUrl + "api/v4/inapp/notification";
        markNotificationRead = ccApiUrl + "api/v4/inapp/notification/read/";
        markAllNotificationsRead = ccApiUrl + "api/v4/inapp/notification/read/all";
        unreadNotificationCount = ccApiUrl + "api/v4/inapp/notification/unreadCount";
        hpTermsUrl = operationsUrl + "app/user/hpTerms/";
        relatedUser = ccApiUrl + "api/relatedUser/";
        labTest = ccApiUrl + "api/medical/lab/test";
        labList = ccApiUrl + "api/medical/lab/list?";
        labOrderList = ccApiUrl + "api/medical/lab/order/list?";
        // Must stay before labOrderHelpPath. If the two lines were swapped, the first call would
        // make labOrderHelpPath "nulllaborder", because helpPathPrefix would still be null.
        helpPathPrefix = "/app/help/";
        labOrderHelpPath = helpPathPrefix + "laborder";
        httpsPrefix = "https://";
        textConsultationSettingsPath = "/secure/providerweb/settings/text_consultation";
        patientV4Search = ccApiUrl + "patient/v4/search";
        // Already carries its query parameter component=ANY, so the string is used as it stands.
        appFeatureList = ccApiUrl + "api/appFeature/vp/list?component=ANY";
        allTrackersForPatient = baseUrl + "monitorClientApi/getAllTrackersForPatient?";
        // String.replace removes every occurrence of 'api/' from ccApiUrl before the i-api path is
        // added. For example, "R/api/" becomes "R/i-api/v1.0/blog/list/". A root without 'api/'
        // gets the path appended unchanged.
        blogListUrl = ccApiUrl.replace("api/", "") + "i-api/v1.0/blog/list/";
        blogUrl = ccApiUrl.replace("api/", "") + "i-api/v1.0/blog/";
        // The two-factor steps share the i-api/v1.0/auth/2fa prefix on ccApiUrl, added without the
        // 'api/' stripping that the blog links use.
        twoFaQrCode = ccApiUrl + "i-api/v1.0/auth/2fa/qrcode";
        twoFaValidate = ccApiUrl + "i-api/v1.0/auth/2fa/validate";
        twoFaAccountReset = ccApiUrl + "i-api/v1.0/auth/2fa/account/reset";
        twoFaResetApprove = ccApiUrl + "i-api/v1.0/auth/2fa/reset/approve";
        phoneCodeList = baseUrl + "clientApi/getPhoneCodeList";
        myBillPdfLink = baseUrl + "billingClientApi/myBillPdfLink/";
        // Administration, rating and record endpoints under i-api on ccApiUrl. Those ending in '/'
        // take an identifier appended as the last path segment.
        adminPatientPath = ccApiUrl + "i-api/v1.0/administration/patient/";
        branchListByEmployee = ccApiUrl + "i-api/v1.0/administration/branch/listBy/employee/";
        branchListByOrganizationAdmin = ccApiUrl + "i-api/v1.0/administration/branch/listByOrganization/";
        ratingsCustomer = ccApiUrl + "i-api/v1.0/employeeInteraction/ratings/customer/";
        ratingRequestOrganization = ccApiUrl + "i-api/v1.0/employeeInteraction/rating/request/organization";
        ratingRequest = ccApiUrl + "i-api/v1.0/employeeInteraction/rating/request";
        ratingDetails = ccApiUrl + "i-api/v1.0/employeeInteraction/rating/details/";
        clientOrganizationList = ccApiUrl + "/i-api/v1.0/administration/clientOrganization/list/";
        patientRecord = ccApiUrl + "i-api/v1.0/patient/record/";
        ratingRequestRetry = ccApiUrl + "i-api/v1.0/employeeInteraction/rating/request/retry/";
        patientRegistrationSettings = ccApiUrl + "i-api/v1.0/administration/patient/registration/settings/organization/";
        // Ends in 'term=', so the search text is appended as the value. It sits on operationsUrl,
        // not ccApiUrl.
        medicalConditionsIcd11 = operationsUrl + "n-api/v1/organization/getMedicalConditionsICD11?term=";
        s3Upload = ccApiUrl + "resource/s3/upload ";
        addPatient = ccApiUrl + "i-api/v1.1/administration/addPatient";
        // A server-relative path that has no root prefix and ends in 'organizationId=', so the
        // organization id is appended and a host must be supplied separately.
        businessContactPath = "/i-api/home/v1/pp-settings/business-contact?organizationId=";
        addPatientBilling = ccApiUrl + "i-api/v1.0/billing/addPatientBilling";
        updatePatientBilling = ccApiUrl + "i-api/v1.0/billing/updatePatientBilling";
        // This billing lookup is on version v2.0 of the i-api path, while its neighbouring billing
        // endpoints use v1.0. It ends in '/' for an identifier.
        getPatientBilling = ccApiUrl + "i-api/v2.0/billing/getPatientBilling/";
        resendPatientBillInvoice = ccApiUrl + "i-api/v1.0/billing/resendPatientBillInvoice";
        myBillPdfLink = baseUrl + "billingClientApi/myBillPdfLink/";
        patientBillingReport = ccApiUrl + "i-api/v1.0/reports/patient/billing";
        branchListByEmployeeV2 = ccApiUrl + "i-api/v2.0/administration/branch/listBy/employee/";
        // A relative path ending in 'orgUUID=', so it is independent of the configured roots and
        // needs the organization UUID appended.
        questionnaireWebviewPath = "/e/questionnaire/webview?orgUUID=";
        stopMedication = ccApiUrl + "i-api/v1.0/clinical/medication/stop/";
        oauthAuthorities = ccApiUrl + "i-api/v1.0/oauth/authorities?";
        auditLog = ccApiUrl + "i-api/v1.0/auditLog/";
        // A relative path that fixes mode, embedded and os in its query and ends in 'token=', so
        // only the token value is added at the end.
        noteWebviewPath = "/e/note/webview?mode=mobile-view&embedded=1&os=android&token=";
    }
}
