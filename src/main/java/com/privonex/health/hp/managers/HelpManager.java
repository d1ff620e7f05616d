/*
 * Maps integer help-context codes to help page URLs defined in ApiConstant and opens the chosen
 * page in the browser. openHelp calls getURL, and getURL returns an empty string when the help
 * base URL is blank or the code has no case. An empty result is only logged as an error, so no
 * browser is opened. Every code constant from 0 to 43 has its own case in getURL.
 */
package com.privonex.health.hp.managers;

import android.content.Context;

import com.privonex.health.hp.appconstant.ApiConstant;
import com.privonex.health.hp.managers.utils.Log;
import com.privonex.health.hp.managers.utils.Utils;

public class HelpManager {
    /**
     * Codes run from 0 to 43 with no gaps; switch case labels must be distinct constants, so a
     * repeated number fails to compile. A new code needs a matching case in getURL, or it falls to
     * the default and returns "".
     */
    public static final int CONTEXT_MAIN_HELP=0;
    public static final int CONTEXT_PATIENT=1;
    public static final int CONTEXT_APPOINTMENT=2;
    public static final int CONTEXT_MONITORING_PLANS=3;
    public static final int CONTEXT_QUESTIONS=4;
    public static final int CONTEXT_PATIENT_HEALTH_PROFILE=5;
    public static final int CONTEXT_PATIENT_HEALTH_TRACKER=6;
    public static final int CONTEXT_PATIENT_HEALTH_REPORT=7;
    public static final int CONTEXT_PATIENT_HEALTH_JOURNAL=8;
    public static final int CONTEXT_PATIENT_CONSULTATION_LOG=9;
    public static final int CONTEXT_PATIENT_PAYMENT_DETAIL=10;
    public static final int CONTEXT_MONITORING_PATIENTS=11;
    public static final int CONTEXT_MONITORING_PLAN_DETAILS=12;
    public static final int CONTEXT_MONITORING_MONITORED_BY=13;
    public static final int CONTEXT_MONITORING_PATIENT_TRACKER_LOG=14;
    public static final int CONTEXT_MONITORING_PATIENT_TRACKER_GRAPH=15;
    public static final int CONTEXT_MONITORING_PATIENT_DETAIL=16;
    public static final int CONTEXT_CONSULTATION_LOG=17;
    public static final int CONTEXT_ADD_PATIENT_CONSULTATION_LOG=18;
    public static final int CONTEXT_PAYMENT_DETAIL=19;
    public static final int CONTEXT_PATIENT_PROFILE=20;


    /**
     * The second block continues the numbering from 21 to 43, covering health-profile sublists,
     * trackers, the dashboard, category management and adding a patient.
     */
    public static final int CONTEXT_PATIENT_HEALTH_PROFILE_HEALTH_CONDITION_LIST=21;
    public static final int CONTEXT_PATIENT_HEALTH_PROFILE_HEALTH_CONDITION_DETAIL=22;
    public static final int CONTEXT_PATIENT_HEALTH_PROFILE_MEDICATION_LIST=23;
    public static final int CONTEXT_PATIENT_HEALTH_PROFILE_MEDICATION_DETAIL=24;
    public static final int CONTEXT_PATIENT_HEALTH_PROFILE_ALLERGY_LIST=25;
    public static final int CONTEXT_PATIENT_HEALTH_PROFILE_ALLERGY_DETAIL=26;
    public static final int CONTEXT_PATIENT_HEALTH_PROFILE_SOCIAL_HISTORY_DETAIL=27;
    public static final int CONTEXT_PATIENT_HEALTH_PROFILE_FAMILY_HISTORY_LIST=28;
    public static final int CONTEXT_PATIENT_HEALTH_PROFILE_HOSPITALIZATION_LIST=29;
    public static final int CONTEXT_PATIENT_HEALTH_PROFILE_HOSPITALIZATION_DETAIL=30;
    public static final int CONTEXT_PATIENT_HEALTH_PROFILE_PROCEDURE_LIST=31;
    public static final int CONTEXT_PATIENT_HEALTH_PROFILE_PROCEDURE_DETAIL=32;
    public static final int CONTEXT_PATIENT_HEALTH_PROFILE_VACCINATION_LIST=33;
    public static final int CONTEXT_PATIENT_HEALTH_PROFILE_VACCINATION_DETAIL=34;
    public static final int CONTEXT_PATIENT_HEALTH_PROFILE_CONTRAINDICATION_LIST=35;
    public static final int CONTEXT_PATIENT_MEDICAL_REPORT_DETAIL=36;
    public static final int CONTEXT_PATIENT_TRACKER_LIST=37;
    public static final int CONTEXT_PATIENT_TRACKER_DETAIL=38;
    public static final int CONTEXT_PATIENT_DASHBOARD=39;
    public static final int CONTEXT_PATIENT_CATEGORY_MANAGEMENT=40;
    public static final int CONTEXT_PATIENT_CATEGORY_MANAGEMENT_ADD=41;
    public static final int CONTEXT_PATIENT_CATEGORY_MANAGEMENT_REMOVE=42;
    public static final int CONTEXT_ADD_PATIENT=43;

    /**
     * Log tag for the missing-URL error in openHelp.
     */
    private static String TAG = "HelpManager";

    /**
     * Returns the ApiConstant string for the code, or "" when help is turned off or the code is
     * unknown; it never returns null by itself, but a null constant would be returned as is.
     */
    private static String getURL(int help_context)
    {
        // A blank or whitespace-only HELP_BASE_URL turns off help for every code, even codes whose
        // own constant is set, because this returns before the switch. HELP_BASE_URL must not be
        // null.
        if(ApiConstant.HELP_BASE_URL.trim().isEmpty())
        {
            return "";
        }

        switch (help_context)
        {
            case CONTEXT_MAIN_HELP:
                // Mapping follows the constant order rather than exact names; this case uses
                // MAIN_HELP, which has no HELP_ prefix.
                return ApiConstant.MAIN_HELP;

            case CONTEXT_PATIENT:
                return ApiConstant.HELP_PATIENT;

            case CONTEXT_APPOINTMENT:
                return ApiConstant.HELP_APPOINTMENT;

            case CONTEXT_MONITORING_PLANS:
                // A plural context maps to a singular constant name here.
                return ApiConstant.HELP_MONITORING_PLAN;

            case CONTEXT_QUESTIONS:
                return ApiConstant.HELP_QUESTION;

            case CONTEXT_PATIENT_HEALTH_PROFILE:
                return ApiConstant.HELP_PATIENT_HEALTH_PROFILE;

            case CONTEXT_PATIENT_HEALTH_TRACKER:
                return ApiConstant.HELP_PATIENT_HEALTH_TRACKER;

            case CONTEXT_PATIENT_HEALTH_REPORT:
                return ApiConstant.HELP_PATIENT_HEALTH_REPORT;

            case CONTEXT_PATIENT_HEALTH_JOURNAL:
                return ApiConstant.HELP_PATIENT_HEALTH_JOURNAL;

            case CONTEXT_PATIENT_CONSULTATION_LOG:
                return ApiConstant.HELP_PATIENT_CONSULTATION_LOG;

            case CONTEXT_PATIENT_PAYMENT_DETAIL:
                // The patient payment context maps to HELP_PATIENT_PAYMENT, not to
                // HELP_PAYMENT_DETAIL, which serves CONTEXT_PAYMENT_DETAIL below.
                return ApiConstant.HELP_PATIENT_PAYMENT;

            case CONTEXT_MONITORING_PATIENTS:
                return ApiConstant.HELP_MONITORING_PATIENT;

            case CONTEXT_MONITORING_PLAN_DETAILS:
                return ApiConstant.HELP_MONITORING_PLAN_DETAILS;

            case CONTEXT_MONITORING_MONITORED_BY:
                return ApiConstant.HELP_MONITORING_MONITORED_BY;

            case CONTEXT_MONITORING_PATIENT_TRACKER_LOG:
                return ApiConstant.HELP_MONITORING_PATIENT_TRACKER_LOG;

            case CONTEXT_MONITORING_PATIENT_TRACKER_GRAPH:
                return ApiConstant.HELP_MONITORING_PATIENT_TRACKER_GRAPH;

            case CONTEXT_MONITORING_PATIENT_DETAIL:
                return ApiConstant.HELP_MONITORING_PATIENT_DETAIL;

            case CONTEXT_CONSULTATION_LOG:
                return ApiConstant.HELP_CONSULTATION_LOG;

            case CONTEXT_ADD_PATIENT_CONSULTATION_LOG:
                // The add-consultation-log context maps to the patient-list constant for adding a
                // log.
                return ApiConstant.HELP_ADD_LOG_CONSULTATION_PATIENT_LIST;

            case CONTEXT_PAYMENT_DETAIL:
                return ApiConstant.HELP_PAYMENT_DETAIL;

            case CONTEXT_PATIENT_PROFILE:
                return ApiConstant.HELP_PATIENT_PROFILE;




            case CONTEXT_PATIENT_HEALTH_PROFILE_HEALTH_CONDITION_LIST:
                return ApiConstant.HELP_PATIENT_HEALTH_PROFILE_HEALTH_CONDITION_LIST;

            case CONTEXT_PATIENT_HEALTH_PROFILE_HEALTH_CONDITION_DETAIL:
                return ApiConstant.HELP_PATIENT_HEALTH_PROFILE_HEALTH_CONDITION_DETAIL;

            case CONTEXT_PATIENT_HEALTH_PROFILE_MEDICATION_LIST:
                return ApiConstant.HELP_PATIENT_HEALTH_PROFILE_MEDICATION_LIST;

            case CONTEXT_PATIENT_HEALTH_PROFILE_MEDICATION_DETAIL:
                return ApiConstant.HELP_PATIENT_HEALTH_PROFILE_MEDICATION_DETAIL;

            case CONTEXT_PATIENT_HEALTH_PROFILE_ALLERGY_LIST:
                return ApiConstant.HELP_PATIENT_HEALTH_PROFILE_ALLERGY_LIST;

            case CONTEXT_PATIENT_HEALTH_PROFILE_ALLERGY_DETAIL:
                return ApiConstant.HELP_PATIENT_HEALTH_PROFILE_ALLERGY_DETAIL;

            case CONTEXT_PATIENT_HEALTH_PROFILE_SOCIAL_HISTORY_DETAIL:
                return ApiConstant.HELP_PATIENT_HEALTH_PROFILE_SOCIAL_HISTORY_DETAIL;

            case CONTEXT_PATIENT_HEALTH_PROFILE_FAMILY_HISTORY_LIST:
                return ApiConstant.HELP_PATIENT_HEALTH_PROFILE_FAMILY_HISTORY_LIST;

            case CONTEXT_PATIENT_HEALTH_PROFILE_HOSPITALIZATION_LIST:
                return ApiConstant.HELP_PATIENT_HEALTH_PROFILE_HOSPITALIZATION_LIST;

            case CONTEXT_PATIENT_HEALTH_PROFILE_HOSPITALIZATION_DETAIL:
                return ApiConstant.HELP_PATIENT_HEALTH_PROFILE_HOSPITALIZATION_DETAIL;

            case CONTEXT_PATIENT_HEALTH_PROFILE_PROCEDURE_LIST:
                return ApiConstant.HELP_PATIENT_HEALTH_PROFILE_PROCEDURE_LIST;

            case CONTEXT_PATIENT_HEALTH_PROFILE_PROCEDURE_DETAIL:
                return ApiConstant.HELP_PATIENT_HEALTH_PROFILE_PROCEDURE_DETAIL;

            case CONTEXT_PATIENT_HEALTH_PROFILE_VACCINATION_LIST:
                return ApiConstant.HELP_PATIENT_HEALTH_PROFILE_VACCINATION_LIST;

            case CONTEXT_PATIENT_HEALTH_PROFILE_VACCINATION_DETAIL:
                return ApiConstant.HELP_PATIENT_HEALTH_PROFILE_VACCINATION_DETAIL;

            case CONTEXT_PATIENT_HEALTH_PROFILE_CONTRAINDICATION_LIST:
                return ApiConstant.HELP_PATIENT_HEALTH_PROFILE_CONTRAINDICATION_LIST;

            case CONTEXT_PATIENT_MEDICAL_REPORT_DETAIL:
                return ApiConstant.HELP_PATIENT_MEDICAL_REPORT_DETAIL;

            case CONTEXT_PATIENT_TRACKER_LIST:
                return ApiConstant.HELP_PATIENT_TRACKER_LIST;

            case CONTEXT_PATIENT_TRACKER_DETAIL:
                return ApiConstant.HELP_PATIENT_TRACKER_DETAIL;

            case CONTEXT_PATIENT_DASHBOARD:
                return ApiConstant.HELP_PATIENT_DASHBOARD;

            case CONTEXT_PATIENT_CATEGORY_MANAGEMENT:
                return ApiConstant.HELP_PATIENT_CATEGORY_MANAGEMENT;

            case CONTEXT_PATIENT_CATEGORY_MANAGEMENT_ADD:
                return ApiConstant.HELP_PATIENT_CATEGORY_MANAGEMENT_ADD;

            case CONTEXT_PATIENT_CATEGORY_MANAGEMENT_REMOVE:
                return ApiConstant.HELP_PATIENT_CATEGORY_MANAGEMENT_REMOVE;

            case CONTEXT_ADD_PATIENT:
                return ApiConstant.HELP_ADD_PATIENT;

            // Codes outside 0 to 43, such as -1 or 44, reach this branch and return "".
            default:return "";
        }
    }

    /**
     * help_context should be one of the CONTEXT_ constants; other values only log an error.
     */
    public static void openHelp(Context context, int help_context)
    {

        String url = getURL(help_context);
        // The returned URL must not be null, or trim throws. A whitespace-only URL counts as
        // missing. Example: openHelp(context, 44) gets "" from the default branch and only logs.
        if(url.trim().isEmpty())
        {
            Log.e(TAG,"Please set a url for the context");
        }
        else
        {
            // The browser opens only when a non-blank URL was found.
            Utils.openURLinBrowser(context,url);
        }
    }
}
