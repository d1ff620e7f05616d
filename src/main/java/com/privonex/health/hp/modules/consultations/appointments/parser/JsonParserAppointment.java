/*
 * Turns raw JSON strings from appointment booking into models with org.json: offerings of one
 * type, the branches of an offering that have timings, a branch's cost, matching consultation
 * slots, slot numbers for a day key, employee details and instruction notes. The methods are
 * static, share no state and each parses the string it is given, so they can be called in any
 * order. When AppUtils.hasValue does not report a key, the method yields an empty list or a null
 * result, or leaves a field unset. JSONExceptions are printed rather than thrown, except the
 * instructions read in parseNote. parsePracticeLocation builds on the two private helpers, which
 * reparse the same string to read its top-level timings and branches arrays.
 */
package com.privonex.health.hp.modules.consultations.appointments.parser;

import android.content.Context;

import com.privonex.health.hp.modules.consultations.appointments.models.BranchModel;
import com.privonex.health.hp.modules.consultations.appointments.models.ConsultationTimingsModel;
import com.privonex.health.hp.modules.consultations.appointments.models.EmployeeModel;
import com.privonex.health.hp.modules.consultations.appointments.models.ServicesModel;

import java.util.ArrayList;
import java.util.Objects;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserAppointment {

    /**
     * Decides whether branchId has usable timings in the top-level timings array of jsonString.
     * The scan stops at the first entry whose branchId matches. It returns true only when that
     * entry has slots and slot 0 is not JSON null, and false otherwise, so later entries for the
     * same branch are never looked at. With no matching entry the result is false.
     */
    private static boolean checkIfBranchHasTimings(String branchId, String jsonString) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (AppUtils.hasValue(jsonObject, "timings")) {
            JSONArray timingsArray = jsonObject.optJSONArray("timings");
            if (timingsArray.length() > 0) {

                for (int ti = 0; ti < timingsArray.length(); ti++) {

                    JSONObject timingObj;
                    try {
                        timingObj = timingsArray.getJSONObject(ti);
                        // optString turns a numeric value into text, so a branchId of 5 in the
                        // JSON matches the argument "5".
                        if (AppUtils.hasValue(timingObj, "branchId") && branchId.equals(timingObj.optString("branchId"))) {

                            if (AppUtils.hasValue(timingObj, "slots")) {
                                JSONArray slotsArray = timingObj.optJSONArray("slots");
                                // JSONArray.isNull is true when the index is out of range or holds
                                // JSON null, so slots [] gives false and slots with one object
                                // gives true; only the first slot is looked at.
                                return !slotsArray.isNull(0);
                            }
                            return false;
                        }

                    } catch (JSONException e) {
                        // An entry that is not an object is printed and skipped, and the scan goes
                        // on to the next one.
                        e.printStackTrace();
                    }


                }
            }
        }

        return false;
    }

    /**
     * Returns the name of the branch with id branchId from the top-level branches array, or null
     * when no entry matches or none has a name. The loop has no break, so if several entries share
     * the id, the last one with a name wins.
     */
    private static String getPracticeLocationDetails(String branchId, String jsonString) {

        String branchName = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (AppUtils.hasValue(jsonObject, "branches")) {
            JSONArray branchesArray = jsonObject.optJSONArray("branches");
            if (branchesArray.length() > 0) {

                for (int bi = 0; bi < branchesArray.length(); bi++) {

                    JSONObject branchObj;
                    try {
                        branchObj = branchesArray.getJSONObject(bi);
                        if (AppUtils.hasValue(branchObj, "id") && branchId.equals(branchObj.optString("id"))) {

                            BranchModel branchModel = new BranchModel();
                            branchModel.setId(branchObj.optString("id"));


                            if (AppUtils.hasValue(branchObj, "name")) {
                                branchName = branchObj.optString("name");
                                branchModel.setName(branchName);
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        }

        return branchName;
    }

    /**
     * Collects one ConsultationTimingsModel per slot that lists offeringsID, from every timings
     * entry for branchID, in array order. Example: if the branch has slot A with
     * serviceOfferingIds [o1, o2] and slot B with [o2], asking for o2 gives models for A then B,
     * and asking for o1 gives only A. The inner loop does not stop at a match, so an id listed
     * twice in one slot adds that slot twice.
     */
    public static ArrayList<ConsultationTimingsModel> parseConsultationTimings(String timingJson, String offeringsID, String branchID) {

        ArrayList<ConsultationTimingsModel> consTimingList = new ArrayList<>();
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(timingJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AppUtils.hasValue(jObj, "timings")) {

            ConsultationTimingsModel consultationTimingsModel;

            JSONArray timingsArray = jObj.optJSONArray("timings");
            if (timingsArray.length() > 0) {
                for (int i = 0; i < timingsArray.length(); i++) {

                    JSONObject timingsJobj = null;
                    try {
                        timingsJobj = timingsArray.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // opt returns the raw value and String.equals needs another String, so here a
                    // numeric branchId never matches, unlike the optString comparisons in the
                    // helpers above.
                    if (AppUtils.hasValue(timingsJobj, "branchId") && branchID.equals(timingsJobj.opt("branchId"))) {

                        if (AppUtils.hasValue(timingsJobj, "slots")) {

                            JSONArray slotsJArray = timingsJobj.optJSONArray("slots");
                            if (slotsJArray.length() > 0) {

                                for (int j = 0; j < slotsJArray.length(); j++) {
                                    JSONObject slotsJSONObject = null;

                                    try {
                                        slotsJSONObject = slotsJArray.getJSONObject(j);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Objects.toString(slotsJSONObject);


                                    if (AppUtils.hasValue(slotsJSONObject, "serviceOfferingIds")) {
                                        JSONArray serviceOfferings = slotsJSONObject.optJSONArray("serviceOfferingIds");

                                        for (int k = 0; k < serviceOfferings.length(); k++) {
                                            if (offeringsID.equals(serviceOfferings.optString(k))) {
                                                serviceOfferings.optString(k);
                                                consultationTimingsModel = new ConsultationTimingsModel();

                                                // Keys missing from the slot leave the matching
                                                // fields of the model unset; the model is still
                                                // added.
                                                if (AppUtils.hasValue(slotsJSONObject, "dayOfWeek")) {
                                                    consultationTimingsModel.setDayOfWeek(slotsJSONObject.optString("dayOfWeek"));
                                                    slotsJSONObject.optString("dayOfWeek");
                                                }
                                                if (AppUtils.hasValue(slotsJSONObject, "startTime")) {
                                                    // optLong also reads numeric strings and gives 0
                                                    // when the value cannot be read as a number.
                                                    consultationTimingsModel.setStartTime(slotsJSONObject.optLong("startTime"));
                                                }
                                                if (AppUtils.hasValue(slotsJSONObject, "endTime")) {
                                                    consultationTimingsModel.setEndTime(slotsJSONObject.optLong("endTime"));
                                                }

                                                consTimingList.add(consultationTimingsModel);
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }

        consTimingList.toString();

        return consTimingList;
    }

    /**
     * Returns the cost text for offeringsID at branchID, or null when no pair matches. Every
     * offering and branch is visited with no break, so the last matching branch of the last
     * matching offering wins. A match with no cost key yields the empty string from optString, so
     * null means only that no pair matched.
     */
    public static String parseCost(String serviceOfferingJson, String offeringsID, String branchID) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(serviceOfferingJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cost = null;

        if (AppUtils.hasValue(jsonObject, "serviceOfferings")) {

            JSONArray serviceOfferings = jsonObject.optJSONArray("serviceOfferings");
            if (serviceOfferings.length() > 0) {

                for (int i = 0; i < serviceOfferings.length(); i++) {

                    JSONObject serviceOfferingobj = null;

                    try {
                        serviceOfferingobj = serviceOfferings.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // opt gives the raw value, so only a string id equal to offeringsID matches; a
                    // numeric id does not.
                    if (AppUtils.hasValue(serviceOfferingobj, "id") && offeringsID.equals(serviceOfferingobj.opt("id"))) {
                        if (AppUtils.hasValue(serviceOfferingobj, "branches")) {
                            JSONArray branchesArray = serviceOfferingobj.optJSONArray("branches");
                            if (branchesArray.length() > 0) {

                                for (int j = 0; j < branchesArray.length(); j++) {

                                    JSONObject branchesobj = null;

                                    try {
                                        branchesobj = branchesArray.getJSONObject(j);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (AppUtils.hasValue(branchesobj, "branchId") && branchID.equals(branchesobj.optString("branchId"))) {
                                        cost = branchesobj.optString("cost");
                                    }

                                }
                            }
                        }


                    }

                }
            }
        }
        return cost;
    }

    /**
     * Returns a new EmployeeModel with each field set only when its key is present. The Context is
     * used only to pass the honorific through AppUtils.expandNameTitle; the other fields are
     * copied as text.
     */
    public static EmployeeModel parseEmployeeDetails(String employeeDetails, Context mContext) {

        EmployeeModel employeeModel = new EmployeeModel();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(employeeDetails);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (AppUtils.hasValue(jsonObject, "id"))
            employeeModel.setId(jsonObject.optString("id"));
        if (AppUtils.hasValue(jsonObject, "uuid"))
            employeeModel.setUuid(jsonObject.optString("uuid"));
        if (AppUtils.hasValue(jsonObject, "firstName"))
            employeeModel.setFirstName(jsonObject.optString("firstName"));
        if (AppUtils.hasValue(jsonObject, "lastName"))
            employeeModel.setLastName(jsonObject.optString("lastName"));
        if (AppUtils.hasValue(jsonObject, "honorific"))
            employeeModel.setHonorific(AppUtils.expandNameTitle(mContext, jsonObject.optString("honorific")));
        if (AppUtils.hasValue(jsonObject, "designation"))
            employeeModel.setDesignation(jsonObject.optString("designation"));
        if (AppUtils.hasValue(jsonObject, "profileIcon"))
            employeeModel.setProfileIcon(jsonObject.optString("profileIcon"));

        return employeeModel;

    }

    /**
     * Returns the instructions of the serviceOfferingConfigs entry whose type equals the given
     * type, or null if none does; with several matches the last one read wins. It declares
     * JSONException because reading instructions is outside any try, so that failure reaches the
     * caller while the others are printed.
     */
    public static String parseNote(String configJson, String type) throws JSONException {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(configJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String preInstruction = null;

        if (AppUtils.hasValue(jsonObject, "serviceOfferingConfigs")) {
            JSONArray serviceOfferingConfigs = jsonObject.optJSONArray("serviceOfferingConfigs");
            Objects.toString(serviceOfferingConfigs);
            if (serviceOfferingConfigs.length() > 0) {

                // Kept across iterations: a failed read leaves the previous entry's value in place.
                JSONObject configObj = null;
                // typeofRequest is also kept across iterations, so if getString fails, the
                // comparison below uses the previous entry's type.
                String typeofRequest = null;

                for (int i = 0; i < serviceOfferingConfigs.length(); i++) {

                    try {
                        configObj = serviceOfferingConfigs.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (AppUtils.hasValue(configObj, "type")) {
                        try {
                            typeofRequest = configObj.getString("type");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A null type argument never equals a string, so in that case the method
                        // returns null.
                        if (typeofRequest.equals(type)) {

                            if (AppUtils.hasValue(configObj, "properties")) {
                                JSONObject properties = null;
                                try {
                                    properties = configObj.getJSONObject("properties");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (AppUtils.hasValue(properties, "instructions")) {
                                    preInstruction = properties.getString("instructions");

                                }

                            }
                        }
                    }

                }
            }
        }
        return preInstruction;
    }

    /**
     * Lists the branches of offeringsID that have timings, each with its id and name, in the order
     * the offering lists them. The same string must hold the top-level serviceOfferings, timings
     * and branches arrays, because the helpers reparse serviceOfferingJson for the last two. For n
     * branches that means 2n extra full parses.
     */
    public static ArrayList<BranchModel> parsePracticeLocation(String serviceOfferingJson, String offeringsID) {

        ArrayList<BranchModel> branchList = new ArrayList<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(serviceOfferingJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (AppUtils.hasValue(jsonObject, "serviceOfferings")) {

            JSONArray serviceOfferings = jsonObject.optJSONArray("serviceOfferings");

            BranchModel branchModel;

            if (serviceOfferings.length() > 0) {


                for (int i = 0; i < serviceOfferings.length(); i++) {

                    JSONObject severvicesOfferingobj = null;

                    try {
                        severvicesOfferingobj = serviceOfferings.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (AppUtils.hasValue(severvicesOfferingobj, "id") && offeringsID.equals(severvicesOfferingobj.opt("id"))) {
                        if (AppUtils.hasValue(severvicesOfferingobj, "branches")) {
                            JSONArray branchesArray = severvicesOfferingobj.optJSONArray("branches");
                            if (branchesArray.length() > 0) {

                                for (int j = 0; j < branchesArray.length(); j++) {

                                    JSONObject branchesobj = null;

                                    try {
                                        branchesobj = branchesArray.getJSONObject(j);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if (AppUtils.hasValue(branchesobj, "branchId")) {
                                            // A branch is left out when its first matching timings
                                            // entry has no slot, or when it has no timings entry
                                            // at all; a branchId listed twice under the offering
                                            // is added twice.
                                            boolean hasTimings = checkIfBranchHasTimings(branchesobj.optString("branchId"), serviceOfferingJson);

                                            if (hasTimings) {
                                                branchModel = new BranchModel();
                                                branchModel.setId(branchesobj.optString("branchId"));
                                                // The name is null when no named branches entry has
                                                // this id; the branch is added anyway.
                                                branchModel.setName(getPracticeLocationDetails(branchModel.getId(), serviceOfferingJson));

                                                branchModel.getId();
                                                branchModel.getName();

                                                branchList.add(branchModel);
                                            }
                                        }
                                    } catch (Exception e) {

                                        // Any exception for one branch is printed and only that
                                        // branch is skipped; the others are still listed.
                                        e.printStackTrace();
                                    }


                                }
                            }
                        }
                    }

                }


            }
        }
        return branchList;

    }

    /**
     * Returns the offerings whose offeringsType equals the given type, in array order, each with
     * id, type, name and scheduled duration when present. Unlike the other parsers, the loop sits
     * inside one try, so an entry that is not an object ends the scan and the entries collected
     * before it are returned.
     */
    public static ArrayList<ServicesModel> parseServicesList(String offeringsJson, String offeringsType) {
        ArrayList<ServicesModel> servicesModelArrayList = new ArrayList<>();

        JSONObject jsonObject = null;
        try {
            try {
                jsonObject = new JSONObject(offeringsJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Objects.toString(jsonObject);

            if (AppUtils.hasValue(jsonObject, "serviceOfferings")) {

                JSONArray offeringsArray = jsonObject.optJSONArray("serviceOfferings");
                Objects.toString(offeringsArray);

                if (offeringsArray.length() > 0) {

                    ServicesModel servicesModel;

                    for (int i = 0; i < offeringsArray.length(); i++) {

                        JSONObject offeringsArrayJSONObject = offeringsArray.getJSONObject(i);
                        Objects.toString(offeringsArrayJSONObject);

                        // optString compares as text, so an offering without offeringsType or with
                        // another value is skipped.
                        if (AppUtils.hasValue(offeringsArrayJSONObject, "offeringsType") && offeringsType.equals(offeringsArrayJSONObject.optString("offeringsType"))) {

                            servicesModel = new ServicesModel();


                            if (AppUtils.hasValue(offeringsArrayJSONObject, "id")) {
                                servicesModel.setId(offeringsArrayJSONObject.optString("id"));
                                offeringsArrayJSONObject.optString("id");
                            }
                            if (AppUtils.hasValue(offeringsArrayJSONObject, "offeringsType"))
                                servicesModel.setOfferingsType(offeringsArrayJSONObject.optString("offeringsType"));
                            if (AppUtils.hasValue(offeringsArrayJSONObject, "name"))
                                servicesModel.setName(offeringsArrayJSONObject.optString("name"));
                            if (AppUtils.hasValue(offeringsArrayJSONObject, "scheduledDurationInMins"))
                                servicesModel.setScheduledDurationInMins(offeringsArrayJSONObject.optLong("scheduledDurationInMins"));

                            servicesModelArrayList.add(servicesModel);
                        }
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        servicesModelArrayList.toString();
        return servicesModelArrayList;
    }

    /**
     * Treats dayOfWeek as a top-level key and returns the entries of its array as ints. getInt
     * reads numbers and numeric strings and drops fractions, so {"d": [5, "7", 8.9, "x"]} with key
     * d gives [5, 7, 8], while "x" is printed and skipped.
     */
    public static ArrayList<Integer> parseTimeSlots(String timingJson, String dayOfWeek) {

        ArrayList<Integer> slotsList = new ArrayList<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(timingJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (AppUtils.hasValue(jsonObject, dayOfWeek)) {
            JSONArray dayOfWeekArray = jsonObject.optJSONArray(dayOfWeek);
            Objects.toString(dayOfWeekArray);

            if (dayOfWeekArray.length() > 0) {
                for (int i = 0; i < dayOfWeekArray.length(); i++) {

                    int slot = 0;

                    try {
                        slot = dayOfWeekArray.getInt(i);
                        // add runs only after getInt succeeds, so a bad entry leaves nothing in
                        // the list rather than the starting 0.
                        slotsList.add(slot);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        slotsList.toString();
        return slotsList;

    }


}
