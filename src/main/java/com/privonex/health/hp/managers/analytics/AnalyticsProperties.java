/*
 * Fixed set of analytics property names; toString returns the string used as the map key in
 * EventBuilder and as the JSON key in setSuperProperties.
 */
package com.privonex.health.hp.managers.analytics;

public enum AnalyticsProperties {
    PROPERTY_TYPE("type"), PROPERTY_SOURCE("source"), PROPERTY_ANALYTICS_VERSION("Analytics Version"),

    /**
     * These three keys begin with a dollar sign; every key is used verbatim, case and spaces
     * included, as with Analytics Version and appointment_Id.
     */
    PROPERTY_EMAIL("$email"), PROPERTY_NAME("$name"), PROPERTY_PHONE("$phone"), PROPERTY_USER_ID("userID"),

    PROPERTY_VP_NAME("VPName"), PROPERTY_VP_ID("VPID"), PROPERTY_VP_IS_DOCTOR("isDoctor"), PROPERTY_VP_IS_ADMIN("isAdmin"),
    PROPERTY_VP_IS_HP_ASSISTANT("isHPAssistant"),PROPERTY_VP_IS_TEST("isTestVP"),

    PROPERTY_LOGIN_EMAIL("login_email"), PROPERTY_EMAIL_ATTEMPTS("email_attempts"), PROPERTY_URL_ATTEMPTS("url_attempts"),
    PROPERTY_LAST_LOGIN("lastLogin"), PROPERTY_REASON("reason"),

    PROPERTY_USERNAME("username"), PROPERTY_FROM("from"), PROPERTY_ID("id"), PROPERTY_QUESTION_ID("question_id"),
    PROPERTY_APPOINTMENT_ID("appointment_Id"), PROPERTY_STATE("state"),

    PROPERTY_IS_DRAFT("isDraft"), PROPERTY_BY("by"), PROPERTY_AT("at"), PROPERTY_TO("to"),

    PROPERTY_TRACKABLE_ID("trackableId"), PROPERTY_VISIBLE_TO_PATIENT("visibleToPatient"),

    /**
     * The doubled semicolon is legal and ends the constant list.
     */
    PROPERTY_EMAIL_TO_PATIENT("emailToPatient");;

    private final String properties;

    AnalyticsProperties(String s) {
        properties = s;
    }

    @Override
    public String toString() {
        return properties;
    }
}
