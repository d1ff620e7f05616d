/*
 * Fills a tracker-log row for a subscription note: the creation date, the note text, and a row
 * background chosen from the note entry type. The views are found in the constructor, and
 * setValuesView sets texts and background on each bind. When the entry has no inner record, both
 * texts are blanked.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.View;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;

import app.util.AppUtils;

public class MonitoringRenewedViewHolder extends RecyclerViewHolder {

    private TextViewBase txtReviewDate, txtReviewNote;
    /**
     * The whole row, kept so its background can be coloured by note type.
     */
    private View lytRow;


    public MonitoringRenewedViewHolder(final View itemView) {
        super(itemView);

        // The row is looked up directly, while the two texts are stored through their setters.
        lytRow = itemView.findViewById(R.id.lytRow);
        setTxtReviewNote((TextViewBase) itemView
                .findViewById(R.id.txtReviewNote));
        setTxtReviewDate((TextViewBase) itemView
                .findViewById(R.id.txtReviewDate));
    }

    public View getLytRow() {
        return lytRow;
    }

    public TextViewBase getTxtReviewDate() {
        return txtReviewDate;
    }

    public TextViewBase getTxtReviewNote() {
        return txtReviewNote;
    }

    public void setTxtReviewDate(TextViewBase txtReviewDate) {
        this.txtReviewDate = txtReviewDate;
    }

    public void setTxtReviewNote(TextViewBase txtReviewNote) {
        this.txtReviewNote = txtReviewNote;
    }

    public void setValuesView(Entry entry) {
        if (entry == null)
            return;

        if (entry.getPersonalHealthRecordItemEntry() != null) {
            PersonalHealthRecordItemEntry PersonalHealthRecordItemEntry = entry.getPersonalHealthRecordItemEntry();
            // Stays empty when there is no creation date, which later leaves the date view blank.
            String dateStr = "";
            // The creation date is shown when it is set.
            if (PersonalHealthRecordItemEntry.getDateCreatedTimezone() != null && !PersonalHealthRecordItemEntry.getDateCreatedTimezone().trim().isEmpty()) {
                dateStr = PersonalHealthRecordItemEntry.getDateCreatedTimezone().trim();
            }

            // note type "4" marks an expired subscription, anything else is shown as renewed
            if (PersonalHealthRecordItemEntry.getNoteEntryType() != null) {
                // A null note type skips this switch, so the row keeps whatever background it last
                // had.
                switch (PersonalHealthRecordItemEntry.getNoteEntryType()) {
                    case "3":
                        lytRow.setBackgroundColor(AppUtils.getColor2(getLytRow().getContext(), R.color.tracker_log_subscription_renewed_note_type));
                        break;
                    case "4":
                        lytRow.setBackgroundColor(AppUtils.getColor2(getLytRow().getContext(), R.color.tracker_log_subscription_expired_note_type));
                        break;
                    default: {
                        lytRow.setBackgroundColor(AppUtils.getColor2(getLytRow().getContext(), R.color.tracker_log_subscription_renewed_note_type));
                    }
                }
            }
            // The "@ " prefix appears only with a non-empty date, for example "@ 12 Jan".
            if (dateStr.trim().isEmpty())
                getTxtReviewDate().setText("");
            else
                getTxtReviewDate().setText("@ " + dateStr);

            // The note is shown trimmed; a null or blank note clears the view so old text is not
            // left on a recycled row.
            if (PersonalHealthRecordItemEntry.getNote() != null && !PersonalHealthRecordItemEntry.getNote().trim().isEmpty()) {
                getTxtReviewNote().setText(PersonalHealthRecordItemEntry.getNote().trim());
            }else
                getTxtReviewNote().setText("");

        } else {
            getTxtReviewDate().setText("");
            getTxtReviewNote().setText("");
        }
    }
}
