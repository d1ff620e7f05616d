/*
 * Wraps a single private SharedPreferences file named CONTINUOUSCARE in static setter and getter
 * pairs, each pair bound to one key constant declared below. Every setter opens the file, puts one
 * value and calls commit. Every getter returns the stored value or a default chosen per key. Some
 * getters return an empty string, false or null when handed a null Context; the rest need a
 * non-null Context. Storing organization info also parses it and passes user details to
 * AnalyticsManager, together with the user id saved earlier through setUserId, so that id must be
 * stored first.
 */
package com.privonex.health.hp.managers.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.privonex.health.hp.R;
import com.privonex.health.hp.appconstant.AppConstant;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.home.model.OrganizationInfo.EmployeeUser;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.home.model.OrganizationInfo.Organization;
import com.privonex.health.hp.home.model.OrganizationInfo.UserInfo;
import com.privonex.health.hp.managers.analytics.AnalyticsManager;
import com.privonex.health.hp.managers.analytics.model.People;

import java.io.IOException;

import org.joda.time.DateTime;

/**
 * This class is the central class to manage all the shared preferences
 */
public class AppPreference implements AppConstant {

    /**
     * The string value of each constant, not its Java name, is the key inside the stored file.
     * Renaming a constant is harmless, but editing its string leaves data saved under the old key
     * unreachable. Several values differ from their names, so always check the literal before
     * matching a key elsewhere.
     */
    public static final String SERVICE_OFFERINGS = "SERVICE_OFFERINGS";
    public static final String PRACTICE_LOCATION = "PRACTICE_LOCATION";
    public static final String LAB_ORGANIZATION_ID = "LAB_ORGANIZATION_ID";
    public static final String EMPLOYEE_DETAILS = "EMPLOYEE_DETAILS";
    public static final String DOCTOREMAILIDORMOBILENUM = "DOCTOREMAILIDORMOBILENUM";
    public static final String DEPARTMENT = "DEPARTMENT";
    public static final String EMPLOYEE_NAME = "EMPLOYEE_NAME";
    public static final String APPOINTMENT_STATUS = "APPOINTMENT_STATUS";
    public static final String APPOINTMENT_SELECT_STRING = "APPOINTMENT_SELECT_STRING";
    public static final String CONSULTATION_ID = "CONSULTATION_ID";
    /**
     * EMPLOYEE_UUID and EMPLOYEEUUID (declared further down) are two separate keys.
     * setEmployeeUUId and getEmployeeUUId use this one, while setEmployeeUuID and getEmployeeUuID
     * use the other, so a value written through one pair is not visible through the other.
     */
    public static final String EMPLOYEE_UUID = "EMPLOYEE_UUID";
    public static final String FEATURE_MATRIX = "FEATURE_MATRIX";
    public static final String APP_CC_URL = "APP_CC_URL";
    public static final String APP_BASE_URL = "APP_BASE_URL";
    public static final String APP_OPERATIONS_URL = "APP_OPERATIONS_URL";
    public static final String PERMISSIONS = "PERMISSIONS";
    public static final String DEFAULT_TIME = "DEFAULT_TIME";
    public static final String APP_SESSION_TIMEOUT = "APP_SESSION_TIMEOUT";
    public static final String APP_REMEMBER_SESSION = "APP_REMEMBER_SESSION";
    /**
     * The value is "APP_REMEMBER", a different key from APP_REMEMBER_SESSION on the line above. In
     * this class only the getAppRememberSession_kill and setSocketToken_kill pair read or write
     * it.
     */
    public static final String APP_REMENDER = "APP_REMEMBER";
    public static final String BILLCONSULTAION = "BILLCONSULTAION";
    /**
     * The constant name has no underscores but the stored key does, so the literal
     * "ALL_CONSULTATION_NOTE_ACCESS" is what appears in the preferences file.
     */
    public static final String ALLCONSULTATIONNOTEACCESS = "ALL_CONSULTATION_NOTE_ACCESS";
    public static final String ADMIN_PORTAL = "ADMIN_PORTAL";
    public static final String EMPLOYEEUUID = "EMPLOYEEUUID";
    public static final String TRACKERTEMPLATE = "TRACKERTEMPLATE";
    public static final String APPOINTMENT_SHOW_MINE_FILTER = "APPOINTMENT_SHOW_MINE_FILTER";
    public static final String SELECTION_TYPE = "SELECTION_TYPE";
    public static final String CURRENT_VP_PROFILE_IMAGE = "CURRENT_VP_PROFILE_IMAGE";
    public static final String HEALTHCARE_PROVIDER = "HEALTHCARE_PROVIDER";
    /**
     * The LOG_CONSULTATION_* keys and the MAIN_LOG_CONSULTATION_* keys form two parallel filter
     * states, each with its own type id, consultation, doctor, date range and applied flag.
     * Writing one set never changes the other.
     */
    public static final String LOG_CONSULTATION_FILTER_CONSULTATION_NAME = "LOGCONSULTATIONFILTERCONSULTATIONNAME";
    public static final String LOG_CONSULTATION_FILTER_DOCTOR_NAME = "LOGCONSULTATIONFILTERDOCTORNAME";
    public static final String LOG_CONSULTATION_DATE_RANGE_DATE = "LOG_CONSULTATION_DATE_RANGE_DATE";
    public static final String MAIN_LOG_CONSULTATION_DATE_RANGE_DATE = "MAINLOG_CONSULTATION_DATE_RANGE_DATE";
    public static final String USER_PROFILE_IMAGE = "USER_PROFILE_IMAGE";
    public static final String ORGANIZATION_UUID = "ORGANIZATION_UUID";
    public static final String APPLICATION_IS_INSTALLED = "APPLICATIONISINSTALLED";
    public static final String HEALTHNETWORKCOUNT = "HEALTHNETWORKCOUNT";
    public static final String HEALTH_NETWORKS = "HEALTH_NETWORKS";
    public static final String MIX_PANAL_ENTRY = "MIX_PANAL_ENTRY";
    public static final String DEFAULT_TRACKERS = "DEFAULTTRACKERS";
    public static final String NOTIFICATION_JSON = "NOTIFICATION_JSON";
    public static final String MONITORING_PLAN_TRACKER_FILTER = "MONITORING_PLAN_TRACKER_FILTER";
    public static final String MONITORING_PLAN_TRACKER_FILTER_START_DATE = "MONITORING_PLAN_TRACKER_FILTER_START_DATE";
    public static final String MONITORING_PLAN_TRACKER_FILTER_END_DATE = "MONITORING_PLAN_TRACKER_FILTER_END_DATE";
    public static final String FILTER_CATEGORIES = "FILTER_CATEGORIES";
    public static final String FILTER_DATE_YEAR = "FILTER_DATE_YEAR";
    public static final String FILTER_DATE_MONTH = "FILTER_DATE_MONTH";
    public static final String HTTP_METHOD = "HTTPMETHOD";
    public static final String REQUEST_BODY = "REQUESTBODY";
    public static final String ERROR_REPORT = "ERRORREPORT";
    public static final String LAST_URL = "LASTURL";
    public static final String SOCKET_TOKEN = "SOCKET_TOKEN";
    public static final String HEALTHJOURNALTEXTCACHE = "HEALTHJOURNALTEXTCACHE";
    public static final String ORGANISATION_ID = "ORGANISATION_ID";
    public static final String TEMP_ORGANISATION_ID = "TEMP_ORGANISATION_ID";
    public static final String GCMTOKEN = "GCMTOKEN";
    public static final String MYDOCTORSLISREFRESHFLAG = "MYDOCTORSLISREFRESHFLAG";
    /**
     * This key is mixed case, and preference keys are case-sensitive, so any code reading the raw
     * file must match it exactly. The MAIN counterpart further down only adds the MAIN prefix.
     */
    public static final String LOGCONSULTATIONFILTERCONSULTATIONTYPEID = "LogConsultationFilterConsultationTypeID";
    public static final String LOG_CONSULTATION_FILTER_CONSULTATION = "LOGCONSULTATIONFILTERCONSULTATION";
    public static final String LOG_CONSULTATION_FILTER_DOCTOR = "LOGCONSULTATIONFILTERDOCTOR";
    public static final String LOG_CONSULTATION_DATE_RANGE = "LOG_CONSULTATION_DATE_RANGE";
    public static final String LOG_CONSULTATION_FILTER_APPLIED = "LOG_CONSULTATION_FILTER_APPLIED";
    public static final String DEFAULT_COUNTRY_ID = "DEFAULT_COUNTRY_ID";
    public static final String MAIN_LOGCONSULTATIONFILTERCONSULTATIONTYPEID = "MAINLogConsultationFilterConsultationTypeID";
    public static final String MAIN_LOG_CONSULTATION_FILTER_CONSULTATION = "MAINLOGCONSULTATIONFILTERCONSULTATION";
    public static final String MAIN_LOG_CONSULTATION_FILTER_DOCTOR = "MAINLOGCONSULTATIONFILTERDOCTOR";
    public static final String MAIN_LOG_CONSULTATION_DATE_RANGE = "MAINLOG_CONSULTATION_DATE_RANGE";
    public static final String MAIN_LOG_CONSULTATION_FILTER_APPLIED = "MAIN_LOG_CONSULTATION_FILTER_APPLIED";
    public static final String MAIN_LOG_CONSULTATION_FILTER_DOCTOR_NAME = "MAINLOGCONSULTATIONFILTERDOCTORNAME";
    public static final String MAIN_LOG_CONSULTATION_FILTER_CONSULTATION_NAME = "MAINLOGCONSULTATIONFILTERCONSULTATIONNAME";
    public static final String ASK_CENTER_QUESTIONTEXTCACHE = "ASKCENTERQUESTIONTEXTCACHE";
    public static final String DEFAULT_COUNTRY = "DEFAULT_COUNTRY";
    public static final String ASKQUESTIONTEXTCACHE = "ASKQUESTIONTEXTCACHE";
    public static final String USERNODEID = "USERNODEID";
    public static final String USERUNITSETTINGS = "USERUNITSETTINGS";
    public static final String ENABLED_STATUS_ONLY = "ENABLED_STATUS_ONLY";
    public static final String IS_ADMIN_APPROVED = "IS_ADMIN_APPROVED";
    public static final String CALLBOOKINGVIDEO = "CALLBOOKINGVIDEO";
    /**
     * Although the constant is named for the clinic, its stored key is "CALLBOOKINGVIDEOCLINIC".
     * That is still a separate entry from CALLBOOKINGVIDEO, because keys must match in full and a
     * shared prefix does not link them.
     */
    public static final String CALLBOOKINGCLINIC = "CALLBOOKINGVIDEOCLINIC";
    public static final String CALLBOOKINGQUES = "CALLBOOKINGQUES";
    public static final String USERFULLNAME = "USERFULLNAME";
    public static final String USERNAME = "USERNAME";
    public static final String DEFAULT_PHON_CODE = "DEFAULT_PHON_CODE";
    public static final String DEFAULTPACKAGEID = "DEFAULTPACKAGEID";
    /**
     * This key holds the serialized organization info string. Writing it through
     * setOrganizationInfo also rebuilds the analytics user profile from the stored text.
     */
    public static final String SETORGANIZATIONINFO = "SETORGANIZATIONINFO";
    public static final String LOGININFO = "LOGININFO";
    public static final String PHRNOTIFICATIONBUBBLEJSON = "PHRNOTIFICATIONBUBBLEJSON";
    public static final String USER_AUTH_TOKEN = "USER_AUTH_TOKEN";
    public static final String USER_AUTH_TOKEN_NEW = "USER_AUTH_TOKEN_NEW";
    public static final String USER_FCMID = "USER_FCMID";
    public static final String USER_ID = "USER_ID";
    public static final String USER_UUID = "USER_UUID";
    public static final String METADATA = "METADATA";
    public static final String PHYSICAL_CONSULTATION = "PHYSICAL_CONSULTATION";


    /**
     * Every setter repeats the same steps: get the CONTINUOUSCARE preferences in MODE_PRIVATE,
     * which limits the file to this app, obtain an editor, put one value and commit. Android
     * caches the preferences object per file name, so the repeated getSharedPreferences calls
     * return one shared instance rather than reloading the file. The context must be non-null
     * because it is dereferenced straight away.
     */
    public static void setMetadataForReactFilter( String method, Context context ){
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        // The parameter is named method but holds the metadata text. Passing null to putString
        // removes the key, so the getter then falls back to its empty-string default.
        sharedEditot.putString(METADATA, method);
        // commit writes synchronously on the calling thread and returns only after the change
        // reaches storage, so a value set here is readable by any later getter call.
        sharedEditot.commit();
    }

    /**
     * When context is null this returns an empty string before touching storage, which is also the
     * default for a missing key. Callers cannot tell "no context" from "never set".
     */
    public static String getMetadataForReactFilter( Context context ){
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(METADATA, "");
    }

    /**
     * Stores the tracker template as one opaque string under TRACKERTEMPLATE. The parameter name
     * method does not describe its content, and nothing here parses or validates it.
     */
    public static void setTrackerTemplate( String method, Context context ){
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(TRACKERTEMPLATE, method);
        sharedEditot.commit();
    }

    /**
     * Like the metadata getter, this yields an empty string both for a null context and for an
     * unset key.
     */
    public static String getTrackerTemplate( Context context ){
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(TRACKERTEMPLATE, "");
    }

    /**
     * The parameter named loginToken actually carries the default phone code written under
     * DEFAULT_PHON_CODE.
     */
    public static void setDefaultPhoneCode(String loginToken, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(DEFAULT_PHON_CODE, loginToken);

        sharedEditot.commit();
    }


    public static String getDefaultPhoneCode(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // When the key is unset, the fallback comes from the app_default_country_code string
        // resource, which is why a context is needed even for the default. With a null context the
        // method returns an empty string instead, so callers may see either the resource value or
        // "" when nothing was saved.
        return sharePrefGet1.getString(DEFAULT_PHON_CODE, context.getString(R.string.app_default_country_code));
    }

    /**
     * Writes the default country under DEFAULT_COUNTRY; the parameter name loginToken does not
     * match what it holds.
     */
    public static void setDefaultCountry(String loginToken, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(DEFAULT_COUNTRY, loginToken);

        sharedEditot.commit();
    }

    public static String getDefaultCountry(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // The fallback for an unset key is the app_default_country resource, while a null context
        // gives "" instead of that resource value.
        return sharePrefGet1.getString(DEFAULT_COUNTRY, context.getString(R.string.app_default_country));
    }

    public static String getDefaultCountryId(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // Reads the key written by setDefaultCountryID below. The unset fallback is the
        // app_default_country_id resource, and a null context gives "".
        return sharePrefGet1.getString(DEFAULT_COUNTRY_ID, context.getString(R.string.app_default_country_id));
    }

    /**
     * Paired with getDefaultCountryId above, despite the different capitalisation of Id and ID in
     * the two method names.
     */
    public static void setDefaultCountryID(String loginToken, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(DEFAULT_COUNTRY_ID, loginToken);

        sharedEditot.commit();
    }

    /**
     * Stores the notification bubble counters as raw JSON text. The getter trims the value and
     * substitutes a zero-count JSON object when it is blank.
     */
    public static void setPHRNotificationBubbleJson(String value, Context context) {


        SharedPreferences sharePrefGet11 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot1 = sharePrefGet11.edit();
        sharedEditot1.putString(PHRNOTIFICATIONBUBBLEJSON, value);

        sharedEditot1.commit();
    }

    public static String getPHRNotificationBubbleJson(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet11 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // Reads with an empty default, so an unset key and a stored empty string follow the same
        // path below.
        String json1 = sharePrefGet11.getString(PHRNOTIFICATIONBUBBLEJSON, "");
        // A stored value that is only whitespace also counts as empty. For example, "   " trims to
        // "", so the zero-count default replaces it.
        if (json1.trim().isEmpty()) {
            // The default object has three counters (unreviwedCount, medicalReportCount and
            // healthJournalCount), each set to zero, so callers parsing it always find those
            // fields.
            json1 = "{\"unreviwedCount\":0,\"medicalReportCount\":0,\"healthJournalCount\":0}";
        }
        // The trimmed value is returned, so " {…} " with spaces around it comes back without them.
        // The default literal has no surrounding whitespace, so trimming leaves it unchanged.
        return json1.trim();
    }

    /**
     * Stores the date-range text for the log consultation filter as given, with no format check.
     * The matching range id is kept separately under LOG_CONSULTATION_DATE_RANGE.
     */
    public static void setLogConsultationFilterDateRangeDates(String consultationDateRange, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(LOG_CONSULTATION_DATE_RANGE_DATE, consultationDateRange);

        sharedEditot.commit();
    }

    /**
     * Returns "" both when the range text was never set and when context is null.
     */
    public static String getLogConsultationFilterDateRangeDates(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(LOG_CONSULTATION_DATE_RANGE_DATE, "");
    }

    /**
     * This is the MAIN counterpart of the date-range text and is saved independently of the
     * non-MAIN filter.
     */
    public static void setMainLogConsultationFilterDateRangeDates(String consultationDateRange, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(MAIN_LOG_CONSULTATION_DATE_RANGE_DATE, consultationDateRange);

        sharedEditot.commit();
    }

    public static String getMainLogConsultationFilterDateRangeDates(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(MAIN_LOG_CONSULTATION_DATE_RANGE_DATE, "");
    }

    /**
     * The argument is a boxed Boolean, and putBoolean takes a primitive boolean. Passing null
     * therefore throws NullPointerException while unboxing, so callers must pass true or false.
     */
    public static void setMainLogConsultationFilterApplied(Boolean consultationFilterApplied, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putBoolean(MAIN_LOG_CONSULTATION_FILTER_APPLIED, consultationFilterApplied);

        sharedEditot.commit();
    }

    /**
     * Returns a boxed Boolean that is false both for a null context and for an unset key, so an
     * unset filter reads as not applied.
     */
    public static Boolean getMainLogConsultationFilterApplied(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getBoolean(MAIN_LOG_CONSULTATION_FILTER_APPLIED, false);
    }

    /**
     * Same unboxing rule as the MAIN variant: a null Boolean argument fails before anything is
     * written.
     */
    public static void setLogConsultationFilterApplied(Boolean consultationFilterApplied, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putBoolean(LOG_CONSULTATION_FILTER_APPLIED, consultationFilterApplied);

        sharedEditot.commit();
    }

    /**
     * Defaults to false, so the non-MAIN filter also starts out as not applied.
     */
    public static Boolean getLogConsultationFilterApplied(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getBoolean(LOG_CONSULTATION_FILTER_APPLIED, false);
    }

    /**
     * Saves the id of the selected date range; the human-readable range text is stored separately
     * by setLogConsultationFilterDateRangeDates.
     */
    public static void setLogConsultationFilterDateRangeID(String consultationDateRangeID, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(LOG_CONSULTATION_DATE_RANGE, consultationDateRangeID);

        sharedEditot.commit();
    }

    public static String getLogConsultationFilterDateRangeID(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // An unset range id reads as "-1", but a null context returns "". A caller that checks
        // only for "-1" will treat the null-context case as if a range were chosen.
        return sharePrefGet1.getString(LOG_CONSULTATION_DATE_RANGE, "-1");
    }

    /**
     * This is the MAIN range id and has no link to the non-MAIN one.
     */
    public static void setMainLogConsultationFilterDateRangeID(String consultationDateRangeID, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(MAIN_LOG_CONSULTATION_DATE_RANGE, consultationDateRangeID);

        sharedEditot.commit();
    }

    public static String getMainLogConsultationFilterDateRangeID(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // Defaults to "-1" when the key is unset and to "" when context is null, the same split as
        // the non-MAIN getter.
        return sharePrefGet1.getString(MAIN_LOG_CONSULTATION_DATE_RANGE, "-1");
    }

    /**
     * The key literal is mixed case (see the constant), so the value lands under
     * "LogConsultationFilterConsultationTypeID".
     */
    public static void setLogConsultationFilterConsultationTypeID(String consultationTypeID, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(LOGCONSULTATIONFILTERCONSULTATIONTYPEID, consultationTypeID);

        sharedEditot.commit();
    }

    public static String getLogConsultationFilterConsultationTypeID(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // Like the range id, an unset type id reads as "-1", while a null context gives "".
        return sharePrefGet1.getString(LOGCONSULTATIONFILTERCONSULTATIONTYPEID, "-1");
    }

    /**
     * Writes the MAIN type id under its own mixed-case key, separate from the non-MAIN one.
     */
    public static void setMainLogConsultationFilterConsultationTypeID(String consultationTypeID, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(MAIN_LOGCONSULTATIONFILTERCONSULTATIONTYPEID, consultationTypeID);

        sharedEditot.commit();
    }

    public static String getMainLogConsultationFilterConsultationTypeID(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // Defaults to "-1" when unset, and to "" when context is null.
        return sharePrefGet1.getString(MAIN_LOGCONSULTATIONFILTERCONSULTATIONTYPEID, "-1");
    }

    /**
     * The consultation id and its display name, set by the next setter, are written by separate
     * calls. Nothing here keeps the two in step, so updating one leaves the other as it was.
     */
    public static void setLogConsultationFilterConsultationID(String consultationID, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(LOG_CONSULTATION_FILTER_CONSULTATION, consultationID);

        sharedEditot.commit();
    }

    public static String getLogConsultationFilterConsultationID(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // Unlike the type id and range id, an unset consultation id reads as an empty string, not
        // "-1".
        return sharePrefGet1.getString(LOG_CONSULTATION_FILTER_CONSULTATION, "");
    }

    /**
     * The display name is stored under a key with no underscores,
     * LOGCONSULTATIONFILTERCONSULTATIONNAME, independent of the id key.
     */
    public static void setLogConsultationFilterConsultationName(String consultationName, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(LOG_CONSULTATION_FILTER_CONSULTATION_NAME, consultationName);

        sharedEditot.commit();
    }

    public static String getLogConsultationFilterConsultationName(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(LOG_CONSULTATION_FILTER_CONSULTATION_NAME, "");
    }

    /**
     * This is the MAIN consultation id; its unset default is "", matching the non-MAIN id.
     */
    public static void setMainLogConsultationFilterConsultationID(String consultationID, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(MAIN_LOG_CONSULTATION_FILTER_CONSULTATION, consultationID);

        sharedEditot.commit();
    }

    public static String getMainLogConsultationFilterConsultationID(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(MAIN_LOG_CONSULTATION_FILTER_CONSULTATION, "");
    }

    /**
     * The MAIN consultation display name is stored apart from its id; each needs its own setter
     * call.
     */
    public static void setMainLogConsultationFilterConsultationName(String consultationName, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(MAIN_LOG_CONSULTATION_FILTER_CONSULTATION_NAME, consultationName);

        sharedEditot.commit();
    }

    public static String getMainLogConsultationFilterConsultationName(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(MAIN_LOG_CONSULTATION_FILTER_CONSULTATION_NAME, "");
    }

    /**
     * The doctor id and the doctor name are kept under two keys, and each is written by its own
     * setter.
     */
    public static void setLogConsultationFilterDoctorID(String doctorID, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(LOG_CONSULTATION_FILTER_DOCTOR, doctorID);

        sharedEditot.commit();
    }

    public static String getLogConsultationFilterDoctorID(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // An unset doctor id reads as an empty string, and so does a null context.
        return sharePrefGet1.getString(LOG_CONSULTATION_FILTER_DOCTOR, "");
    }

    /**
     * Stores the doctor's display name for the non-MAIN filter, which is independent of the doctor
     * id key.
     */
    public static void setLogConsultationFilterDoctorName(String doctorName, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(LOG_CONSULTATION_FILTER_DOCTOR_NAME, doctorName);

        sharedEditot.commit();
    }

    public static String getLogConsultationFilterDoctorName(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(LOG_CONSULTATION_FILTER_DOCTOR_NAME, "");
    }

    /**
     * This is the MAIN doctor id and is saved separately from the non-MAIN doctor id.
     */
    public static void setMainLogConsultationFilterDoctorID(String doctorID, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(MAIN_LOG_CONSULTATION_FILTER_DOCTOR, doctorID);

        sharedEditot.commit();
    }

    public static String getMainLogConsultationFilterDoctorID(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(MAIN_LOG_CONSULTATION_FILTER_DOCTOR, "");
    }

    /**
     * This is the MAIN doctor display name, paired by convention with
     * setMainLogConsultationFilterDoctorID.
     */
    public static void setMainLogConsultationFilterDoctorName(String doctorName, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(MAIN_LOG_CONSULTATION_FILTER_DOCTOR_NAME, doctorName);

        sharedEditot.commit();
    }

    public static String getMainLogConsultationFilterDoctorName(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(MAIN_LOG_CONSULTATION_FILTER_DOCTOR_NAME, "");
    }

    /**
     * Stores a single string that may be either an email address or a mobile number; nothing here
     * checks which one it is.
     */
    public static void setDoctorEmailIdOrMobileNum(String emailIdOrMobileNum, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(DOCTOREMAILIDORMOBILENUM, emailIdOrMobileNum);

        sharedEditot.commit();
    }

    public static String getDoctorEmailIdOrMobileNum(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(DOCTOREMAILIDORMOBILENUM, "");
    }

    /**
     * The boolean parameter named loginToken is the show-mine flag for the appointment list.
     */
    public static void setAppointmentShowMineFilter(boolean loginToken, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putBoolean(APPOINTMENT_SHOW_MINE_FILTER, loginToken);

        sharedEditot.commit();
    }

    /**
     * There is no null-context guard here, so the context must be non-null. An unset flag reads as
     * false.
     */
    public static boolean getAppointmentShowMineFilter(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getBoolean(APPOINTMENT_SHOW_MINE_FILTER, false);
    }

    /**
     * Stores the selection type text. Its getter, getSelectionTypeAppointmentFilter, appears
     * further down and defaults to "0".
     */
    public static void setSelectionTypeAppointmentFilter(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(SELECTION_TYPE, json);

        sharedEditot.commit();
    }

    /**
     * Several appointment filters (practice location, department, healthcare provider, service
     * offerings) are stored as JSON text under their own keys and read back unparsed.
     */
    public static void setPracticeLocationAppointmentFilter(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(PRACTICE_LOCATION, json);

        sharedEditot.commit();
    }

    public static String getPracticeLocationAppointmentFilter(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // An unset practice location filter reads as an empty string, the same as a null context.
        return sharePrefGet1.getString(PRACTICE_LOCATION, "");
    }

    /**
     * Keeps the department filter JSON under DEPARTMENT.
     */
    public static void setDepartmentAppointmentFilter(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(DEPARTMENT, json);

        sharedEditot.commit();
    }

    public static String getDepartmentAppointmentFilter(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(DEPARTMENT, "");
    }

    /**
     * Keeps the healthcare provider filter JSON under HEALTHCARE_PROVIDER.
     */
    public static void setHealthcareProviderAppointmentFilter(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(HEALTHCARE_PROVIDER, json);

        sharedEditot.commit();
    }

    public static String getHealthcareProviderAppointmentFilter(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(HEALTHCARE_PROVIDER, "");
    }

    /**
     * Despite the method name, the service selection is stored under SERVICE_OFFERINGS.
     */
    public static void setServiceSelectionAppointmentFilter(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(SERVICE_OFFERINGS, json);

        sharedEditot.commit();
    }

    public static String getServiceSelectionAppointmentFilter(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(SERVICE_OFFERINGS, "");
    }

    /**
     * The status filter is saved as text. Its getter defaults to "0", not "", when the key is
     * unset.
     */
    public static void setAppointmentStatusAppointmentFilter(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(APPOINTMENT_STATUS, json);

        sharedEditot.commit();
    }

    public static String getAppointmentStatusAppointmentFilter(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // "0" is returned when the key was never written, while a null context returns "". The two
        // cases give different values.
        return sharePrefGet1.getString(APPOINTMENT_STATUS, "0");
    }

    public static String getSelectionTypeAppointmentFilter(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // The selection type, written by setSelectionTypeAppointmentFilter above, also defaults to
        // "0" when unset and to "" when context is null.
        return sharePrefGet1.getString(SELECTION_TYPE, "0");
    }

    /**
     * Stores the select-string filter text under APPOINTMENT_SELECT_STRING.
     */
    public static void setAppointmentSelectStringAppointmentFilter(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(APPOINTMENT_SELECT_STRING, json);

        sharedEditot.commit();
    }

    public static String getAppointmentSelectStringAppointmentFilter(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // An unset value reads as "0", matching the status and selection-type defaults.
        return sharePrefGet1.getString(APPOINTMENT_SELECT_STRING, "0");
    }

    /**
     * Saves the consultation id used by the appointment filter under CONSULTATION_ID. This is a
     * different key from the log-filter consultation ids.
     */
    public static void setConsultationIdAppointmentFilter(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(CONSULTATION_ID, json);

        sharedEditot.commit();
    }

    public static String getConsultationIdAppointmentFilter(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // Unlike the other "0"-default appointment filters, an unset consultation id reads as an
        // empty string.
        return sharePrefGet1.getString(CONSULTATION_ID, "");
    }

    /**
     * Writes the organization info text, then rebuilds the analytics profile from it. The commit
     * must run first because setUpUserDetailsForAnalytics reads the value back through
     * getOrganizationInfo rather than using the parameter.
     */
    public static void setOrganizationInfo(String loginToken, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditor = sharePrefGet1.edit();
        sharedEditor.putString(SETORGANIZATIONINFO, loginToken);
        sharedEditor.commit();
        // Runs on every store, including an empty string. In that case the helper sends a null
        // profile to AnalyticsManager.
        setUpUserDetailsForAnalytics(context);
    }

    /**
     * Builds a People record from the stored organization JSON plus the stored user id, then hands
     * it to AnalyticsManager. Each nested object (user, organization, employee user) is copied
     * only when present, so a partial payload fills only the matching fields.
     */
    private static void setUpUserDetailsForAnalytics(Context context) {

        People people = null;

        // A null or blank stored string skips all parsing and leaves people null.
        String organizationInfoString = getOrganizationInfo(context);
        if (organizationInfoString != null && !organizationInfoString.trim().isEmpty()) {
            people = new People();
            try {
                // The JSON is parsed into GetOrganizationInfo with the shared object mapper from
                // AppController. A malformed string throws IOException here, before any People
                // setter has run.
                GetOrganizationInfo organizationInfo = AppController.getObjectMapper().readValue(getOrganizationInfo(context), GetOrganizationInfo.class);
                // The user id comes from the USER_ID key, not from the parsed JSON. If setUserId
                // has not been called yet, it is an empty string.
                people.setUserId(getUserId(context));
                if (organizationInfo != null) {
                    // The admin, doctor and assistant flags come from the top level of the parsed
                    // object.
                    people.setAdmin(organizationInfo.getIsAdmin());
                    people.setDoctor(organizationInfo.getIsDoc());
                    people.setHPAssistant(organizationInfo.getIsHPAssistant());

                    // The phone and email are copied only when the user object is present;
                    // otherwise those People fields stay unset.
                    UserInfo userInfo = organizationInfo.getUser();
                    if (userInfo != null) {
                        people.setPhone(userInfo.getSmsPhone());
                        people.setEmail(userInfo.getEmail());
                    }

                    // The organization id, name and test flag come from the nested organization
                    // object and are skipped when it is null.
                    Organization organization = organizationInfo.getOrganization();
                    if (organization != null) {
                        people.setVPID(organization.getId());
                        people.setVPName(organization.getName());
                        people.setTestVP(organization.getIsTestVP());
                    }

                    // The display name is taken from the employee user object, not from the user
                    // object used for phone and email.
                    EmployeeUser employeeUser = organizationInfo.getEmployeeUser();
                    if (employeeUser != null) {
                        people.setName(employeeUser.getName());
                    }
                }
            } catch (IOException e) {
                // a parse failure keeps whatever details were already set
            }
        }
        // Reached in every case. It passes null when the stored info is blank, a filled People on
        // success, and a People with no fields set when parsing throws.
        AnalyticsManager.setPeople(people);
    }

    /**
     * Returns the raw JSON text. A null context or an unset key both give "", which the analytics
     * helper treats as having no profile.
     */
    public static String getOrganizationInfo(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(SETORGANIZATIONINFO, "");
    }

    /**
     * Stores the login info text under LOGININFO; the parameter name loginToken reflects the
     * payload only loosely.
     */
    public static void setLoginInfo(String loginToken, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditor = sharePrefGet1.edit();
        sharedEditor.putString(LOGININFO, loginToken);
        sharedEditor.commit();
    }

    public static String getLoginInfo(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(LOGININFO, "");
    }

    /**
     * Stores the default package id as text; the getter returns "" when it is unset.
     */
    public static void setDefaultPackageId(String loginToken, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditor = sharePrefGet1.edit();
        sharedEditor.putString(DEFAULTPACKAGEID, loginToken);
        sharedEditor.commit();
    }

    public static String getDefaultPackageId(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(DEFAULTPACKAGEID, "");
    }

    /**
     * ORGANISATION_ID is a different key from ORGANIZATION_UUID and from TEMP_ORGANISATION_ID. All
     * three are kept side by side and none is derived from another.
     */
    public static void setOrganisationID(String loginToken, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditor = sharePrefGet1.edit();
        sharedEditor.putString(ORGANISATION_ID, loginToken);
        sharedEditor.commit();
    }

    public static String getOrganisationID(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(ORGANISATION_ID, "");
    }

    /**
     * The parameter order here is (context, value), the reverse of most setters in this class, so
     * swapping the arguments at a call site would not compile only when their types differ.
     */
    public static void setTempOrganisationID(Context context, String json) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(TEMP_ORGANISATION_ID, json);

        sharedEditot.commit();
    }

    public static String getTempOrganisationID(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(TEMP_ORGANISATION_ID, "");
    }


    /**
     * The HTTP method, request body, error report and last URL are four separate keys written one
     * at a time. Each write commits on its own, so a reader may see a mix of old and new values
     * between calls.
     */
    public static void setHttpMethod(String packageList, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(HTTP_METHOD, packageList);
        sharedEditot.commit();
    }

    /**
     * This getter has no null-context guard; the context must be non-null.
     */
    public static String getHttpMethod(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(HTTP_METHOD, "");
    }


    /**
     * Stores the request body text under REQUESTBODY as given.
     */
    public static void setRequestBody(String packageList, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(REQUEST_BODY, packageList);
        sharedEditot.commit();
    }

    public static String getRequestBody(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(REQUEST_BODY, "");
    }


    /**
     * Stores the error report text under ERRORREPORT.
     */
    public static void setErrorReport(String packageList, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(ERROR_REPORT, packageList);
        sharedEditot.commit();
    }

    public static String getErrorReport(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        // This is the only getter here whose default for an unset key is null, so callers must
        // check for null before using the result.
        return sharePrefGet1.getString(ERROR_REPORT, null);
    }


    /**
     * Records the last URL under LASTURL; the parameter name packageList does not describe its
     * content.
     */
    public static void setLastUrl(String packageList, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(LAST_URL, packageList);
        sharedEditot.commit();
    }

    public static String getLastUrl(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(LAST_URL, "");
    }


    /**
     * The count is stored as a String, not an int, so callers parse it themselves. The getter
     * yields "0" when it is unset.
     */
    public static void sethealthNetworkCount(String packageList, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(HEALTHNETWORKCOUNT, packageList);
        sharedEditot.commit();
    }

    public static String gethealthNetworkCount(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(HEALTHNETWORKCOUNT, "0");
    }


    /**
     * The boolean parameter named packageList holds the installed flag; an unset flag reads as
     * false.
     */
    public static void setApplicationIsInstalled(boolean packageList, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putBoolean(APPLICATION_IS_INSTALLED, packageList);
        sharedEditot.commit();
    }

    public static boolean getApplicationIsInstalled(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getBoolean(APPLICATION_IS_INSTALLED, false);
    }

    /**
     * Stores a JSON array of queued analytics entries as text under MIX_PANAL_ENTRY.
     */
    public static void setMixPanelEntry(String packageList, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(MIX_PANAL_ENTRY, packageList);
        sharedEditot.commit();
    }

    public static String getMixPanelEntry(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        // Defaults to "[]", an empty JSON array, so a parser gets a valid empty list on first use.
        return sharePrefGet1.getString(MIX_PANAL_ENTRY, "[]");
    }

    /**
     * The default trackers are kept as one text blob under DEFAULTTRACKERS.
     */
    public static void setDefaultTrackers(String packageList, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(DEFAULT_TRACKERS, packageList);
        sharedEditot.commit();
    }

    public static String getDefaultTrackers(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        // When unset, the getter returns two placeholder entries, each with trackableId 0 and
        // trackerTypeName "0", so callers expecting two items still receive two.
        return sharePrefGet1.getString(DEFAULT_TRACKERS, "[{trackableId:0,trackerTypeName:\"0\"},{trackableId:0,trackerTypeName:\"0\"}]");
    }

    /**
     * Stores the selected tracker filter label.
     */
    public static void setMonitoringPlanTrackerFilter(String trackerName, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(MONITORING_PLAN_TRACKER_FILTER, trackerName);
        sharedEditot.commit();
    }

    public static String getMonitoringPlanTrackerFilter(Context context) {
        if (context == null) {
            // Unlike most getters, a null context returns the same default label as an unset key,
            // "Last 3 months".
            return "Last 3 months";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(MONITORING_PLAN_TRACKER_FILTER, "Last 3 months");
    }

    /**
     * The start date is stored as text. When it is unset, the getter builds a default from the
     * current time on each call.
     */
    public static void setMonitoringPlanTrackerFilterStartDate(String date, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(MONITORING_PLAN_TRACKER_FILTER_START_DATE, date);
        sharedEditot.commit();
    }

    public static String getMonitoringPlanTrackerFilterStartDate(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // new DateTime() uses the system default time zone, so the default date follows the
        // device's current zone.
        DateTime todayDate = new DateTime();

        // Joda-Time moves back three calendar months and clamps to the last valid day. For
        // example, from day 31 of a month whose target month has 30 days, the result is day 30.
        DateTime lastDate = todayDate.plusMonths(-3);

        // Builds day-month-year with no zero padding, so day 5 of month 3 becomes "5-3-" followed
        // by the year. Any parser must accept one- or two-digit day and month.
        String defaultValue = lastDate.getDayOfMonth() + "-" + lastDate.getMonthOfYear() + "-" + lastDate.getYear();

        // The computed default is used only when nothing is stored. Once a date is saved, it stays
        // fixed and no longer moves with the current date.
        return sharePrefGet1.getString(MONITORING_PLAN_TRACKER_FILTER_START_DATE, defaultValue);
    }

    /**
     * Stores the end date text under its own key, independent of the start date.
     */
    public static void setMonitoringPlanTrackerFilterEndDate(String date, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(MONITORING_PLAN_TRACKER_FILTER_END_DATE, date);
        sharedEditot.commit();
    }

    public static String getMonitoringPlanTrackerFilterEndDate(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        DateTime todayDate = new DateTime();

        // Builds today's date in the same unpadded day-month-year form as the start default, so
        // the two defaults together span three months.
        String defaultValue = todayDate.getDayOfMonth() + "-" + todayDate.getMonthOfYear() + "-" + todayDate.getYear();
        return sharePrefGet1.getString(MONITORING_PLAN_TRACKER_FILTER_END_DATE, defaultValue);
    }

    /**
     * Stores the notification counter JSON as text under NOTIFICATION_JSON.
     */
    public static void setNotificationJSON(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(NOTIFICATION_JSON, json);
        sharedEditot.commit();
    }

    public static String getNotificationJSON(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        // The default is a linkToContext object with module "notification" and zero for every
        // patient, question and appointment counter, so an unset key parses to all-zero counts.
        return sharePrefGet1.getString(NOTIFICATION_JSON, "{\"linkToContext\":{\"module\":\"notification\",\"newPatient\":0,\"unreviwedCount\":0,\"totalPatientNotification\":0,\"pendingQuestionsCount\":0,\"totalAppointment\":0,\"videoAppointment\":0,\"inpersonAppointment\":0}}");
    }

    /**
     * The caller chooses the key, and it shares the same file as the fixed constants. A prefKey
     * equal to one of those strings, such as "USER_ID", would overwrite that entry.
     */
    public static void setSingleFieldTrackerEntryTextCache(String cacheText, Context context, String prefKey) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(prefKey, cacheText);
        sharedEditot.commit();
    }

    /**
     * Returns "" for any key that was never written through the setter above.
     */
    public static String getSingleFieldTrackerEntryTextCache(Context context, String prefKey) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(prefKey, "");
    }

    /**
     * The ask-question draft, the ask-center draft and the health journal draft each have their
     * own key, so saving one leaves the others intact.
     */
    public static void setAskQuestionTextCache(String cacheText, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(ASKQUESTIONTEXTCACHE, cacheText);
        sharedEditot.commit();
    }

    public static String getAskQuestionTextCache(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(ASKQUESTIONTEXTCACHE, "");
    }

    /**
     * Keeps the ask-center question draft under ASKCENTERQUESTIONTEXTCACHE.
     */
    public static void setAskCenterQuestionTextCache(String cacheText, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(ASK_CENTER_QUESTIONTEXTCACHE, cacheText);
        sharedEditot.commit();
    }

    public static String getAskCenterQuestionTextCache(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(ASK_CENTER_QUESTIONTEXTCACHE, "");
    }

    /**
     * Keeps the health journal draft text under HEALTHJOURNALTEXTCACHE.
     */
    public static void setHealthJournalTextCache(String cacheText, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(HEALTHJOURNALTEXTCACHE, cacheText);
        sharedEditot.commit();
    }

    public static String getHealthJournalTextCache(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(HEALTHJOURNALTEXTCACHE, "");
    }


    /**
     * Stores the user's unit settings as JSON text; the getter returns "" when nothing is saved.
     */
    public static void setUserUnitSettings(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(USERUNITSETTINGS, json);
        sharedEditot.commit();
    }

    public static String getUserUnitSettings(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(USERUNITSETTINGS, "");
    }

    /**
     * Stores the push token text under GCMTOKEN. This is separate from the instance id kept under
     * USER_FCMID.
     */
    public static void setGCMToken(String token, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(GCMTOKEN, token);
        sharedEditot.commit();
    }

    public static String getGCMToken(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(GCMTOKEN, "");
    }

    /**
     * The refresh flag is a String, not a boolean; its unset value is "0".
     */
    public static void setMyDoctorsLisRefreshFlag(String flag, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(MYDOCTORSLISREFRESHFLAG, flag);
        sharedEditot.commit();
    }

    public static String getMyDoctorsLisRefreshFlag(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(MYDOCTORSLISREFRESHFLAG, "0");
    }

    /**
     * Stores the user node id under USERNODEID; the parameter name token does not describe it.
     */
    public static void setUserNodeId(String token, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditor = sharePrefGet1.edit();
        sharedEditor.putString(USERNODEID, token);
        sharedEditor.commit();
    }

    public static String getUserNodeId(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(USERNODEID, "");
    }

    /**
     * Keeps the organization UUID separately from the organisation id and the temporary
     * organisation id.
     */
    public static void setOrganizationUuid(String organizationUuid, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(ORGANIZATION_UUID, organizationUuid);
        sharedEditot.commit();
    }

    public static String getOrganizationUuid(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(ORGANIZATION_UUID, "");
    }

    /**
     * The full name and the user name live under separate keys, USERFULLNAME and USERNAME, and are
     * set independently.
     */
    public static void setUserFullName(String token, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditor = sharePrefGet1.edit();
        sharedEditor.putString(USERFULLNAME, token);
        sharedEditor.commit();
    }

    public static String getUserFullName(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(USERFULLNAME, "");
    }

    public static void setUserName(String token, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditor = sharePrefGet1.edit();
        sharedEditor.putString(USERNAME, token);
        sharedEditor.commit();
    }

    public static String getUserName(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(USERNAME, "");
    }


    /**
     * Stores the profile image reference as text; the getter returns "" if unset.
     */
    public static void setUserProfileImage(String userProfile, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(USER_PROFILE_IMAGE, userProfile);
        sharedEditot.commit();
    }

    public static String getUserProfileImage(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(USER_PROFILE_IMAGE, "");
    }

    /**
     * Its getter, getHealthNetworkResp, appears below the current profile image methods and
     * defaults to "0", not "".
     */
    public static void setHealthNetworkResp(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(HEALTH_NETWORKS, json);

        sharedEditot.commit();
    }

    /**
     * Reads the current profile image value, which is separate from USER_PROFILE_IMAGE.
     */
    public static String getCurrentVPProfileImage(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(CURRENT_VP_PROFILE_IMAGE, "");
    }

    public static void setCurrentVPProfileImage(String currentVPProfile, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(CURRENT_VP_PROFILE_IMAGE, currentVPProfile);
        sharedEditot.commit();
    }

    public static String getHealthNetworkResp(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        // An unset health network response reads as the string "0", not as empty JSON.
        return sharePrefGet1.getString(HEALTH_NETWORKS, "0");
    }

    /**
     * The auth token and the "new" auth token are stored under two keys. Setting one leaves the
     * other untouched.
     */
    public static void setAuthToken(String loginToken, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(USER_AUTH_TOKEN, loginToken);

        sharedEditot.commit();
    }

    /**
     * This getter guards against a null context and returns ""; getAuthTokenNew below does not.
     */
    public static String getAuthToken(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(USER_AUTH_TOKEN, "");
    }

    public static void setAuthTokenNew(String loginToken, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(USER_AUTH_TOKEN_NEW, loginToken);

        sharedEditot.commit();
    }

    /**
     * Without a null check, this getter requires a non-null context.
     */
    public static String getAuthTokenNew(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(USER_AUTH_TOKEN_NEW, "");
    }

    /**
     * The user id stored here is what setUpUserDetailsForAnalytics places into the analytics
     * profile. It has to be written before setOrganizationInfo for that profile to carry it.
     */
    public static void setUserId(String userId, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(USER_ID, userId);
        sharedEditot.commit();
    }

    /**
     * The user UUID is a separate key from the user id; its getter is named getUserUUidId.
     */
    public static void setUserUUId(String userUuid, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(USER_UUID, userUuid);
        sharedEditot.commit();
    }

    public static String getUserId(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(USER_ID, "");
    }

    public static String getUserUUidId(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(USER_UUID, "");
    }

    /**
     * The category filter is stored as text; an unset value reads as "".
     */
    public static void setFilterCategories(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(FILTER_CATEGORIES, json);
        sharedEditot.commit();
    }

    public static String getFilterCategories(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(FILTER_CATEGORIES, "");
    }

    /**
     * Stores the year filter; an unset year reads as "-1".
     */
    public static void setFilterDateYear(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(FILTER_DATE_YEAR, json);
        sharedEditot.commit();
    }

    public static String getFilterDateYear(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(FILTER_DATE_YEAR, "-1");
    }


    /**
     * Writes the month filter that getFilterDateYearMonth reads back.
     */
    public static void setFilterDateMonth(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(FILTER_DATE_MONTH, json);
        sharedEditot.commit();
    }

    /**
     * Despite the name, this reads only FILTER_DATE_MONTH; its unset value is "-1".
     */
    public static String getFilterDateYearMonth(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(FILTER_DATE_MONTH, "-1");
    }



    /**
     * The admin-approved flag is stored as a String. Its unset value is "0", so callers compare or
     * parse text rather than reading a boolean.
     */
    public static void setisAdminApproved(String packageList, Context context) {

        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(IS_ADMIN_APPROVED, packageList);
        sharedEditot.commit();
    }

    public static String getisAdminApproved(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(IS_ADMIN_APPROVED, "0");
    }

    /**
     * The enabled-status flag is also a String, and it defaults to the text "true" when unset.
     */
    public static void setEnabledStatusOnly(String packageList, Context context) {

        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(ENABLED_STATUS_ONLY, packageList);
        sharedEditot.commit();
    }

    public static String getEnabledStatusOnly(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(ENABLED_STATUS_ONLY, "true");
    }

    /**
     * A null Long argument fails while unboxing for putLong, before anything is written.
     */
    public static void setAppSessionTimeoutInMilli(Long state, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putLong(APP_SESSION_TIMEOUT, state);
        sharedEditot.commit();
    }

    public static long getAppSessionTimeoutInMilli(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        // The unset default is 1800000 milliseconds, which is 30 × 60 × 1000, or thirty minutes.
        return sharePrefGet1.getLong(APP_SESSION_TIMEOUT, 1800000L);
    }

    /**
     * A null Boolean argument throws while unboxing; the getter returns false when unset.
     */
    public static void setAppRememberSession(Boolean state, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putBoolean(APP_REMEMBER_SESSION, state);
        sharedEditot.commit();
    }

    public static boolean getAppRememberSession(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getBoolean(APP_REMEMBER_SESSION, false);
    }

    /**
     * Stores the socket token under SOCKET_TOKEN; its getter is declared a few methods below.
     */
    public static void setSocketToken(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(SOCKET_TOKEN, json);
        sharedEditot.commit();
    }

    /**
     * Reads the boolean under the literal "APP_REMEMBER" (constant APP_REMENDER), written by
     * setSocketToken_kill. It defaults to false.
     */
    public static boolean getAppRememberSession_kill(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getBoolean(APP_REMENDER, false);
    }

    /**
     * Despite the name, this writes the boolean under APP_REMENDER, which
     * getAppRememberSession_kill reads back. It does not touch SOCKET_TOKEN.
     */
    public static void setSocketToken_kill(boolean json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putBoolean(APP_REMENDER, json);
        sharedEditot.commit();
    }

    /**
     * Returns the socket token text, or "" when unset.
     */
    public static String getSocketToken(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(SOCKET_TOKEN, "");
    }

    /**
     * Takes (context, json) in that order, like setTempOrganisationID, unlike most setters here.
     */
    public static void setCacheApiEmployeeDetails(Context context, String json) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(EMPLOYEE_DETAILS, json);
        sharedEditot.commit();
    }

    public static String getCachedApiEmplyeeDetails(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(EMPLOYEE_DETAILS, "");
    }

    /**
     * Writes EMPLOYEEUUID, a separate key from EMPLOYEE_UUID used by setEmployeeUUId.
     */
    public static void setEmployeeUuID(String loginToken, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(EMPLOYEEUUID, loginToken);

        sharedEditot.commit();
    }

    public static String getEmployeeUuID(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet1.getString(EMPLOYEEUUID, "");
    }

    /**
     * Stores a primitive long under DEFAULT_TIME; the getter returns 0 when it is unset.
     */
    public static void setsessionTime(long state, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditor = sharePrefGet1.edit();
        sharedEditor.putLong(DEFAULT_TIME, state);
        sharedEditor.commit();
    }

    /**
     * Returns a boxed Long that is null for a null context. Assigning the result to a primitive
     * long throws NullPointerException in that case.
     */
    public static Long getsessionTime(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sharePrefGet = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        return sharePrefGet.getLong(DEFAULT_TIME, 0);

    }

    /**
     * The video, clinic and questions booking options are stored as three independent text values.
     */
    public static void setCallToBookOptionsvideo(String data, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(CALLBOOKINGVIDEO, data);
        sharedEditot.commit();
    }

    public static String getCallToBookOptionsvideo(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(CALLBOOKINGVIDEO, "");
    }

    /**
     * Writes under the literal "CALLBOOKINGVIDEOCLINIC" via the CALLBOOKINGCLINIC constant.
     */
    public static void setCallToBookOptionsclinic(String data, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(CALLBOOKINGCLINIC, data);
        sharedEditot.commit();
    }

    public static String getCallToBookOptionsclinic(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(CALLBOOKINGCLINIC, "");
    }

    /**
     * Stores the questions booking option under CALLBOOKINGQUES.
     */
    public static void setCallToBookOptionsQuestions(String data, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(CALLBOOKINGQUES, data);
        sharedEditot.commit();
    }

    public static String getCallToBookOptionsQuestions(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(CALLBOOKINGQUES, "");
    }

    /**
     * Stores the instance id under USER_FCMID; the getter guards against a null context and
     * returns "".
     */
    public static void setFirebaseInstanceId(String packageList, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(USER_FCMID, packageList);
        sharedEditot.commit();
    }

    public static String getFirebaseInstanceId(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(USER_FCMID, "");
    }

    /**
     * Stores the selected employee name text under EMPLOYEE_NAME.
     */
    public static void setselectedEmployeeName(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(EMPLOYEE_NAME, json);
        sharedEditot.commit();
    }

    public static String getselectedEmployeeName(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        // An unset name reads as "0", while a null context returns "".
        return sharePrefGet1.getString(EMPLOYEE_NAME, "0");
    }

    /**
     * Writes EMPLOYEE_UUID; compare setEmployeeUuID, which writes the different EMPLOYEEUUID key.
     */
    public static void setEmployeeUUId(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(EMPLOYEE_UUID, json);
        sharedEditot.commit();
    }

    public static String getEmployeeUUId(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(EMPLOYEE_UUID, "");
    }
    /**
     * The clinic offering value is stored under PHYSICAL_CONSULTATION, a key name that does not
     * match the method name.
     */
    public static void setofferingClinic(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(PHYSICAL_CONSULTATION, json);
        sharedEditot.commit();
    }

    public static String getofferingClinic(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(PHYSICAL_CONSULTATION, "");
    }
    /**
     * The permissions, lab organization id, admin portal, bill consultation and note-access values
     * that follow are stored as text and default to "" when unset.
     */
    public static void setPermissions(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(PERMISSIONS, json);
        sharedEditot.commit();
    }

    public static String getPermissions(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(PERMISSIONS, "");
    }
    public static void setLabOrganizationId(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(LAB_ORGANIZATION_ID, json);
        sharedEditot.commit();
    }

    public static String getLabOrganizationId(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(LAB_ORGANIZATION_ID, "");
    }
    public static void setAdminPortal(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(ADMIN_PORTAL, json);
        sharedEditot.commit();
    }

    public static String getAdminPortal(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(ADMIN_PORTAL, "");
    }
    /**
     * The bill consultation value is stored under the literal BILLCONSULTAION, so the key must be
     * matched exactly as spelled.
     */
    public static void setbillConsultation(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(BILLCONSULTAION, json);
        sharedEditot.commit();
    }

    public static String getbillConsultation(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(BILLCONSULTAION, "");
    }
    /**
     * Stores the note-access value under ALL_CONSULTATION_NOTE_ACCESS.
     */
    public static void setAllConsultationNoteAccess(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(ALLCONSULTATIONNOTEACCESS, json);
        sharedEditot.commit();
    }

    public static String getAllConsultationNoteAccess(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(ALLCONSULTATIONNOTEACCESS, "");
    }

    /**
     * The three URL settings (CC, base and operations) are separate text values, each empty until
     * set.
     */
    public static void setAPP_CC_URL(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(APP_CC_URL, json);
        sharedEditot.commit();
    }

    public static String getAPP_CC_URL(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(APP_CC_URL, "");
    }

    /**
     * Stores the base URL under APP_BASE_URL.
     */
    public static void setAPP_BASE_URL(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(APP_BASE_URL, json);
        sharedEditot.commit();
    }

    public static String getAPP_BASE_URL(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(APP_BASE_URL, "");
    }

    /**
     * Stores the operations URL under APP_OPERATIONS_URL.
     */
    public static void setAPP_OPERATIONS_URL(String json, Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedEditot = sharePrefGet1.edit();
        sharedEditot.putString(APP_OPERATIONS_URL, json);
        sharedEditot.commit();
    }

    public static String getAPP_OPERATIONS_URL(Context context) {
        SharedPreferences sharePrefGet1 = context.getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE);

        return sharePrefGet1.getString(APP_OPERATIONS_URL, "");
    }




}
