/*
 * Describes one slot as Jackson reads and writes it: status and day as texts, an organization id
 * and a branch id, integer start and end times, and two id lists for service offerings. Nothing
 * here checks that start comes before end or that the two id lists match in length; the class only
 * stores what the JSON holds. Unknown properties are ignored, and null or empty ones are not
 * written.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * One weekly consultation slot of a doctor: the day, the start and end time (minutes after
 * midnight), the practice location and the service offerings that can be booked in it.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Slot extends BaseModel {

    private String status;

    private String dayOfWeek;

    private String organizationId;

    /**
     * Integer here, where ConsultationTimingsModel uses Long. A missing value is null and must be
     * checked before unboxing.
     */
    private Integer startTime;

    private Integer endTime;

    private String branchId;

    /**
     * The getters of both id lists hand back the stored lists themselves, so changes made through
     * them alter this slot.
     */
    private List<String> slotServiceOfferingInstancesIds;

    private List<String> serviceOfferingIds;

// ------------------------------ Setter Getter

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public Integer getStartTime() {
        return startTime;
    }

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public Integer getEndTime() {
        return endTime;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public List<String> getSlotServiceOfferingInstancesIds() {
        return slotServiceOfferingInstancesIds;
    }

    public void setSlotServiceOfferingInstancesIds(List<String> slotServiceOfferingInstancesIds) {
        this.slotServiceOfferingInstancesIds = slotServiceOfferingInstancesIds;
    }

    public List<String> getServiceOfferingIds() {
        return serviceOfferingIds;
    }

    public void setServiceOfferingIds(List<String> serviceOfferingIds) {
        this.serviceOfferingIds = serviceOfferingIds;
    }
}
