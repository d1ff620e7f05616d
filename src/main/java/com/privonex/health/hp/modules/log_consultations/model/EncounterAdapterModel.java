/*
 * A list row with no logic; viewType decides whether dateString or encounter is the meaningful
 * field, and the other one is normally null.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import java.io.Serializable;

/**
 * One row of the consultation-note lists: view type 0 is a date header (dateString), 1 a note
 * (encounter). Serializable, so a row is handed to the detail screen as an Intent extra.
 */
public class EncounterAdapterModel implements Serializable {

    /**
     * Defaults to 0, a date header, when never set.
     */
    private int viewType;

    private String dateString;

    /**
     * Serialized together with the row, so Encounter and everything it holds must be serializable
     * for the row to pass as an extra.
     */
    private Encounter encounter;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public Encounter getEncounter() {
        return encounter;
    }

    public void setEncounter(Encounter encounter) {
        this.encounter = encounter;
    }
}
