package com.privonex.health.hp.modules.consultations.appointments.models;

/**
 * A row of a doctor's weekly time table: the day and the start and end time.
 */
public class TimeTableModel extends ConsultationTimingsModel {
}
