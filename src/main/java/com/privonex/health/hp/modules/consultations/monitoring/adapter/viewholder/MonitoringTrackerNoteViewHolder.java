/*
 * Binds one tracker log entry into a list row that shows who added it, when, and its note, plus a
 * read-more button for long notes. The collapse state is kept on the Entry through its max-lines
 * value rather than in the holder, so it survives view recycling: 0 means not measured yet, 3
 * means collapsed, and Integer.MAX_VALUE means expanded. The adapter calls setValuesView on every
 * bind. A button click changes the entry's value and asks the parent RecyclerView's adapter to
 * rebind all rows, which applies the new state through the same method. The button's isViewTapped
 * tag mirrors the expanded state so the click handler can read it.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.Entry;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_log.PersonalHealthRecordItemEntry;

/**
 * Extends the app's RecyclerViewHolder; the view references are found once in the constructor and
 * reused on every bind.
 */
public class
MonitoringTrackerNoteViewHolder extends RecyclerViewHolder
{
    private View btnReadMore;
    private TextViewBase lblReadMore;
    private TextViewBase txtReviewBy;
    private TextViewBase txtReviewDate;
    private TextViewBase txtReviewNote;

    /**
     * Format pattern read once from resources; String.format fills it with the trimmed creator
     * name.
     */
    private String ADDED_BY;

    public MonitoringTrackerNoteViewHolder(View view)
    {
        super(view);

        setTxtReviewBy          ((TextViewBase)      view.findViewById(R.id.txtReviewBy    ));
        setTxtReviewNote        ((TextViewBase)      view.findViewById(R.id.txtReviewNote  ));
        setTxtReviewDate        ((TextViewBase)      view.findViewById(R.id.txtReviewDate  ));
        btnReadMore         =    view.findViewById(R.id.btnReadMore);
        lblReadMore         =   (TextViewBase)  view.findViewById(R.id.lblReadMore);

        ADDED_BY = view.getResources().getString(R.string.monitoring_detail_patient_log_added_by);
    }

    public View getBtnReadMore()
    {
        return btnReadMore;
    }
    public TextViewBase getLblReadMore()
    {
        return lblReadMore;
    }
    public TextViewBase getTxtReviewBy()
    {
        return txtReviewBy;
    }
    public TextViewBase getTxtReviewDate()
    {
        return txtReviewDate;
    }
    public TextViewBase getTxtReviewNote()
    {
        return txtReviewNote;
    }

    public void setTxtReviewBy      (TextViewBase txtReviewBy)
    {
        this.txtReviewBy = txtReviewBy;
    }
    public void setTxtReviewDate    (TextViewBase txtReviewDate)
    {
        this.txtReviewDate = txtReviewDate;
    }
    public void setTxtReviewNote    (TextViewBase txtReviewNote)
    {
        this.txtReviewNote = txtReviewNote;
    }

    /**
     * A null entry returns at once, so a recycled row keeps whatever text its previous binding
     * left.
     */
    public void setValuesView(Entry entry)
    {
        if      (entry == null) return;

        if (entry.getPersonalHealthRecordItemEntry() != null)
        {
            PersonalHealthRecordItemEntry phriEntry = entry.getPersonalHealthRecordItemEntry();
            // A missing creator, a missing name or a blank name all clear the label, so a recycled
            // row never shows another entry's author.
            if (phriEntry.getCreator() == null || phriEntry.getCreator().getName() == null || phriEntry.getCreator().getName().trim().isEmpty())
            {
                getTxtReviewBy().setText("");
            }
            else
            {
                String addedBy = phriEntry.getCreator().getName().trim();
                getTxtReviewBy().setText(String.format(ADDED_BY, addedBy));
            }

            // Starts empty so that when the timezone check fails, the date label is cleared below
            // instead of keeping old text.
            String dateTime = "";

            if (phriEntry.getRecordedTimeTimezone() != null && !phriEntry.getRecordedTimeTimezone().trim().isEmpty())
            {
                dateTime = phriEntry.getDateCreatedTimezone().trim();
            }
            if (dateTime.trim().isEmpty())
            {
                getTxtReviewDate().setText("");
            }
            else
            {
                // For a non-empty value such as "10:30", the label reads "@ 10:30".
                getTxtReviewDate().setText("@ " + dateTime);
            }

            if (phriEntry.getNote() == null || phriEntry.getNote().trim().isEmpty())
            {
                getTxtReviewNote().setText("");
            }
            else
            {
                getTxtReviewNote().setText(phriEntry.getNote().trim());
            }

            // Lifts any cap left by a recycled row, so the line count measured after layout
            // reflects the whole note.
            getTxtReviewNote().setMaxLines(Integer.MAX_VALUE);
            // First bind: measure the note after layout and collapse it to 3 lines if it is longer
            if (entry.getMaxLines() == 0)
                getTxtReviewNote().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Runs after layout, when getLineCount is known; a 5-line note is cut to 3
                        // and the button shows "read more".
                        if (getTxtReviewNote().getLineCount() > 3)
                        {
                            entry.setMaxLines(3);
                            getBtnReadMore().setVisibility(View.VISIBLE);
                            getBtnReadMore().setTag(R.id.isViewTapped, false);
                            getTxtReviewNote().setMaxLines(entry.getMaxLines());
                            getLblReadMore().setText(R.string.monitoring_detail_patient_log_user_note_read_more);
                        }
                        else
                        {
                            // Short notes keep the value 0, so they are measured again on the next
                            // bind.
                            entry.setMaxLines(0);
                            getBtnReadMore().setVisibility(View.GONE);
                        }
                    }
                });
            else
            {
                // Reapplies the stored cap, either 3 or Integer.MAX_VALUE, with no new measuring;
                // the button label and tag follow that value.
                getTxtReviewNote().setMaxLines(entry.getMaxLines());
                boolean expanded = entry.getMaxLines() == Integer.MAX_VALUE;
                getBtnReadMore().setVisibility(View.VISIBLE);
                getBtnReadMore().setTag(R.id.isViewTapped, expanded);
                getLblReadMore().setText(expanded ? R.string.monitoring_detail_patient_log_user_note_read_less : R.string.monitoring_detail_patient_log_user_note_read_more);
            }

            // Toggles between the collapsed and the expanded note
            getBtnReadMore().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // A true tag means the note is expanded, so this click collapses it.
                    if ((boolean) getBtnReadMore().getTag(R.id.isViewTapped))
                    {
                        // Only the entry changes here; the visible lines shrink when the delayed
                        // adapter refresh rebinds the row.
                        entry.setMaxLines(3);
                        // Assumes the row is attached directly to a RecyclerView; its parent is
                        // cast without a check.
                        final RecyclerView recyclerView = (RecyclerView) itemView.getParent();
                        recyclerView.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Scrolls to the row above this one, floored at 0, so the top of
                                // the collapsed note stays in view; it is skipped when the holder
                                // has no position.
                                if (getLayoutPosition() != RecyclerView.NO_POSITION)
                                    recyclerView.getLayoutManager().smoothScrollToPosition(
                                            recyclerView,
                                            new RecyclerView.State(),
                                            Math.max(0, getLayoutPosition() - 1));

                                getLblReadMore().setText(R.string.monitoring_detail_patient_log_user_note_read_more);
                                getBtnReadMore().setTag(R.id.isViewTapped, false);

                                // Rebinds all rows 250 ms after the scroll starts, so the row
                                // applies the 3-line cap in the else branch above.
                                recyclerView.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run() {
                                        recyclerView.getAdapter().notifyDataSetChanged();
                                    }
                                }, 250);
                            }
                        }, 100);
                    }
                    else
                    {
                        // Expanding rebinds at once; the bind then finds Integer.MAX_VALUE and
                        // shows the whole note with "read less".
                        entry.setMaxLines(Integer.MAX_VALUE);
                        getBtnReadMore().setTag(R.id.isViewTapped, true);
                        getLblReadMore().setText(R.string.monitoring_detail_patient_log_user_note_read_less);
                        ((RecyclerView) itemView.getParent()).getAdapter().notifyDataSetChanged();
                    }
                }
            });
        }
        else
        {
            // Without a record entry only the three text labels are cleared; the read-more button
            // and its label are left as they are.
            getTxtReviewBy().setText("");
            getTxtReviewDate().setText("");
            getTxtReviewNote().setText("");
        }
    }
}
