/*
 * Static analytics facade whose methods record each call as a debug message tagged with the
 * class's simple name. EventBuilder collects properties for one event and passes them to track,
 * stopTimer finishes by calling track, and setPeople turns a People record into a series of
 * setSuperProperties calls.
 */
package com.privonex.health.hp.managers.analytics;

import com.privonex.health.hp.managers.analytics.model.People;
import com.privonex.health.hp.managers.utils.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsManager {

    private static String TAG = AnalyticsManager.class.getSimpleName();

    public static void track(AnalyticsEvents event, Map<String, Object> props) {

        // Concatenating with an empty string invokes the event's toString, so the log shows its
        // reported name, or null for a null event.
        Log.d(TAG, "" + event + " tracked");
    }

    public static void startTimer(AnalyticsEvents event) {

        Log.d(TAG, "Timer started for " + event);
    }

    public static void stopTimer(AnalyticsEvents event, Map<String, Object> props) {

        Log.d(TAG, "Timer stopped for " + event);

        // Stopping a timer also tracks the event with the same properties.
        track(event, props);
    }

    public static void setSuperProperties(AnalyticsProperties property, String value) {

        Log.d(TAG, "" + value + " added with " + property + " to super");

        JSONObject object = new JSONObject();
        try {
            object.put(property.toString(), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void removeSuperProperties(AnalyticsProperties property) {

        Log.d(TAG, "" + property + " removed from super");
    }

    public static void setPeople(People people) {
        // Source and version are set before the null check, so they are recorded even when no
        // People is supplied.
        setSuperProperties(AnalyticsProperties.PROPERTY_SOURCE, "android");
        setSuperProperties(AnalyticsProperties.PROPERTY_ANALYTICS_VERSION, "2.0");

        if (people == null) {
            return;
        }

        people.getEmail();
        people.getName();
        people.getPhone();
        people.getUserId();


        // Each flag or VP field is set only when non-null; the empty-string concatenation turns a
        // Boolean into true or false text.
        if (people.isDoctor() != null) {
            setSuperProperties(AnalyticsProperties.PROPERTY_VP_IS_DOCTOR, "" + people.isDoctor());
        }

        if (people.isAdmin() != null) {
            setSuperProperties(AnalyticsProperties.PROPERTY_VP_IS_ADMIN, "" + people.isAdmin());
        }
        if (people.isHPAssistant() != null) {
            setSuperProperties(AnalyticsProperties.PROPERTY_VP_IS_HP_ASSISTANT, "" + people.isHPAssistant());
        }
        if (people.isTestVP() != null) {
            setSuperProperties(AnalyticsProperties.PROPERTY_VP_IS_TEST, "" + people.isTestVP());
        }
        if (people.getVPID() != null) {
            setSuperProperties(AnalyticsProperties.PROPERTY_VP_ID, "" + people.getVPID());
        }
        if (people.getVPName() != null) {
            setSuperProperties(AnalyticsProperties.PROPERTY_VP_NAME, "" + people.getVPName());
        }

    }

    public static void flush() {
    }

    public static final class EventBuilder {

        private AnalyticsEvents event;
        private Map<String, Object> props;

        public EventBuilder(AnalyticsEvents event) {
            this.event = event;
            this.props = new HashMap<>();
        }

        /**
         * Keys by the property's reported string, so putting the same property twice keeps only
         * the last value; returns this so calls can be chained before track.
         */
        public EventBuilder put(AnalyticsProperties properties, Object value) {
            props.put(properties.toString(), value);
            return this;
        }

        public void track() {
            AnalyticsManager.track(event, props);
        }
    }
}
