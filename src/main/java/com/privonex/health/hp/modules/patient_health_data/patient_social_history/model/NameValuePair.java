/*
 * Holds one social history entry as a key and its value, which Jackson reads from and writes to
 * JSON through the getters and setters.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_social_history.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Unknown JSON properties are skipped rather than failing the read, and on writing a null or empty
 * name or value is left out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class NameValuePair {

    private String name;
    private String value;

    /**
     * Stored keys for the social history items. SocialHistoryMainListViewHolder matches an entry's
     * name against these, exactly and case-sensitively, to pick its heading label. A new key needs
     * its label added at the same position there, or the raw name is shown.
     */
    public final static String SOCIAL_HISTORY_SMOKING="smoking";
    public final static String SOCIAL_HISTORY_SMOKING_ON="smokingon";
    public final static String SOCIAL_HISTORY_ALCOHOL_CONSUMPTION="alcoholconsumption";
    public final static String SOCIAL_HISTORY_ALCOHOL_CONSUMPTION_ON="alcoholconsumptionon";
    public final static String SOCIAL_HISTORY_SUBSTANCE_USE="substanceuse";
    public final static String SOCIAL_HISTORY_EXERCISE="exercise";
    public final static String SOCIAL_HISTORY_MARITAL_STATUS="maritalstatus";
    public final static String SOCIAL_HISTORY_GENERAL_DIET="gendiet";
    public final static String SOCIAL_HISTORY_STRESS_FACTOR="stressfactor";
    public final static String SOCIAL_HISTORY_EDUCATION="education";
    public final static String SOCIAL_HISTORY_EDUCATION_YEAR="educationyear";
    public final static String SOCIAL_HISTORY_OCCUPATION="occupation";
    public final static String SOCIAL_HISTORY_CHILDREN="children";
    public final static String SOCIAL_HISTORY_SEXUALORIENTATION="sexualorientation";
    public final static String SOCIAL_HISTORY_FIRST_LANGUAGE="languagespoken";
    public final static String SOCIAL_HISTORY_SECOND_LANGUAGE="secondarylanguagespoken";
    public final static String SOCIAL_HISTORY_GENDER="gender";
    public final static String SOCIAL_HISTORY_BIRTH_PLACE="birthplace";
    public final static String SOCIAL_HISTORY_ETHNICITY="ethnicity";
    public final static String SOCIAL_HISTORY_RELIGION="religion";

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
