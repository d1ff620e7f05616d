/*
 * Static helper only; the private constructor blocks any instance.
 */
package com.privonex.health.hp.modules.consultations.appointments.dialog.kt;

import com.privonex.health.hp.models.DropDownModel;

/**
 * Builds drop-down items from string-array entries of the form "text,id".
 */
public final class DropDownModelFactory {

    private DropDownModelFactory() {
    }

    /**
     * The part before the first comma is the shown text, the part after it the item's object (its
     * id); an entry without a comma is its own id.
     */
    public static DropDownModel createDropDownModel(String entry) {
        // Splits at the first comma only: "Cash,3" gives text "Cash" and id "3", and "a,b,c" gives
        // text "a" and id "b,c". The id is kept as a String, and a null entry throws
        // NullPointerException here.
        int comma = entry.indexOf(',');
        String text = comma < 0 ? entry : entry.substring(0, comma);
        String id = comma < 0 ? entry : entry.substring(comma + 1);
        return new DropDownModel(text, id);
    }
}
