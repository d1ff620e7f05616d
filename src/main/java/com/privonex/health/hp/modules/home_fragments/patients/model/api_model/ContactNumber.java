/*
 * Jackson binding for one phone number; unknown keys are skipped and null or empty fields are
 * omitted on write.
 */
package com.privonex.health.hp.modules.home_fragments.patients.model.api_model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One phone number of a user or contact. numberType tells which it is: 1 office, 2 home,
 * 3 mobile; title is the label the server sends with it.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactNumber extends BaseModel {

    private String title;

    /**
     * A primitive int, so a response without this key gives 0, which is none of the types 1 to 3.
     */
    private int numberType;

    /**
     * The number is kept apart from its calling code; joining the two for display or dialing is
     * left to the caller.
     */
    private String number;

    /**
     * Stored as text, as the server sends it.
     */
    private String phoneCallingCode;

// ------------------------------ Setter Getter

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNumberType() {
        return numberType;
    }

    public void setNumberType(int numberType) {
        this.numberType = numberType;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPhoneCallingCode() {
        return phoneCallingCode;
    }

    public void setPhoneCallingCode(String phoneCallingCode) {
        this.phoneCallingCode = phoneCallingCode;
    }
}
