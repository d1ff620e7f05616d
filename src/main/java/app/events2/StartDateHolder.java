package app.events2;

import org.joda.time.DateTime;

/**
 * helper to store a start date
 */
public final class StartDateHolder {
    /**
     * Start date carried as an event payload.
     */
    public DateTime dateTime;

    public StartDateHolder(DateTime dateTime) {
        this.dateTime = dateTime;
    }
}
