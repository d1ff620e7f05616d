/*
 * Builds the dated history rows of a record detail screen from a list of Event objects. The
 * constructor finds the section and the row container once and loads the three log format strings.
 * addHistories then rebuilds the rows on every call, with generateContent giving each line's text
 * and addLayout inflating and appending each row. All row work goes through rowsBase, so a layout
 * with no ViewGroup to hold rows makes every call do nothing.
 */
package com.privonex.health.hp.modules.patient_health_data.template;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Event;

import java.util.List;

/**
 * Fills the history section of a health-record detail screen (allergy, condition, medication,
 * ...). The section is the included view historyBase: lytHistory is shown once there are events,
 * and each event adds a dated row to HistoryBase, in the same form as the report detail screen.
 */
public class PHRHistoryController {
    private final View historyBase;
    private final View lytHistory;
    private final ViewGroup rowsBase;
    /**
     * These strings are read once here and filled by String.format in generateContent, so their
     * placeholders must match what is passed there: added takes the property name, updated takes
     * the name and new value, and changed takes the name, old value and new value.
     */
    private final String historyLogAdded;
    private final String historyLogChanged;
    private final String historyLogUpdated;

    public PHRHistoryController(View historyBase) {
        this.historyBase = historyBase;
        View section = historyBase.findViewById(R.id.lytHistory);
        // Falls back to the root view when lytHistory is absent, so showing and hiding still act
        // on a view.
        this.lytHistory = section != null ? section : historyBase;
        View rows = historyBase.findViewById(R.id.HistoryBase);
        // Rows go into HistoryBase when it is a ViewGroup, else into the root itself; null here
        // turns addHistories into a no-op.
        this.rowsBase = rows instanceof ViewGroup ? (ViewGroup) rows
                : historyBase instanceof ViewGroup ? (ViewGroup) historyBase : null;
        Resources resources = historyBase.getResources();
        historyLogAdded = resources.getString(R.string.detail_medical_report_history_log_added);
        historyLogChanged = resources.getString(R.string.detail_medical_report_history_log_changed);
        historyLogUpdated = resources.getString(R.string.detail_medical_report_history_log_updated);
    }

    /**
     * Replaces the rows with one row per event; a blank row ends the list. Without events the
     * section stays hidden.
     */
    public void addHistories(List<Event> events) {
        if (rowsBase == null) {
            return;
        }
        // Clearing first makes a repeated call replace the rows instead of appending to them.
        rowsBase.removeAllViews();
        if (events == null || events.isEmpty()) {
            lytHistory.setVisibility(View.GONE);
            return;
        }
        // The root is shown as well, because the empty case above hides only lytHistory.
        historyBase.setVisibility(View.VISIBLE);
        lytHistory.setVisibility(View.VISIBLE);
        for (Event event : events) {
            // The row date shows the day only, and generateContent adds the time of day to the
            // text. A null dateCreated becomes the string "null" here before it is formatted.
            addLayout(AppUtils.formatTimestampInZone(event.getDateCreated() + "", "dd MMM yyyy", null), generateContent(event));
        }
        addLayout("", "");
    }

    /**
     * One history line: "changed" with a usable old and a new value, "updated" with only a new
     * value ("-" counts as none), "added" without a new value; a time is added for a positive
     * timestamp.
     */
    private String generateContent(Event event) {
        // A missing or blank property name gives an empty line, but addHistories still adds the
        // row with its date.
        if (event == null || event.getPropertyName() == null || event.getPropertyName().trim().isEmpty()) {
            return "";
        }
        String oldValue = event.getOldValue();
        String newValue = event.getNewValue();
        String propertyName = event.getPropertyName().trim();
        String message;
        if (newValue != null && !newValue.trim().isEmpty()) {
            if (oldValue != null && !oldValue.trim().isEmpty() && !oldValue.trim().equalsIgnoreCase("-"))
                message = String.format(historyLogChanged, propertyName, oldValue.trim(), newValue.trim());
            else
                message = String.format(historyLogUpdated, propertyName, newValue.trim());
        } else
            message = String.format(historyLogAdded, propertyName);
        // A positive dateCreated appends its time in the " @hh:mm a" pattern, for example " @03:15
        // PM"; null or 0 leaves the text without a time.
        if (event.getDateCreated() != null && event.getDateCreated() > 0)
            message = message + AppUtils.formatTimestampInZone(event.getDateCreated() + "", " @hh:mm a", null);
        return message;
    }

    private void addLayout(String date, String text) {
        // attachToRoot is false, so the row is added only once, by addView below.
        View row = LayoutInflater.from(rowsBase.getContext()).inflate(R.layout.vp_patient_medical_reports_history_row, rowsBase, false);
        TextView dateTextView = (TextView) row.findViewById(R.id.textViewNotesDate);
        TextView textTextView = (TextView) row.findViewById(R.id.textViewNotesText);
        if (dateTextView != null) dateTextView.setText(date);
        if (textTextView != null) textTextView.setText(text);
        rowsBase.addView(row);
    }
}
