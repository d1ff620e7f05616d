/*
 * Drives a patient monitoring list of TrackerBase rows, where each row's getViewType picks one of
 * seven layouts: graph, log, date header, review note, renewal, attachment-only log or missed
 * entry. onBindViewHolder fills each holder from its row model and attaches click listeners that
 * call the current host: a MonitoringGraphFragment for graph rows, a MonitoringLogFragment for log
 * and date rows, or a TrackerLogActivity when no fragment was given. Date headers work out a
 * review state for the whole day through isAllTrackersReviewed, and a successful single review
 * writes view status "1" back into the shared list. Binding the last position asks a
 * MonitoringLogFragment host for the next page.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringAttachmentsECGTrackerLogViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringMissedTrackerEntryViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringRenewedViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringTrackerDateViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringTrackerGraphViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringTrackerLogBaseViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringTrackerLogViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder.MonitoringTrackerNoteViewHolder;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringGraphFragment;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringLogFragment;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.TrackerBase;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.tracker_service.TrackerService;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.ui.activity.TrackerLogActivity;

import java.util.List;

public class MonitoringTrackerLogListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * Row type codes matched against TrackerBase.getViewType(); a code not listed here gets an
     * empty placeholder row.
     */
    public static final int TRACKER_GRAPH_ROW = 0;
    public static final int TRACKER_LOG_ROW = 1;
    public static final int TRACKER_DATE_ROW = 2;
    public static final int TRACKER_NOTE_ROW = 3;
    public static final int ATTACHMENT_ONLY_TRACKER_LOG_ROW = 4;
    public static final int MONITOR_RENEW_ROW = 5;
    public static final int MISSED_TRACKER_ENTRY_ROW = 6;
    /**
     * Built once in the constructor; the row layouts are inflated from the parent's context instead.
     */
    public LayoutInflater layoutInflater;
    /**
     * Held by reference; the positions captured in click listeners index straight into this list.
     */
    public List<TrackerBase> trackers;
    /**
     * Passed to holders for binding and used to resolve colours; it is also the fallback host when
     * fragment is null.
     */
    public BaseActivity activity;
    /**
     * May be null; that null check is what sends log row clicks to a TrackerLogActivity host
     * instead.
     */
    public Fragment fragment;


    public MonitoringTrackerLogListAdapter(BaseActivity activity, Fragment fragment, List<TrackerBase> trackers) {
        this.activity = activity;
        this.trackers = trackers;
        this.fragment = fragment;
        this.layoutInflater = LayoutInflater.from(activity);
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TRACKER_GRAPH_ROW:
                // Inflating against the parent with attachToRoot false gives the row the parent's
                // layout params and leaves attaching to RecyclerView.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_monitoring_tracker_graph, parent, false);
                return new MonitoringTrackerGraphViewHolder(view);
            case TRACKER_LOG_ROW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_monitoring_tracker_log, parent, false);
                return new MonitoringTrackerLogViewHolder(view);
            case TRACKER_DATE_ROW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_monitoring_tracker_date, parent, false);
                return new MonitoringTrackerDateViewHolder(view);
            case TRACKER_NOTE_ROW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_monitoring_tracker_review_note, parent, false);
                return new MonitoringTrackerNoteViewHolder(view);
            case MONITOR_RENEW_ROW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_monitoring_renewed_row, parent, false);
                return new MonitoringRenewedViewHolder(view);
            case ATTACHMENT_ONLY_TRACKER_LOG_ROW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_monitoring_ecg_tracker_log, parent, false);
                // Only the attachment-only holder receives the activity when it is created.
                return new MonitoringAttachmentsECGTrackerLogViewHolder(view, this.activity);
            case MISSED_TRACKER_ENTRY_ROW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_monitoring_missed_tracker_row, parent, false);
                return new MonitoringMissedTrackerEntryViewHolder(view);
        }

        // Unlisted type codes fall through to a plain holder on an empty view, so
        // onBindViewHolder's switch leaves it untouched.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_empty_view, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        return holder;
    }

    /**
     * Tri-state result that only looks at entries whose item entry type is "1": FALSE at the first
     * such entry with view status "0", TRUE if at least one exists and none is unreviewed, and
     * null for a null or empty list or a list without type "1" entries. For example, statuses "1"
     * then "0" on type "1" entries give FALSE, while two entries of type "2" give null, which
     * hides the review button.
     */
    private Boolean isAllTrackersReviewed(List<TrackerBase> trackersForTheDay) {
        Boolean state = null;
        if (trackersForTheDay != null && !trackersForTheDay.isEmpty()) {
            for (TrackerBase trackerB : trackersForTheDay) {
                if ("1".equalsIgnoreCase(trackerB.getEntry().getPersonalHealthRecordItemEntry().getItemEntryType())) {
                    if (trackerB.getEntry().getViewStatus().equalsIgnoreCase("0")) {
                        return Boolean.FALSE;
                    }
                    state = Boolean.TRUE;
                }
            }
        }
        return state;
    }

    @Override
    public int getItemCount() {
        return trackers.size();
    }

    //Returns the view type of the item at position for the purposes of view recycling.
    @Override
    public int getItemViewType(int position) {
        return trackers.get(position).getViewType();
    }

    /**
     * All three listeners capture the position at bind time; any non-null fragment is cast to
     * MonitoringGraphFragment, so graph rows need that host, and with a null fragment the taps do
     * nothing.
     */
    private void setAction(MonitoringTrackerGraphViewHolder viewHolder, final int position) {
        //Update Button
        viewHolder.getTrackerUpdateText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MonitoringTrackerLogListAdapter.this.fragment != null) {
                    MonitoringGraphFragment fragment = (MonitoringGraphFragment) MonitoringTrackerLogListAdapter.this.fragment;
                    fragment.openTrackerEntry(position);
                }
            }
        });

        //Graph Image
        viewHolder.getGraphLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MonitoringTrackerLogListAdapter.this.fragment != null) {
                    MonitoringGraphFragment fragment = (MonitoringGraphFragment) MonitoringTrackerLogListAdapter.this.fragment;
                    fragment.openTrackerLogDetail(position);
                }
            }
        });

        //ListView cover Layout
        viewHolder.getHorizontalImageListView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MonitoringTrackerLogListAdapter.this.fragment != null) {
                    MonitoringGraphFragment fragment = (MonitoringGraphFragment) MonitoringTrackerLogListAdapter.this.fragment;
                    fragment.openTrackerLogDetail(position);
                }
            }
        });
    }

    /**
     * A row tap opens the detail through a MonitoringLogFragment host, or, when there is no
     * fragment, through a TrackerLogActivity, but only for plain TRACKER_LOG_ROW rows, so
     * attachment-only rows do not open from an activity host. Exceptions are printed and
     * swallowed, so a failed tap leaves the list as it was.
     */
    private void setAction(final MonitoringTrackerLogBaseViewHolder viewHolder, final int position) {

        viewHolder.getLogRowTypeOneBase().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (MonitoringTrackerLogListAdapter.this.fragment != null) {
                        if (MonitoringTrackerLogListAdapter.this.fragment instanceof MonitoringLogFragment) {
                            MonitoringLogFragment fragment = (MonitoringLogFragment) MonitoringTrackerLogListAdapter.this.fragment;
                            fragment.goToDetail(position);
                        }

                    } else if (MonitoringTrackerLogListAdapter.this.activity != null && MonitoringTrackerLogListAdapter.this.activity instanceof TrackerLogActivity) {
                        if (MonitoringTrackerLogListAdapter.this.trackers.get(position).getViewType() == TRACKER_LOG_ROW) {
                            TrackerLogActivity logBuilder = (TrackerLogActivity) MonitoringTrackerLogListAdapter.this.activity;
                            logBuilder.goToDetailView(position);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The attachment strip gets the same navigation as the row, so a tap on the images leads
        // to the same place as a tap on the row body.
        if (viewHolder instanceof MonitoringAttachmentsECGTrackerLogViewHolder) {
            ((MonitoringAttachmentsECGTrackerLogViewHolder) viewHolder).getHorizontalImageListView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (MonitoringTrackerLogListAdapter.this.fragment != null) {
                            if (MonitoringTrackerLogListAdapter.this.fragment instanceof MonitoringLogFragment) {
                                MonitoringLogFragment fragment = (MonitoringLogFragment) MonitoringTrackerLogListAdapter.this.fragment;
                                fragment.goToDetail(position);
                            }

                        } else if (MonitoringTrackerLogListAdapter.this.activity != null && MonitoringTrackerLogListAdapter.this.activity instanceof TrackerLogActivity) {
                            if (MonitoringTrackerLogListAdapter.this.trackers.get(position).getViewType() == TRACKER_LOG_ROW) {
                                TrackerLogActivity logBuilder = (TrackerLogActivity) MonitoringTrackerLogListAdapter.this.activity;
                                logBuilder.goToDetailView(position);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Review works only under a MonitoringLogFragment host; on a success whose status is true
        // the icon turns green and the entry's view status becomes "1", so the next
        // isAllTrackersReviewed for that day counts it as reviewed. A failure is ignored and the
        // row stays as it was.
        viewHolder.getBtnReview().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MonitoringTrackerLogListAdapter.this.fragment != null) {

                    if (MonitoringTrackerLogListAdapter.this.fragment instanceof MonitoringLogFragment) {
                        MonitoringLogFragment fragment = (MonitoringLogFragment) MonitoringTrackerLogListAdapter.this.fragment;
                        fragment.reviewTracker(position, new TrackerService.ServiceListener<ResponseModel>() {
                            @Override
                            public void serviceSuccess(ResponseModel responseModel) {
                                if (responseModel.getStatus() != null && responseModel.getStatus()) {
                                    viewHolder.getImageViewReviewed().setImageResource(R.drawable.vp_reviewed_icon_green);
                                    TrackerBase trackerBase = MonitoringTrackerLogListAdapter.this.trackers.get(position);
                                    trackerBase.getEntry().setViewStatus("1");
                                }
                            }

                            @Override
                            public void serviceFailed(String error) {

                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        // The holder's item view type is the code it was created for in onCreateViewHolder, so
        // each cast below matches the holder class made for that code.
        switch (holder.getItemViewType()) {
            case TRACKER_GRAPH_ROW:
                MonitoringTrackerGraphViewHolder monitoringTrackerGraphViewHolder = (MonitoringTrackerGraphViewHolder) holder;
                // A failure while drawing the graph is only printed; the visibility changes and
                // listeners below still run.
                try {
                    monitoringTrackerGraphViewHolder.setTypeZeroView(monitoringTrackerGraphViewHolder, this.trackers.get(position).getTracker(), activity, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Dashboard graphs hide the switch and the date selector; other graphs make the
                // update text INVISIBLE, which keeps its space in the layout.
                if (this.trackers.get(position).getTracker().isGraphDashboard()) {
                    monitoringTrackerGraphViewHolder.getSwitchBase().setVisibility(View.GONE);
                    monitoringTrackerGraphViewHolder.getDateSelectBase().setVisibility(View.GONE);
                } else {
                    monitoringTrackerGraphViewHolder.getTrackerUpdateText().setVisibility(View.INVISIBLE);
                }
                setAction(monitoringTrackerGraphViewHolder, position);
                break;
            case TRACKER_LOG_ROW:
            // Both log layouts use the shared base holder, so they bind and wire their clicks the
            // same way.
            case ATTACHMENT_ONLY_TRACKER_LOG_ROW:
                MonitoringTrackerLogBaseViewHolder loggerBaseHolder = (MonitoringTrackerLogBaseViewHolder) holder;
                loggerBaseHolder.setValuesView(this.trackers.get(position), this.activity);
                setAction(loggerBaseHolder, position);
                break;
            case TRACKER_DATE_ROW:
                MonitoringTrackerDateViewHolder trackerDateViewHolder = (MonitoringTrackerDateViewHolder) holder;
                trackerDateViewHolder.setValuesView(this.trackers.get(position).getDateString(), this.activity, false);
                // A null canReview or canAddNote flag counts as false and hides the button.
                trackerDateViewHolder.getBtnReview().setVisibility((this.trackers.get(position).getCanReview() != null && this.trackers.get(position).getCanReview()) ? View.VISIBLE : View.GONE);
                trackerDateViewHolder.getBtnAddNote().setVisibility((this.trackers.get(position).getCanAddNote() != null && this.trackers.get(position).getCanAddNote()) ? View.VISIBLE : View.GONE);

                // A log fragment host overrides the review button from the day's review state.
                // null hides it even when canReview is true; FALSE shows "review" with an active
                // listener; TRUE shows "reviewed" and clears the listener, so a fully reviewed day
                // cannot be reviewed again. canReview still decides whether the button is visible
                // at all.
                if (this.fragment instanceof MonitoringLogFragment) {
                    Boolean isAllReviewed = isAllTrackersReviewed(((MonitoringLogFragment) this.fragment).getTrackersForTheDay(position));
                    View.OnClickListener reviewAllListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MonitoringLogFragment fragment = (MonitoringLogFragment) MonitoringTrackerLogListAdapter.this.fragment;
                            fragment.reviewAllTrackers(position);
                        }
                    };
                    if (isAllReviewed == null) {
                        trackerDateViewHolder.getBtnReview().setVisibility(View.GONE);
                    } else {
                        int stringId;
                        int iconDrawable;
                        int colorId;
                        if (isAllReviewed.booleanValue()) {
                            stringId = R.string.monitoring_detail_patient_log_reviewed;
                            iconDrawable = R.drawable.reviewed_all_icon;
                            colorId = R.color.app_small_label_color;
                            trackerDateViewHolder.getBtnReview().setOnClickListener(null);
                        } else {
                            stringId = R.string.monitoring_detail_patient_log_review;
                            iconDrawable = R.drawable.review_all_icon;
                            colorId = R.color.app_label_medium_color_tertiary;
                            trackerDateViewHolder.getBtnReview().setOnClickListener(reviewAllListener);
                        }
                        trackerDateViewHolder.getLblReview().setText(stringId);
                        trackerDateViewHolder.getLblReview().setTextColor(AppUtils.getColor2(activity, colorId));
                        trackerDateViewHolder.getIcnReview().setImageResource(iconDrawable);
                        trackerDateViewHolder.getBtnReview().setVisibility((this.trackers.get(position).getCanReview() != null && this.trackers.get(position).getCanReview()) ? View.VISIBLE : View.GONE);
                    }
                }
                // The note listener is set on every date row but does something only for a
                // MonitoringLogFragment host.
                trackerDateViewHolder.getBtnAddNote().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MonitoringTrackerLogListAdapter.this.fragment != null && MonitoringTrackerLogListAdapter.this.fragment instanceof MonitoringLogFragment) {
                            MonitoringLogFragment fragment = (MonitoringLogFragment) MonitoringTrackerLogListAdapter.this.fragment;
                            fragment.addNote(position);
                        }
                    }
                });
                break;
            case TRACKER_NOTE_ROW:
                MonitoringTrackerNoteViewHolder trackerNoteViewHolder = (MonitoringTrackerNoteViewHolder) holder;
                // Note, renewal and missed-entry rows are drawn from the row's entry alone and get
                // no listeners.
                trackerNoteViewHolder.setValuesView(this.trackers.get(position).getEntry());
                break;
            case MONITOR_RENEW_ROW:
                MonitoringRenewedViewHolder renewedViewHolder = (MonitoringRenewedViewHolder) holder;
                renewedViewHolder.setValuesView(this.trackers.get(position).getEntry());
                break;
            case MISSED_TRACKER_ENTRY_ROW:
                MonitoringMissedTrackerEntryViewHolder missedTrackerEntryViewHolder = (MonitoringMissedTrackerEntryViewHolder) holder;
                missedTrackerEntryViewHolder.setValuesView(this.trackers.get(position).getEntry());
                break;
        }
        // This runs on every bind of the last position, rebinds included, so getNextPage may be
        // called more than once for the same end of the list.
        if (getItemCount() != 0 && position == getItemCount() - 1 && this.fragment != null && this.fragment instanceof MonitoringLogFragment) {
            ((MonitoringLogFragment) this.fragment).getNextPage();
        }
    }
}
