/*
 * Binds a list of tracker log entries to a ListView, picking one of sixteen row layouts (view
 * types 0 to 15) from each entry's own view type and handing the row to a matching wrapper object
 * that fills it. getView inflates a row and stores its wrapper as the view tag on first use, reads
 * the wrapper back from the tag on recycled rows, then binds the entry. The host activity's type
 * decides where actions go: with MyTrackersActivity, deletes, paging and detail navigation go
 * through the MyTrackerDataLog fragment; IndividualTrackerLogWithGraph handles them itself;
 * TrackerDetailViewWithHistory gets no tap actions. Binding the last row asks the host for more
 * entries, and a long press offers deletion only for entries whose user id matches the signed-in
 * user's.
 */
package com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.base.BaseActivity;

import app.dialog.FourViewDialog;

import app.session.AppPrefs;

import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperEight;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperEleven;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperFifteen;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperFive;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperFour;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperFourteen;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperNine;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperOne;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperSeven;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperSix;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperTen;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperThirteen;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperThree;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperTwelve;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperTwo;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperZero;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hp.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hp.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.privonex.health.hp.modules.mytrackers.ui.fragment.MyTrackerDataLog;

import java.util.ArrayList;

public class IndividualTrackerLogAdapter extends BaseAdapter {
    public DisplayImageOptions options;
    public BaseActivity activity;
    public LayoutInflater layoutInflater;
    /**
     * Set only by the four-argument constructor and passed into the type 0 graph binding; it stays
     * null when the fragment constructor is used.
     */
    public String TRACKER_ID;
    /**
     * Held by reference, not copied, so the host's changes to this list show up here after
     * refreshAdapter is called.
     */
    public ArrayList<IndividualTrackerLogModel> individualTrackerLogModels;
    public ListView trackerList;
    /**
     * Set only by the fragment constructor; it is cast to MyTrackerDataLog whenever the host is a
     * MyTrackersActivity, so it must be that fragment type in that case.
     */
    public Fragment fragment;

    // Sizes the three dashboard tiles so that they share 95% of the screen width.
    private void arrangeDashboardItems(View v) {
        Activity c = this.activity;
        DisplayMetrics m = new DisplayMetrics();
        c.getWindowManager().getDefaultDisplay().getMetrics(m);
        // Example: a screen 1080 px wide gives 1080 × 0.95 = 1026, divided by 3 = 342 px per tile,
        // and the cast to int drops any fraction.
        double sW = (m.widthPixels * 0.95d) / 3.0d;
        int[] ids = new int[]{R.id.bibase, R.id.bibase2, R.id.bibase3};
        for (int i = 0; i < 3; i++) {
            RelativeLayout rl = (RelativeLayout) v.findViewById(ids[i]);
            // Each of the three ids must resolve to a RelativeLayout whose parent is a
            // LinearLayout, or this cast or the lookup fails.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl.getLayoutParams();
            lp.width = (int) sW;
            rl.setLayoutParams(lp);
        }
    }

    /**
     * The text and color arrays are index-aligned: title, description, cancel button, then OK
     * button. On confirm, the delete of entry pos goes to the fragment or activity that owns the
     * data.
     */
    public void showDialogDelete(final int pos) {
        String[] text = {this.activity.getResources().getString(R.string.tracker_delete_dialog_title), this.activity.getResources().getString(R.string.tracker_delete_dialog_desc), this.activity.getResources().getString(R.string.tracker_delete_dialog_cancel_button), this.activity.getResources().getString(R.string.tracker_delete_dialog_ok_button)};
        int[] color = {this.activity.getResources().getColor(R.color.app_label_color), this.activity.getResources().getColor(R.color.app_label_color_secondary), this.activity.getResources().getColor(R.color.app_dialog_label_color), this.activity.getResources().getColor(R.color.app_dialog_label_color)};
        FourViewDialog fours = new FourViewDialog(this.activity, text, color, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {
                // Under MyTrackersActivity the fragment is cast to MyTrackerDataLog, so this path
                // depends on the fragment constructor having been used. For any other host,
                // confirming does nothing here.
                if (IndividualTrackerLogAdapter.this.activity instanceof MyTrackersActivity) {
                    ((MyTrackerDataLog) IndividualTrackerLogAdapter.this.fragment).deleteLogEntry(pos);
                } else if (IndividualTrackerLogAdapter.this.activity instanceof IndividualTrackerLogWithGraph) {
                    ((IndividualTrackerLogWithGraph) IndividualTrackerLogAdapter.this.activity).deleteLogEntry(pos);
                }
            }

            // Cancel takes no action in this adapter.
            @Override
            public void negativeClicked() {
            }
        });
        int widthSub = 0;
        // Shows the dialog through the shared popup helper with a width adjustment of zero.
        WindowDialogHelper.showColoredPopup(widthSub, fours.getWindow(), fours);
    }

    /**
     * Used by the MyTrackersActivity path, where the fragment receives deletes, paging and
     * navigation; TRACKER_ID stays null.
     */
    public IndividualTrackerLogAdapter(BaseActivity activity, Fragment fragment, ArrayList<IndividualTrackerLogModel> individualTrackerLogModels, ListView trackerList) {
        this.activity = activity;
        this.individualTrackerLogModels = individualTrackerLogModels;
        this.fragment = fragment;
        this.layoutInflater = LayoutInflater.from(activity);
        this.trackerList = trackerList;
    }

    /**
     * Used by activity hosts that handle their own callbacks; fragment stays null, so none of the
     * MyTrackersActivity branches that need it can run successfully.
     */
    public IndividualTrackerLogAdapter(BaseActivity activity, ArrayList<IndividualTrackerLogModel> individualTrackerLogModels, ListView trackerList, String TRACKER_ID) {
        this.activity = activity;
        this.individualTrackerLogModels = individualTrackerLogModels;
        this.layoutInflater = LayoutInflater.from(activity);
        this.trackerList = trackerList;
        this.TRACKER_ID = TRACKER_ID;
    }

    @Override
    public int getCount() {
        return this.individualTrackerLogModels.size();
    }

    @Override
    public Object getItem(int position) {
        return this.individualTrackerLogModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0L;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires each value from getItemViewType to lie from 0 up to this count minus
        // one. The types in use are 0 to 15.
        return 17;
    }

    @Override
    public int getItemViewType(int position) {
        // The model's view type decides both the layout and the wrapper class. ListView only hands
        // back a recycled view of the same type, and that is what makes the tag casts below match.
        return this.individualTrackerLogModels.get(position).getViewType();
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // One local per wrapper class; each call sets only the one for this row's type, and only
        // that one is used when binding.
        WraperOne wraperOne = null;
        WraperTwo wraperTwo = null;
        WraperThree wraperThree = null;
        WraperZero wraperZero = null;
        WraperFour wraperFour = null;
        WraperFive wraperFive = null;
        WraperSix wraperSix = null;
        WraperSeven wraperSeven = null;
        WraperEight wraperEight = null;
        WraperNine wraperNine = null;
        WraperTen wraperTen = null;
        WraperEleven wraperEleven = null;
        WraperTwelve wraperTwelve = null;
        WraperThirteen wraperThirteen = null;
        WraperFourteen wraperFourteen = null;
        WraperFifteen wraperFifteen = null;
        int viewType = getItemViewType(position);
        // With no view to recycle, the row is inflated for its type and its wrapper is stored as
        // the tag, so later reuse can skip the view lookups.
        if (v == null) {
            if (viewType == 1) {
                v = this.layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_1, (ViewGroup) null);
                wraperOne = new WraperOne(v);
                v.setTag(wraperOne);
            } else if (getItemViewType(position) == 2) {
                v = this.layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_2, (ViewGroup) null);
                wraperTwo = new WraperTwo(v);
                v.setTag(wraperTwo);
            } else if (getItemViewType(position) == 3) {
                v = this.layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_3, (ViewGroup) null);
                wraperThree = new WraperThree(v);
                v.setTag(wraperThree);
            } else if (getItemViewType(position) == 0) {
                // Type 0 is the graph row and uses the graph layout rather than a numbered row
                // layout.
                v = this.layoutInflater.inflate(R.layout.vp_adapter_indicidual_tracker_log_row_type_4_graph, (ViewGroup) null);
                wraperZero = new WraperZero(v);
                v.setTag(wraperZero);
            } else if (getItemViewType(position) == 4) {
                v = this.layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_4, (ViewGroup) null);
                wraperFour = new WraperFour(v);
                v.setTag(wraperFour);
            } else if (getItemViewType(position) == 5) {
                v = this.layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_5, (ViewGroup) null);
                wraperFive = new WraperFive(v);
                v.setTag(wraperFive);
            } else if (getItemViewType(position) == 6) {
                v = this.layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_6, (ViewGroup) null);
                wraperSix = new WraperSix(v);
                v.setTag(wraperSix);
            } else if (getItemViewType(position) == 7) {
                v = this.layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_7, (ViewGroup) null);
                wraperSeven = new WraperSeven(v);
                v.setTag(wraperSeven);
            } else if (getItemViewType(position) == 8) {
                v = this.layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_8, (ViewGroup) null);
                wraperEight = new WraperEight(v);
                v.setTag(wraperEight);
            } else if (getItemViewType(position) == 9) {
                v = this.layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_9, (ViewGroup) null);
                wraperNine = new WraperNine(v);
                v.setTag(wraperNine);
            } else if (getItemViewType(position) == 10) {
                v = this.layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_10, (ViewGroup) null);
                wraperTen = new WraperTen(v);
                v.setTag(wraperTen);
            } else if (getItemViewType(position) == 11) {
                v = this.layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_11, (ViewGroup) null);
                wraperEleven = new WraperEleven(v);
                v.setTag(wraperEleven);
            } else if (getItemViewType(position) == 12) {
                v = this.layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_12, (ViewGroup) null);
                wraperTwelve = new WraperTwelve(v);
                v.setTag(wraperTwelve);
            } else if (getItemViewType(position) == 13) {
                v = this.layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_13_health_journal, (ViewGroup) null);
                wraperThirteen = new WraperThirteen(v);
                v.setTag(wraperThirteen);
            } else if (getItemViewType(position) == 14) {
                v = this.layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_14_health_profile_data, (ViewGroup) null);
                wraperFourteen = new WraperFourteen(v);
                // Tile widths are set only when the row is inflated; a recycled type 14 row keeps
                // the layout params already applied to it.
                arrangeDashboardItems(v);
                v.setTag(wraperFourteen);
            }
            // This is a separate if after the chain, but type 15 matches no branch above it, so
            // for a new view the result is the same as an else-if.
            if (getItemViewType(position) == 15) {
                v = this.layoutInflater.inflate(R.layout.adapter_indicidual_tracker_log_row_type_15_default, (ViewGroup) null);
                wraperFifteen = new WraperFifteen(v);
                v.setTag(wraperFifteen);
            }
        } else if (viewType == 1) {
            // Recycled path: the wrapper is read back from the tag that was set when this row type
            // was first inflated.
            wraperOne = (WraperOne) v.getTag();
        } else if (getItemViewType(position) == 2) {
            wraperTwo = (WraperTwo) v.getTag();
        } else if (getItemViewType(position) == 3) {
            wraperThree = (WraperThree) v.getTag();
        } else if (getItemViewType(position) == 0) {
            wraperZero = (WraperZero) v.getTag();
        } else if (getItemViewType(position) == 4) {
            wraperFour = (WraperFour) v.getTag();
        } else if (getItemViewType(position) == 5) {
            wraperFive = (WraperFive) v.getTag();
        } else if (getItemViewType(position) == 6) {
            wraperSix = (WraperSix) v.getTag();
        } else if (getItemViewType(position) == 7) {
            wraperSeven = (WraperSeven) v.getTag();
        } else if (getItemViewType(position) == 8) {
            wraperEight = (WraperEight) v.getTag();
        } else if (getItemViewType(position) == 9) {
            wraperNine = (WraperNine) v.getTag();
        } else if (getItemViewType(position) == 10) {
            wraperTen = (WraperTen) v.getTag();
        } else if (getItemViewType(position) == 11) {
            wraperEleven = (WraperEleven) v.getTag();
        } else if (getItemViewType(position) == 12) {
            wraperTwelve = (WraperTwelve) v.getTag();
        } else if (getItemViewType(position) == 13) {
            wraperThirteen = (WraperThirteen) v.getTag();
        } else if (getItemViewType(position) == 14) {
            wraperFourteen = (WraperFourteen) v.getTag();
        } else if (getItemViewType(position) == 15) {
            wraperFifteen = (WraperFifteen) v.getTag();
        }
        // Binding runs on every call, new or recycled, so a reused row always shows the entry at
        // the current position.
        if (getItemViewType(position) == 1) {
            wraperOne.setTypeOneView(wraperOne, this.individualTrackerLogModels.get(position), this.activity);
            // Click handlers are set again on each bind so that they capture the current position
            // instead of the position the recycled view last showed.
            touchListener(v, position);
        } else if (getItemViewType(position) == 2) {
            wraperTwo.setTypeTwoView(wraperTwo, this.individualTrackerLogModels.get(position), this.activity);
        } else if (getItemViewType(position) == 3) {
            wraperThree.setTypeThreeView(wraperThree, this.individualTrackerLogModels.get(position), this.activity);
        } else if (getItemViewType(position) == 0) {
            // Only type 0 receives the tracker id, passed together with a false flag.
            wraperZero.setTypeZeroView(wraperZero, this.individualTrackerLogModels.get(position), this.activity, this.TRACKER_ID, false);
            // Graph rows set these visibilities on every bind, so a recycled graph row takes the
            // state that belongs to its current entry.
            if (this.individualTrackerLogModels.get(position).isGraphDashboard()) {
                // The switch and date picker are gone on the dashboard graph, freeing their space.
                // In the other case the update text is hidden but keeps its space.
                wraperZero.getSwitchBase().setVisibility(View.GONE);
                wraperZero.getDateSelectBase().setVisibility(View.GONE);
            } else {
                wraperZero.getTrackerUpdateText().setVisibility(View.INVISIBLE);
            }
        } else if (getItemViewType(position) == 4) {
            wraperFour.setTypeFourView(wraperFour, this.individualTrackerLogModels.get(position), this.activity);
            touchListener(v, position);
        } else if (getItemViewType(position) == 5) {
            wraperFive.setTypeFiveView(wraperFive, this.individualTrackerLogModels.get(position), this.activity);
            touchListener(v, position);
        } else if (getItemViewType(position) == 6) {
            wraperSix.setTypeSixView(wraperSix, this.individualTrackerLogModels.get(position), this.activity);
            touchListener(v, position);
        } else if (getItemViewType(position) == 7) {
            wraperSeven.setTypeSevenView(wraperSeven, this.individualTrackerLogModels.get(position), this.activity);
            touchListener(v, position);
        } else if (getItemViewType(position) == 8) {
            wraperEight.setTypeEightView(wraperEight, this.individualTrackerLogModels.get(position), this.activity);
            touchListener(v, position);
        } else if (getItemViewType(position) == 9) {
            wraperNine.setTypeNineView(wraperNine, this.individualTrackerLogModels.get(position), this.activity);
            touchListener(v, position);
        } else if (getItemViewType(position) == 10) {
            wraperTen.setTypeTenView(wraperTen, this.individualTrackerLogModels.get(position), this.activity);
            touchListener(v, position);
        } else if (getItemViewType(position) == 11) {
            // Types 2, 3 and 11 to 15 get no click or long-press handlers.
            wraperEleven.setTypeElevenView(wraperEleven, this.individualTrackerLogModels.get(position), this.activity);
        } else if (getItemViewType(position) == 12) {
            wraperTwelve.setTypeTwelveView(wraperTwelve, this.individualTrackerLogModels.get(position), this.activity);
        } else if (getItemViewType(position) == 13) {
            wraperThirteen.setTypeTwelveView(wraperThirteen, this.individualTrackerLogModels.get(position), this.activity);
        } else if (getItemViewType(position) == 14) {
            wraperFourteen.setTypeTwelveView(wraperFourteen, this.individualTrackerLogModels.get(position), this.activity);
        } else if (getItemViewType(position) == 15) {
            wraperFifteen.setTypeFifteenView(wraperFifteen, this.individualTrackerLogModels.get(position), this.activity);
        }
        // Reaching the last row asks the host for the next page of entries.
        if (this.activity instanceof MyTrackersActivity) {
            // Example: with 20 entries, binding position 19 calls loadNextIndex(20), passing the
            // current count. This fires each time the last row is bound, including when it is
            // re-bound.
            if (this.fragment != null && this.individualTrackerLogModels.size() == position + 1) {
                ((MyTrackerDataLog) this.fragment).loadNextIndex(this.individualTrackerLogModels.size());
            }
        } else if ((this.activity instanceof IndividualTrackerLogWithGraph) && this.activity != null && this.individualTrackerLogModels.size() == position + 1) {
            ((IndividualTrackerLogWithGraph) this.activity).loadNextIndex(this.individualTrackerLogModels.size());
        }
        // In the detail-with-history host, the first row's view goes to the host, which hides that
        // row's baseline and arrow.
        if ((this.activity instanceof TrackerDetailViewWithHistory) && position == 0) {
            ((TrackerDetailViewWithHistory) this.activity).hideBaseLineAndArrow(v);
        }
        // A view type outside 0 to 15 matches no branch, so v is returned exactly as it was passed
        // in.
        return v;
    }

    /**
     * Call this after the host changes the shared list, so the ListView asks again for its count
     * and rows.
     */
    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    /**
     * Attached only to rows of types 1 and 4 to 10. Both handlers use the position captured at
     * bind time to look up the entry and to route actions to the host.
     */
    public void touchListener(View v, final int position) {
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v2) {
                try {
                    // No long-press action in the detail-with-history host.
                    if (!(IndividualTrackerLogAdapter.this.activity instanceof TrackerDetailViewWithHistory)) {
                        // The stored user id is compared with the entry's owner, ignoring case.
                        // Only a match opens the delete dialog; any other entry shows a warning
                        // toast instead.
                        if (AppPrefs.getUserId(IndividualTrackerLogAdapter.this.activity).equalsIgnoreCase(IndividualTrackerLogAdapter.this.individualTrackerLogModels.get(position).getUserId())) {
                            IndividualTrackerLogAdapter.this.showDialogDelete(position);
                        } else {
                            AppUtils.showToast(IndividualTrackerLogAdapter.this.activity, IndividualTrackerLogAdapter.this.activity.getResources().getString(R.string.my_trcker_delete_warning_message), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    // Only a missing string resource is caught here; the handler still reports the
                    // press as handled.
                    e.printStackTrace();
                }
                // Returning true consumes the long press, so the click handler does not also fire
                // when the finger lifts.
                return true;
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                try {
                    // Taps open nothing in the detail-with-history host. The other two hosts open
                    // the detail view for this position, and MyTrackersActivity reaches the
                    // data-log fragment through its getFragment accessor.
                    if (!(IndividualTrackerLogAdapter.this.activity instanceof TrackerDetailViewWithHistory)) {
                        if (IndividualTrackerLogAdapter.this.activity instanceof IndividualTrackerLogWithGraph) {
                            ((IndividualTrackerLogWithGraph) IndividualTrackerLogAdapter.this.activity).gotoDetailView(position);
                        } else if (IndividualTrackerLogAdapter.this.activity instanceof MyTrackersActivity) {
                            ((MyTrackersActivity) IndividualTrackerLogAdapter.this.activity).getFragment().getMyTrackerDataLog().gotoDetailView(position);
                        }
                    }
                } catch (Exception e) {
                    // Any failure during navigation is printed and then swallowed, so a tap that
                    // fails leaves the list as it was.
                    e.printStackTrace();
                }
            }
        });
    }
}
