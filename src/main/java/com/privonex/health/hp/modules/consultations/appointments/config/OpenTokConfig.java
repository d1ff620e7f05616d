/*
 * Static holders for a session id, token and API key, which are reassignable, plus a fixed signal
 * version and a fixed subscribe-to-self flag.
 */
package com.privonex.health.hp.modules.consultations.appointments.config;

public class OpenTokConfig {
    public static String SESSION_ID=  "YOUR_SESSION_ID";
    public static String TOKEN = "YOUR_TOKEN";
    public static String API_KEY ="YOUR_API_KEY";
    public static final float SIGNAL_VERSION = 1.0f;
    public static final boolean SUBSCRIBE_TO_SELF = false;
}
