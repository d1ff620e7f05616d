/*
 * Jackson-mapped model holding three unread counters for a patient, built on BaseModel. Unknown
 * JSON fields are ignored when reading. toString writes the three counts by hand as a compact JSON
 * object.
 */
package com.privonex.health.hp.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PatientUnreadCounts extends BaseModel {
	
	private int unreviwedCount, medicalReportCount, healthJournalCount;
	
	/**
	 * @return the unreviwedCount
	 */
	public int getUnreviwedCount() {
		return unreviwedCount;
	}
	/**
	 * @param unreviwedCount the unreviwedCount to set
	 */
	public void setUnreviwedCount(int unreviwedCount) {
		this.unreviwedCount = unreviwedCount;
	}
	/**
	 * @return the medicalReportCount
	 */
	public int getMedicalReportCount() {
		return medicalReportCount;
	}
	/**
	 * @param medicalReportCount the medicalReportCount to set
	 */
	public void setMedicalReportCount(int medicalReportCount) {
		this.medicalReportCount = medicalReportCount;
	}
	/**
	 * @return the healthJournalCount
	 */
	public int getHealthJournalCount() {
		return healthJournalCount;
	}
	/**
	 * @param healthJournalCount the healthJournalCount to set
	 */
	public void setHealthJournalCount(int healthJournalCount) {
		this.healthJournalCount = healthJournalCount;
	}
	
	@Override
	public String toString() {
		StringBuilder checkoutString = new StringBuilder();
		// The keys are typed by hand and must match the field names. It always writes all three
		// counts. For counts 3, 0 and 5 the result is
		// {"unreviwedCount":3,"medicalReportCount":0,"healthJournalCount":5}.
		checkoutString.append("{\"unreviwedCount\":").append(unreviwedCount).append(",");
		checkoutString.append("\"medicalReportCount\":").append(medicalReportCount).append(",");
		checkoutString.append("\"healthJournalCount\":").append(healthJournalCount);
		checkoutString.append("}");
		return checkoutString.toString();
	}

}
