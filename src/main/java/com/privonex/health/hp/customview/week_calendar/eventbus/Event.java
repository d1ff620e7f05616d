/*
 * Groups small payload classes under one holder. Each nested class carries at most one value,
 * either a DateTime or an int direction, set in its constructor and read back through a getter;
 * none has a setter, so a payload does not change after creation.
 */
package com.privonex.health.hp.customview.week_calendar.eventbus;

import org.joda.time.DateTime;

public class Event {
    public static class SetStartDateEvent {

        private DateTime startDate;

        public SetStartDateEvent(DateTime startDate) {
            this.startDate = startDate;
        }

        public DateTime getStartDate() {
            return startDate;
        }
    }

    public static class SetSelectedDateEvent {

        private DateTime selectedDate;

        public SetSelectedDateEvent(DateTime selectedDate) {
            this.selectedDate = selectedDate;
        }

        public DateTime getSelectedDate() {
            return selectedDate;
        }
    }

    /**
     * Carries no data, so the class type alone is the message.
     */
    public static class ResetEvent {

    }

    /**
     * The direction is stored exactly as given, with no range check here.
     */
    public static class SetCurrentPageEvent {
        private int direction;

        public int getDirection() {
            return direction;
        }

        public SetCurrentPageEvent(int direction) {
            this.direction = direction;
        }
    }

    public static class UpdateSelectedDateEvent {
        private int direction;

        public UpdateSelectedDateEvent(int direction) {
            this.direction = direction;
        }

        public int getDirection() {
            return direction;
        }
    }

    /**
     * Like the reset class, this one has no fields.
     */
    public static class InvalidateEvent {
    }

    public static class OnDateClickEvent {
        private DateTime dateTime;

        public OnDateClickEvent(DateTime dateTime) {
            this.dateTime = dateTime;
        }

        public DateTime getDateTime() {
            return dateTime;
        }
    }
}
