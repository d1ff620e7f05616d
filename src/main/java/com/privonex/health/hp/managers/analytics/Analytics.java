/*
 * Static front for AnalyticsManager. A session is turned into a People record by toPeople and
 * reported with setPeople, and super properties are set by index. Events are built as
 * AnalyticsEvent objects and filled through putParams. They are sent by track, which increments
 * the shared eventCount before it hands the event and its map to AnalyticsManager.
 */
package com.privonex.health.hp.managers.analytics;

import app.session.OrganizationSession;

import com.privonex.health.hp.managers.analytics.model.People;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics for the screens of app.base.BaseActivity: sets who is signed in, the super properties
 * and tracks events with properties, all reported through AnalyticsManager.
 */
public final class Analytics {

    /**
     * How events are reported: 0, they are only logged, as AnalyticsManager does. Screens read it
     * after tracking an event, under the names below.
     */
    public static final int mode = 0;
    /**
     * Each alias is a compile-time constant with the value of mode, so comparing a result with any
     * of them gives the same answer as comparing it with mode.
     */
    public static final int state = mode;
    public static final int trackingMode = mode;
    public static final int trackingLevel = mode;
    public static final int level = mode;
    public static final int flag = mode;
    public static final int analyticsFlag = mode;
    public static final int category = mode;

    /**
     * How many events have been tracked since the app started.
     */
    public static int eventCount;

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private Analytics() {
    }

    /**
     * Sets a super property by its number, counted from 1 in the order of AnalyticsProperties
     * (2 is the source, 3 the analytics version).
     */
    public static void setProperty(int property, String value) {
        // Property 2 reads values()[1], the second constant; 0, a negative number or one past the
        // last constant throws ArrayIndexOutOfBoundsException.
        AnalyticsManager.setSuperProperties(AnalyticsProperties.values()[property - 1], value);
    }

    /**
     * Reports the signed-in user; null reports that nobody is known.
     */
    public static void setPeople(OrganizationSession session) {
        AnalyticsManager.setPeople(toPeople(session));
    }

    /**
     * Called whenever the organization info is stored, with null when there is none.
     */
    public static void setOrganizationSession(OrganizationSession session) {
        setPeople(session);
    }

    public static void trackEvent(AnalyticsEvent event) {
        event.track();
    }

    /**
     * Copies the session's user, contact, organization and role fields one by one into a new
     * People; a null session gives null.
     */
    private static People toPeople(OrganizationSession session) {
        if (session == null) {
            return null;
        }
        People people = new People();
        people.setUserId(session.userId);
        people.setName(session.nameString);
        people.setEmail(session.emailId);
        people.setPhone(session.phoneNumber);
        people.setVPID(session.organizationId);
        people.setVPName(session.organizationName);
        people.setAdmin(session.isAdmin);
        people.setDoctor(session.isDoc);
        people.setHPAssistant(session.isHPAssistant);
        people.setTestVP(session.isTestVP);
        return people;
    }

    /**
     * An event and the properties to report with it. Screens fill the map under any of its three
     * names (properties, params, values): they are one map.
     */
    public static class AnalyticsEvent {

        public final AnalyticsEvents event;
        public final Map<String, Object> properties = new HashMap<>();
        public final Map<String, Object> params = properties;
        public final Map<String, Object> values = properties;

        public AnalyticsEvent(AnalyticsEvents event) {
            this.event = event;
        }

        /**
         * A later put under the same key replaces the value; returning this lets calls chain, as
         * in new AnalyticsEvent(e).putParams("a", 1).putParams("b", 2).
         */
        public AnalyticsEvent putParams(String key, Object value) {
            properties.put(key, value);
            return this;
        }

        public void track() {
            // Counted before AnalyticsManager.track runs, so an event whose tracking throws is
            // still counted.
            eventCount++;
            AnalyticsManager.track(event, properties);
        }
    }
}
