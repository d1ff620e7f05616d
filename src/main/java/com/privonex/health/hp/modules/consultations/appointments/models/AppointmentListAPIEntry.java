/*
 * Both fields are final and set only by the constructor, so an entry never changes after it is
 * built; the value may be of any type T, including null.
 */
package com.privonex.health.hp.modules.consultations.appointments.models;

/**
 * One query parameter of the appointment list call: its name and its value, joined into the URL
 * as name=value.
 */
public class AppointmentListAPIEntry<T> {

    private final String key;

    private final T value;

    public AppointmentListAPIEntry(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }
}
