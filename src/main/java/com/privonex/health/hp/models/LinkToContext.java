/*
 * Plain holder of seven int counters and a module string, with a getter and setter for each field
 * and no other logic. PushNotificationModel carries it as its linkToContext field. The counters
 * are primitives, so any counter that is never set reads as 0 rather than null.
 */
package com.privonex.health.hp.models;

public class LinkToContext {
	
	/**
	 * PushNotificationModel is mapped by Jackson, so these accessor names decide which JSON keys
	 * fill the counters. Spellings such as unreviwedCount must stay as written for incoming data
	 * to land here.
	 */
	private int unreviwedCount, videoAppointment,inpersonAppointment,totalAppointment,totalPatientNotification,newPatient,pendingQuestionsCount;
	/**
	 * The only non-numeric field, and the only one that stays null until set.
	 */
	private String module;	

	/**
	 * @return the unreviwedCount
	 */
	public int getUnreviwedCount() {
		return unreviwedCount;
	}

	/**
	 * @param unreviwedCount
	 *            the unreviwedCount to set
	 */
	public void setUnreviwedCount(int unreviwedCount) {
		this.unreviwedCount = unreviwedCount;
	}

	public int getVideoAppointment() {
		return videoAppointment;
	}

	public void setVideoAppointment(int videoAppointment) {
		this.videoAppointment = videoAppointment;
	}

	public int getInpersonAppointment() {
		return inpersonAppointment;
	}

	public void setInpersonAppointment(int inpersonAppointment) {
		this.inpersonAppointment = inpersonAppointment;
	}

	public int getTotalAppointment() {
		return totalAppointment;
	}

	public void setTotalAppointment(int totalAppointment) {
		this.totalAppointment = totalAppointment;
	}

	public int getTotalPatientNotification() {
		return totalPatientNotification;
	}

	public void setTotalPatientNotification(int totalPatientNotification) {
		this.totalPatientNotification = totalPatientNotification;
	}

	public int getNewPatient() {
		return newPatient;
	}

	public void setNewPatient(int newPatient) {
		this.newPatient = newPatient;
	}

	public int getPendingQuestionsCount() {
		return pendingQuestionsCount;
	}

    public String getModule() {
        return module;
    }

    public void setModule(final String module) {
        this.module = module;
    }

	public void setPendingQuestionsCount(int pendingQuestionsCount) {
		this.pendingQuestionsCount = pendingQuestionsCount;		
	}
	
}
