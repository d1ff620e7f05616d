/*
 * Shows one tracker entry with the monitoring plans it falls under and its change history, and
 * lets the entry's owner edit it. onCreate builds the action bar, then the list and adapter, then
 * reads the launching intent. When that intent carries a MODEL, setData makes the entry the first
 * row and requests details from the server; the live reply appends plan rows and history rows to
 * the same list the adapter shows. Editing starts another activity for a result, and an OK result
 * feeds the returned extras back through getExtras, which rebuilds the list. Leaving hands the
 * current model and result code back to the caller.
 */
package com.privonex.health.hp.modules.mytrackers.ui.activity_tracker_detail_views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import api.ContinuousCareController;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.IndividualTrackerLogAdapter;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperEight;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperFive;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperFour;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperNine;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperOne;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperSeven;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperSix;
import com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model.WraperTen;
import com.privonex.health.hp.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackerDetailViewWithHistory extends BaseActivity {

	public CustomActionBar actionBar;

	public String FIELD_TYPE = "";
	public String TRACKER_ID = "";
	public String ALL_TRACKERS = "";
	/**
	 * Request code for the edit screen; onActivityResult only reacts to results carrying this
	 * code.
	 */
	public int ACTIVITY_RESULT_CODE = 1991;
	/**
	 * Result code returned on exit; it stays 0 (Activity.RESULT_CANCELED) until an edit comes back
	 * with RESULT_OK.
	 */
	public int RESULT = 0;
	public VerticalListView listView;
	public IndividualTrackerLogAdapter individualTrackerLogAdapter;
	/**
	 * Rows shown by the adapter: index 0 is the entry itself, followed by any plan and history
	 * rows that the server reply adds.
	 */
	public ArrayList<IndividualTrackerLogModel> individualTrackerLogModels;
	/**
	 * The entry being viewed; it is replaced whenever getExtras finds a MODEL extra, and it is
	 * returned to the caller on exit.
	 */
	public IndividualTrackerLogModel individualTrackerLogModel;
	public View progressViewLayout;

	/**
	 * to set up custom action bar
	 */
	private void setUpActionBar() {
		actionBar = new CustomActionBar(this);
		// The fourth icon slot holds the edit button, which routes to editEntry; setData blanks it
		// with a zero when the entry belongs to another user.
		actionBar.setIcons(R.drawable.logo_back, 0, 0,
				R.drawable.tracker_entry_edit);
		actionBar.setTitle(R.string.add_tracker_activity_title);
		progressViewLayout=actionBar.progressView;
		// Registers the progress view with the base class so getLogDetails can hand it to the
		// network controller.
		setProgressViewLayout(progressViewLayout);
		actionBar.setActionBarListener(new CustomActionBar.ActionBarListener() {

			@Override
			public void onSearchButtonClick(String query) {

			}

			@Override
			public void onMenuMainButtonClick() {
                editEntry();
			}

			@Override
			public void onMenuItemButtnCalick() {

			}

			@Override
			public void onBackButtonCLick() {
                // Sets the result before finish so the caller receives the model, which may have
                // been edited.
                finishActivity();
                finish();
			}
		});

		actionBar.searchListener = new CustomActionBar.ActionBarSearchListener() {

			@Override
			public void searchInitialClicked() {


			}

			@Override
			public void searchBackClicked() {

			}
		};
	}

	public void init()
	{
		listView = (VerticalListView) findViewById(R.id.listView);
		individualTrackerLogModels=new ArrayList<IndividualTrackerLogModel>();
		// The adapter is given the same list object that setData and the server reply fill later,
		// so rows added there appear once the list is refreshed.
		individualTrackerLogAdapter=new IndividualTrackerLogAdapter(TrackerDetailViewWithHistory.this,individualTrackerLogModels,listView.getListViewCustom(), TRACKER_ID);
		listView.setAdapter(individualTrackerLogAdapter);
	}

	public void getExtras(Intent intent)
	{
		if(intent.getExtras() != null){
			if(intent.getExtras().getString("TYPE") != null){
				FIELD_TYPE = intent.getExtras().getString("TYPE");
				// The TYPE extra replaces the resource title set in setUpActionBar.
				actionBar.titleView.setText(FIELD_TYPE);
			}
			if(intent.getExtras().getString("ALL_TRACKERS") != null){
				ALL_TRACKERS = intent.getExtras().getString("ALL_TRACKERS");
			}
			if(intent.getExtras().getString("TRACKER_ID") != null){
				TRACKER_ID = intent.getExtras().getString("TRACKER_ID");
			}
			// Checked last so that FIELD_TYPE and TRACKER_ID are already set when setData runs;
			// without a MODEL the list stays empty and no request is made.
			if(intent.getExtras().getSerializable("MODEL") != null){
				individualTrackerLogModel= (IndividualTrackerLogModel) intent.getExtras().getSerializable("MODEL");
				setData();
			}
		}

	}

	public void setData()
	{
		// Clearing drops rows from an earlier reply, so a reload after an edit does not duplicate
		// plan or history rows.
		individualTrackerLogModels.clear();
		individualTrackerLogModels.add(individualTrackerLogModel);

		listView.refreshEmptyState();
		getLogDetails(individualTrackerLogModel.getId());

        // Hides the edit icon when the signed-in user id differs, ignoring case, from the owner id
        // stored on the entry.
        if(!AppPrefs.getUserId(TrackerDetailViewWithHistory.this).equalsIgnoreCase(individualTrackerLogModel.getUserId()))
            actionBar.setIcons(R.drawable.logo_back, 0, 0,0);
	}

	public void getLogDetails(String entryId)
	{
		// The query joins the base endpoint with the entry id, the device's UTC offset and the
		// auth token.
		String url = ApiEndpoints.getTrackerDetails + "&entryId=" +
				entryId+ "&timezoneOffset=" + AppUtils.getUtcOffset() +
				"&token=" + AppPrefs.getUserAuthToken(this);

		new ContinuousCareController(TrackerDetailViewWithHistory.this, url,getProgressViewLayout())
				.fetch(true, 1, new ContinuousCareController.LiveResponseCallback() {

					// Cached and failed replies are ignored, so in those cases the list keeps only
					// the entry row.
					@Override
					public void responseFromCache(String response) {
					}

					@Override
					public void responseFromLiveError(String error) {
					}

					@Override
					public void responseFromLive(String response) {
						// server returned response, may contain error
						parseResponse(response);
					}

					private void parseResponse(String response) {
						try {
							JSONObject jsonAllObject = new JSONObject(response);
							// A status that is missing or false leaves the list as it is; a
							// malformed reply ends in the JSONException catch with the same
							// effect.
							if (AppUtils.hasValue(jsonAllObject, "status")
									&& jsonAllObject.optBoolean("status")) {



								if(AppUtils.hasValue(jsonAllObject, "monitoredPackages")){
									JSONArray monitoredPackagesArray = jsonAllObject.getJSONArray("monitoredPackages");
									for(int i=0; i < monitoredPackagesArray.length(); i++){

										JSONObject monitoredPackages = monitoredPackagesArray.optJSONObject(i);
										// The organisation name becomes the subtitle of every plan
										// row built from this package.
										String orgName=AppUtils.hasValue(monitoredPackages,"orgName")?monitoredPackages.optString("orgName"):"";

										JSONArray mhrsArray=AppUtils.hasValue(monitoredPackages, "mhrs")?monitoredPackages.getJSONArray("mhrs"):null;

										// A package without an mhrs array adds no rows.
										if(mhrsArray==null) continue;

										for(int j=0; j < mhrsArray.length(); j++){
											JSONObject mhrs = mhrsArray.optJSONObject(j);
											if(AppUtils.hasValue(mhrs, "packageSubscription")){
												JSONObject packageSubscription = mhrs.optJSONObject("packageSubscription");

												if(AppUtils.hasValue(packageSubscription, "ccPackage")){
													JSONObject ccPackage = packageSubscription.optJSONObject("ccPackage");
													IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();
													// View type 11 is used for both plan and history
													// rows, each of which carries an image resource;
													// view type 12 marks the header rows.
													individualTrackerLogModel.setViewType(11);
													individualTrackerLogModel.setTitle(ccPackage.optString("name"));
													individualTrackerLogModel.setSubject(orgName);
													individualTrackerLogModel.setImageResorce(R.drawable.remote_monitoring_plan_icon);
													individualTrackerLogModels.add(individualTrackerLogModel);

												}
											}
										}
									}

								}

								// This size check runs before any history rows are added, so only
								// plan rows count: with the entry plus two plans the size is 3,
								// and the header goes in at index 1, giving entry, header, plan,
								// plan.
								if(individualTrackerLogModels.size()>1){
									IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();
									individualTrackerLogModel.setViewType(12);
									individualTrackerLogModel.setTitle(getResources().getString(R.string.tracker_monitored_under));
									individualTrackerLogModels.add(1,individualTrackerLogModel);
								}
								if(AppUtils.hasValue(jsonAllObject, "events")){
									JSONArray jsonArray=jsonAllObject.getJSONArray("events");
									// The history header is added only when the events array is
									// not empty.
									if(jsonArray.length()>0)
									{
										IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();
										individualTrackerLogModel.setViewType(12);
										individualTrackerLogModel.setTitle(getResources().getString(R.string.tracker_trackerentry_history));
										individualTrackerLogModels.add(individualTrackerLogModel);
									}

									for(int i=0;i<jsonArray.length();i++)
									{
										JSONObject jsonObject=jsonArray.optJSONObject(i);
										if(AppUtils.hasValue(jsonObject, "history")){
											JSONObject historyJasonObject=jsonObject.optJSONObject("history");

											// Events that lack a history title are skipped and add
											// no row.
											if(AppUtils.hasValue(historyJasonObject, "title"))
											{
												IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();
												individualTrackerLogModel.setViewType(11);
												individualTrackerLogModel.setTitle(historyJasonObject.optString("title"));
												individualTrackerLogModel.setImageResorce(R.drawable.log_history_icon);
												JSONArray jsonArray1=historyJasonObject.optJSONArray("values");
												String value="";
												// The null check in the loop condition lets a
												// history with no values array produce an empty
												// value.
												for(int j=0;jsonArray1!=null && j<jsonArray1.length();j++)
												{
													value+=jsonArray1.optString(j)+"\n";
												}
												// Values are joined with newlines and the trailing
												// one is cut: ["a","b"] builds "a\nb\n" and ends as
												// "a\nb"; with no values the subject is never set.
												if(value.length()>0)
												individualTrackerLogModel.setSubject(value.substring(0,value.length()-1));
												individualTrackerLogModels.add(individualTrackerLogModel);
											}

										}

									}
									// The list is redrawn here, inside the events branch, once
									// both plan and history rows are in place.
									listView.refreshEmptyState();
								}

							}

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					};

				});
	}

	@Override
	public String getActivityId(){
		return "TrackerDetailViewWithHistory";
	}

	@Override
	public int setActionBarTitle() {
		return 0;
	}

	@Override
	public int[] setToolBarIcons() {
		
		return new int[] { R.drawable.logo_back, R.drawable.search_icon, R.drawable.phr_my_profile_edit,
				0 };
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the action bar must exist before getExtras writes its title, and init
		// must create the list before setData fills it.
		setUpActionBar();
        init();
        getExtras(getIntent());
	}

	@Override public int getLayoutResourceId() {
		return R.layout.activity_single_field_tracker_detail_view_ui;
	}

	/**
	 * These base-class listener overrides do nothing; the action bar built in setUpActionBar uses
	 * its own listener instead.
	 */
	@Override public void onBackButtonCLick() {

	}

	@Override public void searchInitialClicked() {

	}

	@Override public void searchBackClicked() {

	}

	@Override public void onMenuItemButtnCalick() {

	}

	@Override public void onSearchButtonClick(String text) {

	}

	@Override public void onMenuMainButtonClick() {

	}

	/**
	 * Hides the arrow and the base line of a list item.
	 * @param view, item view whose tag holds the row wrapper
	 */
	public void hideBaseLineAndArrow(View view) {

		// Returns early on a null view or tag; a tag of any other type falls through every branch
		// and is left unchanged.
		if (view == null || view.getTag() == null)
			return;

		// Eight wrapper types are handled, and each hides its arrow and gray base line with
		// INVISIBLE, which keeps the space they take in the row.
		if (view.getTag() instanceof WraperOne) {
			((WraperOne) view.getTag()).getImageViewArrow().setVisibility(
					View.INVISIBLE);
			((WraperOne) view.getTag()).getGrayBaseLine().setVisibility(
					View.INVISIBLE);
		} else if (view.getTag() instanceof WraperFour) {
			((WraperFour) view.getTag()).getImageViewArrow().setVisibility(
					View.INVISIBLE);
			((WraperFour) view.getTag()).getGrayBaseLine().setVisibility(
					View.INVISIBLE);
		} else if (view.getTag() instanceof WraperFive) {
			((WraperFive) view.getTag()).getImageViewArrow().setVisibility(
					View.INVISIBLE);
			((WraperFive) view.getTag()).getGrayBaseLine().setVisibility(
					View.INVISIBLE);
		} else if (view.getTag() instanceof WraperSix) {
			((WraperSix) view.getTag()).getImageViewArrow().setVisibility(
					View.INVISIBLE);
			((WraperSix) view.getTag()).getGrayBaseLine().setVisibility(
					View.INVISIBLE);
		} else if (view.getTag() instanceof WraperSeven) {
			((WraperSeven) view.getTag()).getImageViewArrow().setVisibility(
					View.INVISIBLE);
			((WraperSeven) view.getTag()).getGrayBaseLine().setVisibility(
					View.INVISIBLE);
		} else if (view.getTag() instanceof WraperEight) {
			((WraperEight) view.getTag()).getImageViewArrow().setVisibility(
					View.INVISIBLE);
			((WraperEight) view.getTag()).getGrayBaseLine().setVisibility(
					View.INVISIBLE);
		} else if (view.getTag() instanceof WraperNine) {
			((WraperNine) view.getTag()).getImageViewArrow().setVisibility(
					View.INVISIBLE);
			((WraperNine) view.getTag()).getGrayBaseLine().setVisibility(
					View.INVISIBLE);
		} else if (view.getTag() instanceof WraperTen) {
			((WraperTen) view.getTag()).getImageViewArrow().setVisibility(
					View.INVISIBLE);
			((WraperTen) view.getTag()).getGrayBaseLine().setVisibility(
					View.INVISIBLE);
		}
	}

	/**
	 * Used to retrieve information for insdividual list item
	 * @return item view type
	 */
	public int getItemViewType() {
		// Reports the view type of the entry model, not of any list row.
		return individualTrackerLogModel.getViewType();
	}

    private void editEntry()
    {
        // IntentFactory picks the edit screen from the tracker type.
        Intent intent = new IntentFactory(TrackerDetailViewWithHistory.this)
                .getTrackerIntent(FIELD_TYPE);
        intent.putExtra("TYPE", FIELD_TYPE);
        intent.putExtra("TRACKER_ID", TRACKER_ID);
        // The edit screen receives the current entry; on success it returns extras that getExtras
        // reads back.
        intent.putExtra("MODEL", individualTrackerLogModel);
        startActivityForResult(intent, ACTIVITY_RESULT_CODE);

        // Logs the edit click as key and value pairs that name the action and the tracker.
        setMixPanelEntry(new String[][]{
                {"type", getResources().getString(R.string.Clicked_Edit_Tracker_from_Trackers_Details)},
                {"Tracker Name", FIELD_TYPE}
        });
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ACTIVITY_RESULT_CODE
				&& resultCode == Activity.RESULT_OK) {
			RESULT = Activity.RESULT_OK;
			// Reloads title, ids and model from the returned data, which reruns setData and the
			// server request.
			getExtras(data);
		}
	}

    @Override
    public void onBackPressed() {
        // setResult must run before super.onBackPressed finishes the activity, or the caller would
        // not get the model.
        finishActivity();
        super.onBackPressed();
    }

    private void finishActivity(){
        Intent intent = new Intent();
        intent.putExtra("MODEL", individualTrackerLogModel);
        // Sends RESULT together with the current model; the caller sees RESULT_OK only after an
        // edit has succeeded.
        setResult(RESULT, intent);
    }



}
