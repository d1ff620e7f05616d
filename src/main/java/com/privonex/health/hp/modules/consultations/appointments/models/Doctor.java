/*
 * Models a doctor and can be built two ways: by Jackson through the no-argument constructor and
 * setters, or from an org.json object plus an Android Context. The JSON constructor reads each
 * optional key only when present. It builds the display name from an expanded honorific and the
 * first and last names, and copies the department ids as strings. Each timings entry becomes a
 * TimeSlot whose slots keep only those typed INCLUSION. Any exception is caught and printed, so
 * the caller can receive a partly filled Doctor without being told.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import android.content.Context;

import app.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import app.util.AppUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Doctor extends BaseModel {

    private String designation, honorific, name, profileImg;
    private List<String> departmentIds;
    /**
     * Filled by the JSON constructor or setTimings; null when neither ran.
     */
    private List<TimeSlot> timings;

    /**
     * The JSON constructor never sets this; only setDepartments or Jackson can.
     */
    private List<Department> departments;

    public Doctor(JSONObject docObject, Context context){
        try {

            // Stored through BaseModel's setUuid, not a field of this class.
            if (docObject.has("uuid")) {
                setUuid(docObject.getString("uuid"));
            }

            // Set only when all three keys exist; the expanded title is joined to the first name
            // with no space added, so given firstName "A" and lastName "B" the name is the title
            // text followed by "A B".
            if (docObject.has("honorific") && docObject.has("firstName") && docObject.has("lastName")) {
                setName(AppUtils.expandNameTitle(context, docObject.getString("honorific"))+docObject.getString("firstName") + " "
                        + docObject.getString("lastName"));

            }

            if (docObject.has("profileIcon")) {
                setProfileImg(docObject.getString("profileIcon"));
            }

            if (docObject.has("designation")) {
                setDesignation(docObject.getString("designation"));
            }
            // Stored in expanded form, the same text that prefixes the name.
            if (docObject.has("honorific")) {
                setHonorific(AppUtils.expandNameTitle(context, docObject.getString("honorific")));
            }
            if (docObject.has("departmentIds")) {
                JSONArray departmentIdsArray = docObject.getJSONArray("departmentIds");
                List<String> departmentIdList = new ArrayList<>();
                // Each element is read with getString, so the list has one string per array entry
                // in the same order.
                for (int j = 0; j < departmentIdsArray.length(); j++) {
                    departmentIdList.add(departmentIdsArray.getString(j));
                }
                setDepartmentIds(departmentIdList);
            }

            // Each entry must have branchId and slots; a missing key throws, ends parsing, and
            // keeps only the entries already added.
            if (docObject.has("timings")) {
                List<TimeSlot> timeSlotList = new ArrayList<>();
                JSONArray timeSlotArray = docObject.getJSONArray("timings");
                // Declared outside the loop but reassigned to a new Slot for every slot object, so
                // kept slots never share an instance.
                Slot slot ;

                for (int l = 0; l < timeSlotArray.length(); l++) {

                    TimeSlot timeSlot = new TimeSlot();

                    JSONObject timings = timeSlotArray.getJSONObject(l);
                    timeSlot.setBranchId(timings.getString("branchId"));

                    List<Slot> timeList = new ArrayList<>();

                    JSONArray timingsJSONArray = timings.getJSONArray("slots");
                    for (int k = 0; k < timingsJSONArray.length(); k++) {
                        slot = new Slot();
                        JSONObject slotObject = timingsJSONArray.getJSONObject(k);
                        // Slots whose type fails hasValue or differs from "INCLUSION" (exact,
                        // case-sensitive match) are skipped silently.
                        if (AppUtils.hasValue(slotObject, "type")) {
                            if (slotObject.getString("type").equals("INCLUSION")) {
                               slot.setId(slotObject.getString("id"));
                               slot.setStatus(slotObject.getString("status"));
                               slot.setDayOfWeek(slotObject.getString("dayOfWeek"));
                               slot.setOrganizationId(slotObject.getString("organizationId"));
                               // Start and end are read as ints; a missing key or a non-numeric
                               // value throws and aborts the whole constructor.
                               slot.setStartTime(slotObject.getInt("startTime"));
                               slot.setEndTime(slotObject.getInt("endTime"));
                               slot.setBranchId(slotObject.getString("branchId"));

                                // Both id arrays are required for INCLUSION slots; elements are
                                // turned into text with toString, so a number 42 is stored as
                                // "42".
                                JSONArray jsonArrayIds = slotObject.getJSONArray("slotServiceOfferingInstancesIds");
                                List<String> slotServiceOfferingInstancesIds = new ArrayList<>();
                                for (int a = 0; a < jsonArrayIds.length(); a++) {
                                    slotServiceOfferingInstancesIds.add(jsonArrayIds.get(a).toString());
                                }
                                slot.setSlotServiceOfferingInstancesIds(slotServiceOfferingInstancesIds);


                                JSONArray jsonArrayService = slotObject.getJSONArray("serviceOfferingIds");
                                List<String> serviceOfferingIds = new ArrayList<>();
                                for (int b = 0; b < jsonArrayService.length(); b++) {
                                    serviceOfferingIds.add(jsonArrayService.get(b).toString());
                                }
                                slot.setServiceOfferingIds(serviceOfferingIds);


                                timeList.add(slot);
                            }

                        }

                        setTimings(timeSlotList);

                    }
                    // This runs once per timings entry, after all of its slots are read.
                    timeSlot.setSlots(timeList);
                    // The TimeSlot is added even when no slots were kept, so an entry can carry an
                    // empty slot list.
                    timeSlotList.add(timeSlot);
                    // timings refers to the same list being filled, so entries added later also
                    // appear through getTimings.
                    setTimings(timeSlotList);

                }
            }

        }catch (Exception e){
            e.getMessage();
            // Fields set before the failure keep their values; those after it stay null.
            e.printStackTrace();
        }
    }


    /**
     * Needed by Jackson, which creates the object this way and then calls the setters.
     */
    public Doctor() {

    }

    public List<String> getDepartmentIds() {
        return departmentIds;
    }

    public List<Department> getDepartments() {
        return departments;
    }

    public String getDesignation() {
        return designation;
    }

    public String getHonorific() {
        return honorific;
    }

    public String getName() {
        return name;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public List<TimeSlot> getTimings() {
        return timings;
    }

    public void setDepartmentIds(List<String> departmentIds) {
        this.departmentIds = departmentIds;
    }

    public void setDepartments(List<Department> departments) {
        this.departments = departments;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setHonorific(String honorific) {
        this.honorific = honorific;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public void setTimings(List<TimeSlot> timings) {
        this.timings = timings;
    }
}
