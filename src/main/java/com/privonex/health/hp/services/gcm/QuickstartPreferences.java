/*
 * Declares two public static string constants that other code can refer to by name.
 */
package com.privonex.health.hp.services.gcm;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
