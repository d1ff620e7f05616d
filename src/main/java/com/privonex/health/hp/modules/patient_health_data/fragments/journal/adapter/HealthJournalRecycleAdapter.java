/*
 * Shows a list of journal comments in a RecyclerView. Each comment's type picks the row: 1 is a
 * patient row, 3 is a doctor row, and anything else uses the separator layout.
 * HealthJournalViewHolder.getViewHolder builds the matching holder, and each holder's
 * bindViewHolder fills it. The adapter keeps the caller's list reference, so whoever changes that
 * list must notify the adapter. Binding the last row asks the journal fragment for the next page,
 * which gives endless scrolling.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.journal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.adapter.viewholder.HealthJournalViewHolder;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.model.CommentModel;
import com.privonex.health.hp.modules.patient_health_data.ui.PatientHealthDataActivity;

import java.util.List;

public class HealthJournalRecycleAdapter extends RecyclerView.Adapter<HealthJournalViewHolder> {

    private BaseActivity baseActivity;
    private List<CommentModel> commentsList;

    public HealthJournalRecycleAdapter(BaseActivity baseActivity,List<CommentModel> commentsList){
        this.baseActivity = baseActivity;
        this.commentsList = commentsList;
    }

    @Override
    public int getItemCount() {
        return commentsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type value becomes the view type, so it must use the same numbers that
        // onCreateViewHolder and getViewHolder check.
        return commentsList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(HealthJournalViewHolder healthJournalViewHolder, int position) {
        healthJournalViewHolder.bindViewHolder(commentsList.get(position));
        // Only the last position triggers paging. With 20 items, binding position 19 calls
        // getNextPage. Any exception while reaching the fragment is caught and ignored, so the row
        // still binds.
        if(getItemCount() != 0 && position == getItemCount() -1){
            if(baseActivity != null && baseActivity instanceof PatientHealthDataActivity) {
                try {
                    ((PatientHealthDataActivity) baseActivity).getFragment().getJournalFragment().getNextPage();
                }
                catch (Exception exe){

                }
            }
        }
    }

    @Override
    public HealthJournalViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        int layoutId;
        LayoutInflater inflater;
        
        // Types other than 1 and 3, including 0, inflate the separator layout.
        if(viewType == 1){
            inflater = LayoutInflater.from(viewGroup.getContext());
            layoutId = R.layout.vp_adapter_health_journal_patient_row;
        }
        else if(viewType == 3){
            inflater = LayoutInflater.from(viewGroup.getContext());
            layoutId = R.layout.vp_adapter_health_journal_doctor_row;
        }
        else{
            inflater = LayoutInflater.from(viewGroup.getContext());
            layoutId = R.layout.vp_adapter_health_journal_separator_row;
        }

        View view = inflater.inflate(layoutId, null);
        return HealthJournalViewHolder.getViewHolder(baseActivity,view,viewType);
    }
}
