package app.events2;

import org.joda.time.DateTime;

/**
 * helper to store an end date
 */
public final class EndDateHolder {
    /**
     * End date carried as an event payload.
     */
    public DateTime dateTime;

    public EndDateHolder(DateTime dateTime) {
        this.dateTime = dateTime;
    }
}
