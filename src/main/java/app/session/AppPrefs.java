/*
 * Keeps the app's session and screen-filter state as key/value entries in the private
 * SharedPreferences file CONTINUOUSCARE, through static getter/setter pairs that open the file by
 * name on each call and commit every write synchronously with commit(). Most values are strings; a
 * few are booleans, one a long and one an int, and a getter must read a key with the same type its
 * setter wrote. Getters fall back to per-key defaults, some fixed and some computed from the clock
 * or a string resource at read time, and many return a separate value for a null context while the
 * rest require a non-null one. saveOrganizationInfo turns the stored organization JSON into an
 * OrganizationSession for Analytics, clearSavedFilters returns the list filters to their unset
 * values, and applyMetaData copies part of the stored metadata under another key.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.home.model.OrganizationInfo.EmployeeUser;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.home.model.OrganizationInfo.Organization;
import com.privonex.health.hp.home.model.OrganizationInfo.UserInfo;

import java.io.IOException;

import org.joda.time.DateTime;

import app.config.AppCallback;
import com.privonex.health.hp.managers.analytics.Analytics;

/**
 * This is session item reading/writing class
 */
public final class AppPrefs implements AppCallback {
    /**
     * This method is to set organization information like organiation name,isAdmin or another session information
     *
     * @param json    that is information of organization detail in Json format.
     * @param context current context in which it is called.
     */
    public static void saveOrganizationInfo(String json, Context context) {
        // The JSON is committed before anything is parsed because the code below reads it back
        // from preferences instead of using the parameter. commit() writes synchronously, so the
        // read that follows sees the new value. Android treats a null value passed to putString as
        // a removal, so a null json leaves the key unset and the read below gets the empty
        // default.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("SETORGANIZATIONINFO", json).commit();
        // Stays null when nothing usable is stored, and that null is what Analytics receives at
        // the end. A whitespace-only string such as "  " takes the same path because of the trim
        // check below.
        OrganizationSession organizationSession = null;
        String organizationPref = getOrganizationInfoJson(context);
        if (organizationPref != null && !organizationPref.trim().isEmpty()) {
            organizationSession = new OrganizationSession();
            // If fromJson throws IOException the catch discards it and a session is still passed
            // on with every field left at its default. userId is assigned only after a successful
            // parse, so on that path it is unset too.
            try {
                // The stored JSON is read a second time here rather than reusing organizationPref;
                // both reads return the same committed value, so the result is the same.
                GetOrganizationInfo getOrganizationInfo = AppController.getInstance().fromJson(getOrganizationInfoJson(context), GetOrganizationInfo.class);
                // USER_ID must already be stored before this save if the session is to carry a
                // user id; saving the organization JSON first and the user id afterwards leaves ""
                // here.
                organizationSession.userId = getUserId(context);
                // A null parse result still yields a non-null session that holds only the userId
                // read from USER_ID.
                if (getOrganizationInfo != null) {
                    organizationSession.isAdmin = getOrganizationInfo.getIsAdmin();
                    organizationSession.isDoc = getOrganizationInfo.getIsDoc();
                    organizationSession.isHPAssistant = getOrganizationInfo.getIsHPAssistant();
                    // Each nested object is null-checked on its own, so JSON with an organization
                    // but no user fills organizationId, organizationName and isTestVP while
                    // phoneNumber and emailId keep their defaults.
                    UserInfo userInfo = getOrganizationInfo.getUser();
                    if (userInfo != null) {
                        organizationSession.phoneNumber = userInfo.getSmsPhone();
                        organizationSession.emailId = userInfo.getEmail();
                    }
                    Organization organization = getOrganizationInfo.getOrganization();
                    if(organization!=null){
                        organizationSession.organizationId = organization.getId();
                        organizationSession.organizationName = organization.getName();
                        organizationSession.isTestVP = organization.getIsTestVP();
                    }
                    // nameString is taken from the employee user block only; a JSON without it
                    // leaves the name unset even when user and organization are present.
                    EmployeeUser employeeUser = getOrganizationInfo.getEmployeeUser();
                    if (employeeUser != null) {
                        organizationSession.nameString = employeeUser.getName();
                    }
                }
            } catch (IOException ignored) {
            }
        }
        // Reached on the empty-JSON, failed-parse and successful paths alike, so Analytics is
        // handed the null session when nothing was stored and a partly filled one when parsing
        // failed.
        Analytics.setOrganizationSession(organizationSession);
    }

    /**
     * this method is to  store notification json string in shared prefience
     *
     * @param json    jsonString of notification json
     * @param context current context in which it is called
     */
    public static void setNotificationJson(String json, Context context) {
        // Overwrites the whole notification JSON; nothing is merged with the earlier value, so a
        // caller must pass every count it wants kept.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("NOTIFICATION_JSON", json).commit();
    }

    /**
     * to get notification information
     *
     * @param context current context in which it is called
     * @return JSON String
     */
    public static String getNotificationJson(Context context) {
        // Unlike most getters this returns a non-empty fallback: a linkToContext object for the
        // notification module with every count at zero, so a caller can parse the result before
        // anything was ever stored. There is no null guard, so a null context throws
        // NullPointerException.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("NOTIFICATION_JSON", "{\"linkToContext\":{\"module\":\"notification\",\"newPatient\":0,\"unreviwedCount\":0,\"totalPatientNotification\":0,\"pendingQuestionsCount\":0,\"totalAppointment\":0,\"videoAppointment\":0,\"inpersonAppointment\":0}}");
    }

    /**
     * To get Organization information
     *
     * @param context current context in which it is called
     * @return JSON String
     */
    public static String getOrganizationInfoJson(Context context) {
        // A null context returns "", the same as an unset key, so a caller cannot tell the two
        // cases apart from the result.
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("SETORGANIZATIONINFO", "");
    }

    /**
     * to get organization id
     *
     * @param context current context in which it is called
     * @return a String value which id organization id
     */
    public static String getOrganisationId(Context context) {
        if (context == null) {
            return "";
        }
        // ORGANISATION_ID is a key of its own, apart from the organization id inside
        // SETORGANIZATIONINFO; saveOrganizationInfo does not write it and neither setter updates
        // the other.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("ORGANISATION_ID", "");
    }

    /**
     * To set Organization ID
     *
     * @param organisationId an String value which is organiation id
     * @param context        current context in which it is called
     */
    public static void setOrganisationId(String organisationId, Context context) {
        // Requires a non-null context; only the getter above has a null guard.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("ORGANISATION_ID", organisationId).commit();
    }

    /**
     * to get unit settings of user.
     *
     * @param context current context in which it is called
     * @return a String value which is the stored unit settings
     */
    public static String getUserUnitSettings(Context context) {
        // Returns "" when unset and has no null guard, so a null context throws
        // NullPointerException.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("USERUNITSETTINGS", "");
    }

    /**
     * to set user unit settings
     *
     * @param userUnitSettings a String value which is the unit settings
     * @param context          current context in which it is called
     */
    public static void setUserUnitSettings(String userUnitSettings, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("USERUNITSETTINGS", userUnitSettings).commit();
    }

    /**
     * to get user id
     *
     * @param context current context in which it is called
     * @return a String value which is userId
     */
    public static String getUserId(Context context) {
        // Read by saveOrganizationInfo when it builds the session, so this key should be written
        // before the organization JSON is saved.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("USER_ID", "");
    }

    /**
     * to set user id
     *
     * @param userId  a String value which is assign to UserId
     * @param context current context in which it is called
     */
    public static void setUserId(String userId, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("USER_ID", userId).commit();
    }

    /**
     * Generic read of any string key in the same file. Unset keys give "", not the per-key
     * defaults the named getters use, so reading FILTER_DATE_YEAR here gives "" where
     * getFilterDateYear gives "-1". A key holding a non-string value makes getString throw
     * ClassCastException.
     */
    public static String getPrefValue(Context context, String constant) {
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString(constant, "");
    }

    /**
     * Argument order is value, context, key, unlike getPrefValue which takes context then key.
     * Swapping value and key still compiles because both are strings, and the value would then
     * land under the wrong key.
     */
    public static void setPrefValue(String value, Context context, String constant) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString(constant, value).commit();
    }

    /**
     * to get user selected filter
     *
     * @param context current context in which it is called
     * @return a String filter value
     */
    public static String getFilterDateYear(Context context) {
        // "-1" stands for no year chosen, and clearSavedFilters writes the same "-1" back, so a
        // reset filter and a never-set one read alike.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("FILTER_DATE_YEAR", "-1");
    }

    /**
     * to set user selected filter
     *
     * @param filter  a String filter
     * @param context context in which it is called
     */
    public static void setFilterDateYear(String filter, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("FILTER_DATE_YEAR", filter).commit();
    }

    /**
     * to get user selected month filter
     *
     * @param context current context in which it is called
     * @return a String value which is selected month filter
     */
    public static String getFilterDateMonth(Context context) {
        // Same "-1" convention as the year filter; the two are stored and reset separately, so one
        // can be set while the other is not.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("FILTER_DATE_MONTH", "-1");
    }

    /**
     * to set month filter
     *
     * @param filter  a String value which is selected month filter
     * @param context current context in which it is called
     */
    public static void setFilterDateMonth(String filter, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("FILTER_DATE_MONTH", filter).commit();
    }

    /**
     * to get userNodeId
     *
     * @param context current context in which it is called
     * @return a String value which is the stored user node id
     */
    public static String getUserNodeId(Context context) {
        // No null guard; unset reads "".
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("USERNODEID", "");
    }

    /**
     * to set userNodeId
     *
     * @param userNodeId a String value which is the user node id
     * @param context    current context in which it is called
     */
    public static void setUserNodeId(String userNodeId, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("USERNODEID", userNodeId).commit();
    }

    /**
     * returns the stored remember-session flag, false if not set.
     *
     * @param context current context in which it is called
     * @return boolean value for session info
     */
    public static boolean isAppRememberSession(Context context) {
        // Stored as a boolean, so it must be written through the boolean setter below; a string
        // under APP_REMEMBER_SESSION would make getBoolean throw ClassCastException.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean("APP_REMEMBER_SESSION", false);
    }

    /**
     * to set the remember-session flag
     *
     * @param isAppRememberSession a boolean value is set for session status for app
     * @param context        current context in which it is called
     */
    public static void setAppRememberSession(Boolean isAppRememberSession, Context context) {
        // The boxed Boolean is unboxed when passed to putBoolean, so a null argument throws
        // NullPointerException before anything is written.
        SharedPreferences.Editor prefsWriter = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        prefsWriter.putBoolean("APP_REMEMBER_SESSION", isAppRememberSession);
        prefsWriter.commit();
    }

    /**
     * to set app remember
     *
     * @param isAppRemember an boolean value is set for remember app or not
     * @param context       current context in which it is called
     */
    public static void setAppRemember(boolean isAppRemember, Context context) {
        // APP_REMEMBER is a separate key from APP_REMEMBER_SESSION; writing one leaves the other
        // as it was.
        SharedPreferences.Editor prefsWriter = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        prefsWriter.putBoolean("APP_REMEMBER", isAppRemember);
        prefsWriter.commit();
    }

    /**
     * to set Base url for app
     *
     * @param appBaseUrl is base url to store.
     * @param context    current context in which it is called
     */
    public static void setAppBaseUrl(String appBaseUrl, Context context) {
        // Stored exactly as passed; no format check or trailing-slash handling happens here, and
        // the same holds for the CC and operations URL setters below.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("APP_BASE_URL", appBaseUrl).commit();
    }

    /**
     * to set the CC url for app
     *
     * @param appCcUrl CC url to store
     * @param context current context in which it is called
     */
    public static void setAppCcUrl(String appCcUrl, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("APP_CC_URL", appCcUrl).commit();
    }

    /**
     * to set the operations url for app
     *
     * @param appOperationsUrl operations url to store
     * @param context current context in which it is called
     */
    public static void setAppOperationsUrl(String appOperationsUrl, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("APP_OPERATIONS_URL", appOperationsUrl).commit();
    }

    /**
     * to get app metadata
     *
     * @param context current context in which it is called
     * @return metadata string
     */
    public static String getMetadata(Context context) {
        // The null guard returns "", which applyMetaData then fails to parse, so with a null
        // context that method writes nothing.
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("METADATA", "");
    }

    /**
     * to get current logged in employee details
     * @param context current context in which it is called
     * @return a String value which is EmployeeDetails info
     */
    public static String getEmployeeDetails(Context context) {
        // Returns whatever setEmployeeDetails last wrote, or "" when unset; no null guard.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("EMPLOYEE_DETAILS", "");
    }

    /**
     * to set employee uuid
     * @param employee_uuid  an string which is Employee id
     * @param context  current context in which it is called
     */
    public static void setEmployeeUuid(String employee_uuid, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("EMPLOYEEUUID", employee_uuid).commit();

    }
    /**
     * to get employee uuid
     *
     * @param context current context in which it is called
     * @return the stored employee uuid
     */
    public static String getEmployeeUuid(Context context) {
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("EMPLOYEE_UUID", "");
    }

    /**
     * to set organization uuid
     *
     * @param metadata organization uuid to store
     * @param context current context in which it is called
     */
    public static void setOrganizationUuid(String metadata, Context context) {
        // The parameter named metadata carries the organization uuid; it goes under
        // ORGANIZATION_UUID and is unrelated to the METADATA key that getMetadata reads.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("ORGANIZATION_UUID", metadata).commit();

    }
    /**
     * to get organization uuid
     *
     * @param context current context in which it is called
     * @return the stored organization uuid
     */
    public static String getOrganizationUuid(Context context) {
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("ORGANIZATION_UUID", "");
    }

    public static String getPracticeLocation(Context context) {
        if (context == null) {
            return "";
        }
        // Unset and null context both give "".
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("PRACTICE_LOCATION", "");
    }

    public static void setCurrentVpProfileImage(String currentVpProfileImage, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("CURRENT_VP_PROFILE_IMAGE", currentVpProfileImage).commit();
    }

    /**
     * to get selection type, "0" if not set
     *
     * @param context current context in which it is called
     * @return selection type string
     */
    public static String getSelectionType(Context context) {
        // A null context returns "" while an unset key returns "0", so the two cases differ;
        // saveAppointmentFilter embeds whichever of them comes back.
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("SELECTION_TYPE", "0");
    }

    public static void setSelectionType(String selectionType, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("SELECTION_TYPE", selectionType).commit();
    }

    public static void setMonitoringPlanTrackerFilter(String monitoringPlanTrackerFilter, Context context) {
        // Stored as a free-form string; the getter below does not check it against the start and
        // end dates.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("MONITORING_PLAN_TRACKER_FILTER", monitoringPlanTrackerFilter).commit();
    }
    public static String getMonitoringPlanTrackerFilter(Context context) {
        // A null context and an unset key both read as "Last 3 months", which matches the window
        // the start and end date getters compute by default.
        if (context == null) {
            return "Last 3 months";
        }
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("MONITORING_PLAN_TRACKER_FILTER", "Last 3 months");
    }

    public static void setMonitoringPlanTrackerFilterStartDate(String monitoringPlanTrackerFilterStartDate, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("MONITORING_PLAN_TRACKER_FILTER_START_DATE", monitoringPlanTrackerFilterStartDate).commit();
    }
    public static String getMonitoringPlanTrackerFilterStartDate(Context context) {
        // No null guard; a null context throws NullPointerException here, unlike the filter getter
        // above.
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // With no stored start date the default is computed on every call from the current clock,
        // so it moves from day to day and is never written back.
        DateTime now = new DateTime();
        // Joda's plusMonths(-3) keeps the day of month where it exists and otherwise clamps to the
        // last day of the target month, so starting from the 31st it lands on the 30th or earlier
        // when that month is shorter.
        DateTime previous = now.plusMonths(-3);
        // Built as day-month-year with no zero padding, so the fifth day of the seventh month
        // gives "5-7-" followed by the year; a stored value comes back exactly as written, in
        // whatever format the setter received.
        return sharedPreferences.getString("MONITORING_PLAN_TRACKER_FILTER_START_DATE", previous.getDayOfMonth() + "-" + previous.getMonthOfYear() + "-" + previous.getYear());
    }

    public static void setMonitoringPlanTrackerFilterEndDate(String monitoringPlanTrackerFilterEndDate, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("MONITORING_PLAN_TRACKER_FILTER_END_DATE", monitoringPlanTrackerFilterEndDate).commit();
    }
    public static String getMonitoringPlanTrackerFilterEndDate(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        DateTime now = new DateTime();
        // The default end is today in the same unpadded day-month-year form, so with no stored
        // dates the window runs from three months back up to the day of the call.
        return sharedPreferences.getString("MONITORING_PLAN_TRACKER_FILTER_END_DATE", now.getDayOfMonth() + "-" + now.getMonthOfYear() + "-" + now.getYear());
    }
    public static String getLogConsultationDateRange(Context context) {
        if (context == null) {
            return "";
        }
        // Unset reads "-1" but a null context "", so the null case does not look like the reset
        // value.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("LOG_CONSULTATION_DATE_RANGE", "-1");
    }
    public static String getLogConsultationDateRangeDate(Context context) {
        if (context == null) {
            return "";
        }
        // LOG_CONSULTATION_DATE_RANGE_DATE has no setter in this class and clearSavedFilters does
        // not reset it; it reads "" until written, for example through setPrefValue with that key.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("LOG_CONSULTATION_DATE_RANGE_DATE", "");
    }
    public static void setLogConsultationDateRange(String logConsultationDateRange, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("LOG_CONSULTATION_DATE_RANGE", logConsultationDateRange).commit();
    }
    public static void setMainLogDateRange(String mainLogConsultationDateRange, Context context) {
        // The MAINLOG keys form a second, independent set from the LOG keys; writing one set never
        // changes the other, and clearSavedFilters resets both.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("MAINLOG_CONSULTATION_DATE_RANGE", mainLogConsultationDateRange).commit();
    }
    public static String getMainLogDateRangeDate(Context context) {
        if (context == null) {
            return "";
        }
        // Like the LOG date-range date above, this key has no named setter here and survives
        // clearSavedFilters.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("MAINLOG_CONSULTATION_DATE_RANGE_DATE", "");
    }

    public static String getMainLogDateRange(Context context) {
        if (context == null) {
            return "";
        }
        // Unset reads "-1", the value clearSavedFilters writes, while a null context gives "".
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("MAINLOG_CONSULTATION_DATE_RANGE", "-1");
    }
    public static void setLogConsultationFilterApplied(Boolean logConsultationFilterApplied, Context context) {
        // The boxed Boolean is unboxed by putBoolean, so a null argument throws
        // NullPointerException before the write.
        SharedPreferences.Editor prefsWriter = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        prefsWriter.putBoolean("LOG_CONSULTATION_FILTER_APPLIED", logConsultationFilterApplied);
        prefsWriter.commit();
    }

    public static void setMainLogConsultationFilterApplied(Boolean mainLogConsultationFilterApplied, Context context) {
        // Same unboxing rule as the LOG flag above; the two flags are separate keys.
        SharedPreferences.Editor prefsWriter = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        prefsWriter.putBoolean("MAIN_LOG_CONSULTATION_FILTER_APPLIED", mainLogConsultationFilterApplied);
        prefsWriter.commit();
    }

    public static void setTempOrganisationId(Context context, String value) {
        // Context comes first here, the reverse of most setters in this class, so callers must
        // watch the argument order.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("TEMP_ORGANISATION_ID", value).commit();
    }

    public static String getServiceOfferings(Context context) {
        if (context == null) {
            return "";
        }
        // Unset and null context both give "".
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("SERVICE_OFFERINGS", "");
    }

    public static String getAdminPortal(Context context) {
        // No null guard; a null context throws NullPointerException.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("ADMIN_PORTAL", "");
    }

    public static Long getDefaultTime(Context context) {
        // Boxed return: null for a null context and 0 for an unset key, so callers must check for
        // null before unboxing to long.
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getLong("DEFAULT_TIME", 0L);
    }

    public static void setDefaultTime(long defaultTime, Context context) {
        // Takes a primitive long, so null cannot be stored; writing 0 makes a later read look the
        // same as an unset key.
        SharedPreferences.Editor prefsWriter = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        prefsWriter.putLong("DEFAULT_TIME", defaultTime);
        prefsWriter.commit();
    }

    public static void setMainLogConsultationFilterConsultation(String consultationFilter, Context context) {
        // Holds the consultation filter value; the name setter below stores its display text under
        // a separate key.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("MAINLOGCONSULTATIONFILTERCONSULTATION", consultationFilter).commit();
    }

    public static void setMainLogConsultationFilterConsultationName(String consultationName, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("MAINLOGCONSULTATIONFILTERCONSULTATIONNAME", consultationName).commit();
    }

    public static void setMainLogConsultationFilterConsultationTypeId(String consultationTypeID, Context context) {
        // The key is mixed case; SharedPreferences keys are case-sensitive and the getter below
        // reads the same spelling, so both must change together.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("MAINLogConsultationFilterConsultationTypeID", consultationTypeID).commit();
    }

    public static void setMainLogConsultationFilterDoctor(String consultationFilter, Context context) {
        // Doctor id and doctor name are separate keys written by separate calls; nothing here
        // keeps them in step.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("MAINLOGCONSULTATIONFILTERDOCTOR", consultationFilter).commit();
    }

    public static void setMainLogConsultationFilterDoctorName(String consultationFilter, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("MAINLOGCONSULTATIONFILTERDOCTORNAME", consultationFilter).commit();
    }
    public static String getMainLogConsultationFilterConsultation(Context context) {
        if (context == null) {
            return "";
        }
        // Unset and null context both give "".
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("MAINLOGCONSULTATIONFILTERCONSULTATION", "");
    }
    public static String getMainLogConsultationFilterConsultationTypeId(Context context) {
        if (context == null) {
            return "";
        }
        // Unset reads "-1" while a null context gives "".
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("MAINLogConsultationFilterConsultationTypeID", "-1");
    }
    public static String getMainLogConsultationFilterDoctor(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("MAINLOGCONSULTATIONFILTERDOCTOR", "");
    }
    public static void setLogConsultationFilterConsultation(String consultationFilter, Context context) {
        // LOG consultation keys mirror the MAINLOG ones above but are stored apart, so each screen
        // keeps its own filter.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("LOGCONSULTATIONFILTERCONSULTATION", consultationFilter).commit();
    }

    public static void setLogConsultationFilterConsultationName(String consultationName, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("LOGCONSULTATIONFILTERCONSULTATIONNAME", consultationName).commit();
    }

    public static void setLogConsultationFilterConsultationTypeId(String consultationTypeID, Context context) {
        // Mixed-case key again, without the MAIN prefix; the getter below reads exactly this
        // spelling.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("LogConsultationFilterConsultationTypeID", consultationTypeID).commit();
    }

    public static void setLogConsultationFilterDoctor(String consultationFilter, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("LOGCONSULTATIONFILTERDOCTOR", consultationFilter).commit();
    }

    public static void setLogConsultationFilterDoctorName(String consultationFilter, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("LOGCONSULTATIONFILTERDOCTORNAME", consultationFilter).commit();
    }
    public static String getLogConsultationFilterConsultation(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("LOGCONSULTATIONFILTERCONSULTATION", "");
    }
    public static String getLogConsultationFilterConsultationTypeId(Context context) {
        if (context == null) {
            return "";
        }
        // Unset reads "-1" and a null context "", matching the MAINLOG type-id getter.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("LogConsultationFilterConsultationTypeID", "-1");
    }
    public static String getLogConsultationFilterDoctor(Context context) {
        if (context == null) {
            return "";
        }
        // Unset and null context both give "".
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("LOGCONSULTATIONFILTERDOCTOR", "");
    }
    public static void setAppointmentSelectString(String appointmentSelectString, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("APPOINTMENT_SELECT_STRING", appointmentSelectString).commit();
    }
    public static String getAppointmentSelectString(Context context) {
        if (context == null) {
            return "";
        }
        // Unset reads "0", the same value clearSavedFilters writes, while a null context gives "".
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("APPOINTMENT_SELECT_STRING", "0");
    }
    public static void setUserAuthToken(String userAuthToken, Context context) {
        // Stored as a plain string in the private preference file; no expiry or format check
        // happens here.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("USER_AUTH_TOKEN", userAuthToken).commit();
    }
    public static String getUserAuthToken(Context context) {
        if (context == null) {
            return "";
        }
        // "" is returned both for a null context and when no token has been stored.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("USER_AUTH_TOKEN", "");
    }
    public static void setCallBookingQues(String callBookingQues, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("CALLBOOKINGQUES", callBookingQues).commit();
    }
    public static String getCallBookingVideoClinic(Context context) {
        if (context == null) {
            return "";
        }
        // Unset and null context both give "".
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("CALLBOOKINGVIDEOCLINIC", "");
    }
    public static void setCallBookingVideoClinic(String callBookingVideoClinic, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("CALLBOOKINGVIDEOCLINIC", callBookingVideoClinic).commit();
    }
    public static String getPhysicalConsultation(Context context) {
        // No null guard here, unlike the neighbouring call-booking getters, so a null context
        // throws NullPointerException.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("PHYSICAL_CONSULTATION", "");
    }
    public static String getCallBookingVideo(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("CALLBOOKINGVIDEO", "");
    }
    public static void setCallBookingVideo(String callBookingvideo, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("CALLBOOKINGVIDEO", callBookingvideo).commit();
    }
    public static void clearAppointmentShowMineFilter(Context context) {
        SharedPreferences.Editor prefsWriter = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit();
        // Resets by writing false rather than removing the key, so the stored entry remains a
        // boolean.
        prefsWriter.putBoolean("APPOINTMENT_SHOW_MINE_FILTER", false);
        prefsWriter.commit();
    }
    public static Integer getVideoBufferTime(Context context) {
        // getInt returns 0 when unset and is boxed into Integer; a value of another type under
        // this key makes getInt throw ClassCastException.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getInt("VIDEO_BUFFER_TIME", 0);
    }
    public static String getPhoneCallingCode(Context context) {
        // No null guard; unset reads "".
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("PHONE_CALLING_CODE", "");
    }
    public static String getBillConsultation(Context context) {
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("BILLCONSULTAION", "");
    }
    public static String getHealthcareProvider(Context context) {
        if (context == null) {
            return "";
        }
        // Unset and null context both give "".
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("HEALTHCARE_PROVIDER", "");
    }
    public static String getDepartment(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("DEPARTMENT", "");
    }
    public static String getDefaultCountry(Context context) {
        if (context == null) {
            return "";
        }
        // An unset key yields the app_default_country string resource rather than "". The resource
        // is looked up on every call, even when a value is stored, because Java evaluates the
        // default argument before getString runs.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("DEFAULT_COUNTRY", context.getString(R.string.app_default_country));
    }
    public static String getDefaultCountryId(Context context) {
        if (context == null) {
            return "";
        }
        // Same pattern with the app_default_country_id resource as the fallback.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("DEFAULT_COUNTRY_ID", context.getString(R.string.app_default_country_id));
    }
    public static String getDefaultPackageId(Context context) {
        if (context == null) {
            return "";
        }
        // Unset and null context both give "".
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("DEFAULTPACKAGEID", "");
    }
    public static void setPhrNotificationBubbleJson(String phrNotificationBubbleJson, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("PHRNOTIFICATIONBUBBLEJSON", phrNotificationBubbleJson).commit();
    }
    public static String getPhrNotificationBubbleJson(Context context) {
        if (context == null) {
            return "";
        }
        // A stored value is trimmed before it is checked and before it is returned.
        String phrNotificationBubbleJson = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("PHRNOTIFICATIONBUBBLEJSON", "");
        // Whitespace-only counts as empty, so "  " gets the default JSON with all three counts at
        // zero; a null context still gets "", not that default.
        if (phrNotificationBubbleJson.trim().isEmpty()) {
            return "{\"unreviwedCount\":0,\"medicalReportCount\":0,\"healthJournalCount\":0}";
        }
        return phrNotificationBubbleJson.trim();
    }
    public static void setPermissions(String json, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("PERMISSIONS", json).commit();
    }
    /**
     * Stored as a string, not a boolean; clearSavedFilters resets it to "0".
     */
    public static void setIsAdminApproved(String value, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("IS_ADMIN_APPROVED", value).commit();
    }
    public static String getTrackerTemplate(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("TRACKERTEMPLATE", "");
    }
    /**
     * The tracker templates keyed by tracker name, as stored under TRACKERTEMPLATE. Unset reads
     * as "", and so does a null context.
     */
    public static String getTrackerTemplates(Context context) {
        if (context == null) {
            return "";
        }
        // Same key and same fallbacks as getTrackerTemplate above, so the two methods return
        // identical results.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("TRACKERTEMPLATE", "");
    }
    public static void setHttpMethod(String trackerTemplate, Context context) {
        // The parameter named trackerTemplate holds the value written under HTTPMETHOD.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("HTTPMETHOD", trackerTemplate).commit();
    }
    public static void clearRequestBody(Context context) {
        // Writes "" instead of removing the key, so a later getString on REQUESTBODY returns ""
        // whether or not a default is given.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("REQUESTBODY", "").commit();
    }
    public static void setLastUrl(String trackerTemplate, Context context) {
        // The parameter named trackerTemplate holds the value written under LASTURL.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("LASTURL", trackerTemplate).commit();
    }
    public static String getGcmToken(Context context) {
        // No null guard; unset reads "".
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("GCMTOKEN", "");
    }
    public static String getConfiguration(Context context) {
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("CONFIGURATION", "");
    }
    public static void setFilterCategories(String filterCategories, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("FILTER_CATEGORIES", filterCategories).commit();
    }
    public static void setEnabledStatusOnly(String enabledStatusOnly, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("ENABLED_STATUS_ONLY", enabledStatusOnly).commit();
    }
    public static void setDefaultPackageId(String value, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("DEFAULTPACKAGEID", value).commit();
    }
    public static Boolean isIcd11Support(Context context) {

        // getBoolean gives false when unset and the result is boxed into Boolean; there is no null
        // guard.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean("ICD11SUPPORT", false);
    }
    public static String getDefaultTrackers(Context context) {
        // An unset key falls back to a fixed two-entry array string with trackableId 0 and
        // trackerTypeName "0" in each entry.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("DEFAULTTRACKERS", "[{trackableId:0,trackerTypeName:\"0\"},{trackableId:0,trackerTypeName:\"0\"}]");
    }
    public static void setConsultationId(String consultationId, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("CONSULTATION_ID", consultationId).commit();
    }
    public static String getConsultationId(Context context) {
        if (context == null) {
            return "";
        }
        // Unset and null context both give ""; clearSavedFilters writes "" back.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("CONSULTATION_ID", "");
    }

    /**
     * Resets the saved list filters (appointments, patients, consultation logs, monitoring) to
     * their "nothing selected" values; called at sign-out.
     */
    public static void clearSavedFilters(Context context) {
        // Each setter call commits its own write, so the reset is a series of separate synchronous
        // disk writes rather than one edit. The values match what the getters treat as unset, such
        // as "0" for selection type and "-1" for year, month and date ranges.
        setSelectionType("0", context);
        setAppointmentSelectString("0", context);
        clearAppointmentShowMineFilter(context);
        setConsultationId("", context);
        setFilterCategories("", context);
        setFilterDateYear("-1", context);
        setFilterDateMonth("-1", context);
        // Enabled-status-only resets to "true", not to "", so after a reset that filter is on.
        setEnabledStatusOnly("true", context);
        // Admin-approved resets to the string "0".
        setIsAdminApproved("0", context);
        setLogConsultationFilterDoctor("", context);
        setLogConsultationFilterDoctorName("", context);
        setLogConsultationFilterConsultation("", context);
        setLogConsultationFilterConsultationName("", context);
        setLogConsultationFilterConsultationTypeId("-1", context);
        setLogConsultationDateRange("-1", context);
        // The two filter-applied flags are booleans and reset to false.
        setLogConsultationFilterApplied(false, context);
        setMainLogConsultationFilterDoctor("", context);
        setMainLogConsultationFilterDoctorName("", context);
        setMainLogConsultationFilterConsultation("", context);
        setMainLogConsultationFilterConsultationName("", context);
        setMainLogConsultationFilterConsultationTypeId("-1", context);
        setMainLogDateRange("-1", context);
        setMainLogConsultationFilterApplied(false, context);
        // The monitoring keys are removed rather than overwritten, so their getters return to the
        // computed defaults: "Last 3 months", a start three months before the read and an end on
        // the day of the read.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit()
                .remove("MONITORING_PLAN_TRACKER_FILTER")
                .remove("MONITORING_PLAN_TRACKER_FILTER_START_DATE")
                .remove("MONITORING_PLAN_TRACKER_FILTER_END_DATE").commit();
    }

    /**
     * Takes the subscription part of the stored organization metadata (see getMetadata) into
     * SUBSCRIPTION_DETAILS. Metadata without it leaves the stored value as it is.
     */
    public static void applyMetaData(Context context) {
        try {
            // An empty or malformed metadata string, including the "" from a null context or an
            // unset key, makes the JSONObject constructor throw JSONException, which is swallowed,
            // so nothing is written.
            org.json.JSONObject metadata = new org.json.JSONObject(getMetadata(context));
            // optJSONObject returns null both when subscriptionInfo is absent and when it is not
            // an object, such as a string; either way SUBSCRIPTION_DETAILS keeps its old value.
            org.json.JSONObject subscriptionInfo = metadata.optJSONObject("subscriptionInfo");
            if (subscriptionInfo != null) {
                // toString re-serializes the object compactly, so the stored text may differ in
                // spacing and key order from the text inside the metadata.
                setSubscriptionDetails(subscriptionInfo.toString(), context);
            }
        } catch (org.json.JSONException ignored) {
        }
    }
    public static void setLoginInfo(String loginInfo, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("LOGININFO", loginInfo).commit();
    }
    public static void setRefreshToken(String refreshToken, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("REFRESH_TOKEN", refreshToken).commit();
    }
    public static void setTokenExpiry(String tokenExpiry, Context context) {
        // Expiry is stored as a string; nothing here parses it or compares it with the clock.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("TOKEN_EXPIRY", tokenExpiry).commit();
    }
    public static void setOrganizationList(String organizationList, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("ORGANIZATION_LIST", organizationList).commit();
    }
    public static void setSelectedBranch(Context context, String branch) {
        // Context comes first in this setter, as in setTempOrganisationId.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("SELECTED_BRANCH", branch).commit();
    }
    public static void setUserRoles(String userRoles, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("USER_ROLES", userRoles).commit();
    }
    public static void setProfileComplete(Boolean profileComplete, Context context) {
        // The boxed Boolean is unboxed by putBoolean, so null throws NullPointerException before
        // the write.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putBoolean("PROFILE_COMPLETE", profileComplete).commit();
    }
    public static void setTrackerCount(String trackerCount, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("TRACKER_COUNT", trackerCount).commit();
    }
    public static void setConsultationCount(String consultationCount, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("CONSULTATION_COUNT", consultationCount).commit();
    }
    public static void setEmployeeDetails(String employeeDetails, Context context) {
        // Writes the key getEmployeeDetails reads.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("EMPLOYEE_DETAILS", employeeDetails).commit();
    }
    public static void setSelectedPatient(String selectedPatient, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("SELECTED_PATIENT", selectedPatient).commit();
    }
    public static void setSelectedDoctorId(String doctorId, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("SELECTED_DOCTOR_ID", doctorId).commit();
    }
    public static void setSelectedDepartmentId(String departmentId, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("SELECTED_DEPARTMENT_ID", departmentId).commit();
    }
    public static void setShowAllAppointments(String showAllAppointments, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("SHOW_ALL_APPOINTMENTS", showAllAppointments).commit();
    }
    public static void setSelectedTab(String selectedTab, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("SELECTED_TAB", selectedTab).commit();
    }
    public static void setVideoFromDate(String fromDate, Context context) {
        // Each from/to pair below is a pair of independent keys; nothing checks that a from date
        // comes before its to date.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("VIDEO_FROM_DATE", fromDate).commit();
    }
    public static void setVideoToDate(String toDate, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("VIDEO_TO_DATE", toDate).commit();
    }
    public static void setClinicFromDate(String fromDate, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("CLINIC_FROM_DATE", fromDate).commit();
    }
    public static void setClinicToDate(String toDate, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("CLINIC_TO_DATE", toDate).commit();
    }
    public static void setClinicDoctorId(String doctorId, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("CLINIC_DOCTOR_ID", doctorId).commit();
    }
    public static void setClinicBranchId(String branchId, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("CLINIC_BRANCH_ID", branchId).commit();
    }
    public static void setQuestionFromDate(String fromDate, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("QUESTION_FROM_DATE", fromDate).commit();
    }
    public static void setQuestionToDate(String toDate, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("QUESTION_TO_DATE", toDate).commit();
    }
    public static void setPatientFromDate(String fromDate, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("PATIENT_FROM_DATE", fromDate).commit();
    }
    public static void setPatientToDate(String toDate, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("PATIENT_TO_DATE", toDate).commit();
    }
    public static void setPatientDoctorId(String doctorId, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("PATIENT_DOCTOR_ID", doctorId).commit();
    }
    public static void setPatientBranchId(String branchId, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("PATIENT_BRANCH_ID", branchId).commit();
    }
    public static void setPracticeSettings(String practiceSettings, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("PRACTICE_SETTINGS", practiceSettings).commit();
    }
    public static void setSubscriptionDetails(String subscriptionDetails, Context context) {
        // applyMetaData also writes this key from the metadata's subscriptionInfo, so whichever
        // call runs last decides the stored value.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("SUBSCRIPTION_DETAILS", subscriptionDetails).commit();
    }
    public static void setLabDetails(String labDetails, Context context) {
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("LAB_DETAILS", labDetails).commit();
    }
    /**
     * Whether the dashboard, the app's main screen, has been closed; set false when it opens.
     */
    public static void setAppClosed(boolean appClosed, Context context) {
        // Primitive boolean, committed synchronously so a read straight after sees it.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putBoolean("APP_CLOSED", appClosed).commit();
    }
    public static boolean isAppClosed(Context context) {
        // Unset reads true, so before the first setAppClosed call the app counts as closed.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean("APP_CLOSED", true);
    }
    /**
     * The payload of the push notification the app was last opened from; "" when there is none.
     */
    public static void setNotificationPayload(Context context, String payload) {
        // Context comes first here; the payload is stored as given.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("NOTIFICATION_PAYLOAD", payload).commit();
    }
    public static String getNotificationPayload(Context context) {
        // No null guard; unset reads "".
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("NOTIFICATION_PAYLOAD", "");
    }
    /**
     * Stores the appointment filter as it now stands (selection type and appointment selection),
     * so the dashboard can tell that one has been saved.
     */
    public static void saveAppointmentFilter(Context context) {
        // Reads the selection type and appointment selection, then commits them joined by a comma,
        // e.g. "0,0" after clearSavedFilters. The value is a snapshot: later changes to either
        // part are not reflected until this runs again. A null context throws because
        // getSharedPreferences is called on it first.
        context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).edit().putString("APPOINTMENT_FILTER", getSelectionType(context) + "," + getAppointmentSelectString(context)).commit();
    }
    /**
     * The saved appointment filter, or "" when none has been saved.
     */
    public static String getAppointmentFilter(Context context) {
        // clearSavedFilters does not touch APPOINTMENT_FILTER, so a saved snapshot survives a
        // filter reset.
        return context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("APPOINTMENT_FILTER", "");
    }
}
