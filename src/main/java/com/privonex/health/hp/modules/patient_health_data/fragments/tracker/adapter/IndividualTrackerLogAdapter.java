/*
 * Binds a tracker log list in which each TrackerBase item's view type picks the row layout: a
 * graph header, date titles, log entries with or without only attachments, review notes, renewal
 * and missed-entry rows, and a spacer. The adapter can be hosted by a TrackersFragment or a
 * TrackerLogActivity, and clicks go to whichever one is present, for detail navigation or review
 * requests. Binding the last row asks a TrackerLogActivity for the next page, so scrolling to the
 * end loads more entries. The trackers list is held by reference, and successful reviews write
 * their result back into it.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringMissedTrackerEntryViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringRenewedViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringTrackerNoteViewHolder;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.WraperAttachmentsOnlyTracker;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.WraperCalssOne;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.WraperDateTitle;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.WraperZero;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.adapter.wraper_class.WrapperTrackerEntries;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.TrackerLogActivity;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.fragment.TrackersFragment;

import java.util.List;

public class IndividualTrackerLogAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Held by reference: each item's getViewType decides its row, and a successful review updates
     * that item's entry directly.
     */
    public List<TrackerBase> trackers;
    public BaseActivity activity;
    /**
     * When this is set, row clicks go to it if it is a TrackersFragment, and the graph header's
     * update text may stay visible. When it is null, clicks on log rows go to a TrackerLogActivity
     * instead.
     */
    public Fragment fragment;
    public LayoutInflater layoutInflater;
    public DisplayImageOptions options ;

    /**
     * Row view type codes; 0 (graph header) and 2 (date title) appear as bare numbers in the
     * switches below.
     */
    public static final int TRACKER_LOG_ROW = 1;
    public static final int TRACKER_NOTE_ROW = 3;
    public static final int ATTACHMENT_ONLY_TRACKER_LOG_ROW = 4;
    public static final int MONITOR_RENEW_ROW = 5;
    public static final int MISSED_TRACKER_ENTRY_ROW = 6 ;
    public static final int EMPTY_VIEW_WITH_HEIGHT = 7;

    public IndividualTrackerLogAdapter(BaseActivity activity, Fragment fragment, List<TrackerBase> trackers) {
        this.activity = activity;
        this.trackers = trackers;
        this.fragment = fragment;
        layoutInflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new WraperZero(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_indicidual_tracker_log_row_type_4_graph, parent, false));
            case 1:
                return new WraperCalssOne(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_indicidual_tracker_log_row_type_1, parent, false));
            case 2:
                return new WraperDateTitle(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_indicidual_tracker_log_row_type_2, parent, false));
            case TRACKER_NOTE_ROW:
                return new MonitoringTrackerNoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_monitoring_tracker_review_note, parent, false));
            case 4:
                return new WraperAttachmentsOnlyTracker(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_indicidual_tracker_log_row_type_3, parent, false), activity);
            case MONITOR_RENEW_ROW:
                return new MonitoringRenewedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_monitoring_renewed_row, parent, false));
            case MISSED_TRACKER_ENTRY_ROW:
                return new MonitoringMissedTrackerEntryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_monitoring_missed_tracker_row, parent, false));
            case EMPTY_VIEW_WITH_HEIGHT:
                return new MonitoringRenewedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_indicidual_tracker_log_empty_row_with_height, parent, false));
            default:
                return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_empty_view, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        return trackers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {
        // Any exception thrown while binding, such as a cast that doesn't match the holder, is
        // printed and swallowed, which can leave that row only partly bound.
        try {
            // Rows of type 7 and of unknown types match no case here, so nothing is bound to them.
            switch (holder.getItemViewType()) {
                case TRACKER_LOG_ROW:
                    WrapperTrackerEntries viewHolder = (WrapperTrackerEntries) holder;
                    viewHolder.setValuesView(trackers.get(position), activity);
                    setAction(viewHolder, position);
                    break;
                case 0://HEADER GRAPH
                    WraperZero trackerzeroRowView = (WraperZero) holder;
                    trackerzeroRowView.setTypeZeroView(
                            trackerzeroRowView,
                            trackers.get(position).getTracker(),
                            activity,false);
                    // The update text ends up visible only when the user has edit permission, the
                    // tracker is a graph dashboard, it can add readings, and a fragment is set
                    // (checked in setAction). For example, a graph-dashboard tracker that cannot
                    // add readings shows the header without it.
                    trackerzeroRowView.getTrackerUpdateText().setVisibility(AppUtils.hasPermission("emp.patient_management.patient_tracker.edit") ?  View.VISIBLE : View.INVISIBLE);
                    // Graph-dashboard headers also hide the switch and the date selector.
                    if(trackers.get(position).getTracker().isGraphDashboard()) {
                        trackerzeroRowView.getSwitchBase().setVisibility(View.GONE);
                        trackerzeroRowView.getDateSelectBase().setVisibility(View.GONE);
                    } else {
                        trackerzeroRowView.getTrackerUpdateText().setVisibility(View.INVISIBLE);
                    }

                    if(!trackers.get(position).getTracker().getCanAddReadings())
                        trackerzeroRowView.getTrackerUpdateText().setVisibility(View.INVISIBLE);

                    setAction(trackerzeroRowView, position);
                    break;
                case 2:
                    WraperDateTitle titleTracker = (WraperDateTitle) holder;
                    titleTracker.setValuesView(trackers.get(position).getDateString(), activity, false);
                    break;
                case ATTACHMENT_ONLY_TRACKER_LOG_ROW:
                    WrapperTrackerEntries viewHolderAttachmnetOnly = (WrapperTrackerEntries) holder;
                    viewHolderAttachmnetOnly.setValuesView(trackers.get(position), activity);
                    setAction(viewHolderAttachmnetOnly,position);
                    break;
                case 3:
                    MonitoringTrackerNoteViewHolder noteHolder = (MonitoringTrackerNoteViewHolder) holder;
                    noteHolder.setValuesView(trackers.get(position).getEntry());
                    break;

                case MONITOR_RENEW_ROW:
                    MonitoringRenewedViewHolder renewedHolder = (MonitoringRenewedViewHolder) holder;
                    renewedHolder.setValuesView(trackers.get(position).getEntry());
                    break;
                case MISSED_TRACKER_ENTRY_ROW:
                    MonitoringMissedTrackerEntryViewHolder missedEntryHolder = (MonitoringMissedTrackerEntryViewHolder) holder;
                    missedEntryHolder.setValuesView(trackers.get(position).getEntry());
                    break;

            }

            if (getItemCount() == 0)
                return;

            // Reaching the final position loads the next page in a TrackerLogActivity host; this
            // runs every time that row is bound, not only the first time.
            if (position == getItemCount() - 1 && activity != null && activity instanceof TrackerLogActivity) {
                ((TrackerLogActivity) activity).getNextPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared click wiring. The position is captured when the row is bound, so it stays correct
     * only while rows are rebound after the list changes.
     */
    private void setAction(View view, final int position) {

        // Returning true consumes long presses, so they trigger nothing else on this view.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A fragment host takes precedence: a TrackersFragment gets every click, and
                    // any other fragment gets none. Without a fragment, only type 1 and type 4
                    // rows in a TrackerLogActivity open the detail view.
                    if (fragment != null) {
                        if (fragment instanceof TrackersFragment)
                            ((TrackersFragment) fragment).goToDetail(position);

                    } else if (activity != null && activity instanceof TrackerLogActivity &&
                            (trackers.get(position).getViewType() == TRACKER_LOG_ROW ||
                                    trackers.get(position).getViewType() == ATTACHMENT_ONLY_TRACKER_LOG_ROW)) {
                        ((TrackerLogActivity) activity).goToDetailView(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wires the graph header: the update text is hidden when there is no fragment host, and both
     * the update text and the graph area use the shared click handling.
     */
    private void setAction(final WraperZero viewHolder, final int position) {

        if (fragment == null) viewHolder.getTrackerUpdateText().setVisibility(View.INVISIBLE);
        setAction(viewHolder.getTrackerUpdateText(), position);
        setAction(viewHolder.getGraphLayout(), position);

    }

    /**
     * Wires a log entry row: the review button asks a TrackerLogActivity to review the entry, the
     * row base gets the shared click handling, and type 4 rows also make their horizontal image
     * list clickable.
     */
    private void setAction(final WrapperTrackerEntries viewHolder, final int position) {

        viewHolder.getBtnReview().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && activity instanceof TrackerLogActivity) {
                    ((TrackerLogActivity) activity).reviewTracker(position, new TrackerService.ServiceListener<ResponseModel>() {
                        @Override
                        public void serviceSuccess(ResponseModel responseModel) {
                            // Only an explicit true status marks the row as reviewed; null or
                            // false leave it unchanged. Writing view status "1" into the entry
                            // keeps the list data in line with the green icon.
                            if(responseModel.getStatus()!=null && responseModel.getStatus()){
                                viewHolder.getImageViewReviewed().setImageResource(R.drawable.vp_reviewed_icon_green);
                                trackers.get(position).getEntry().setViewStatus("1");
                            }
                        }

                        @Override
                        public void serviceFailed(String error) {

                        }
                    });
                }
            }
        });

        setAction(viewHolder.getLogRowTypeOneBase(), position);
        // Type 4 holders are created as WraperAttachmentsOnlyTracker in onCreateViewHolder, so
        // this cast matches them.
        if (4==viewHolder.getItemViewType()) {
            setAction(((WraperAttachmentsOnlyTracker)viewHolder).getHorizontalImageListView(), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return trackers.get(position).getViewType();
    }

}
