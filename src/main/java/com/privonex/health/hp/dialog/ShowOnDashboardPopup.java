package com.privonex.health.hp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.managers.preference.AppPreference;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog that lets the user choose which default tracker slot on the dashboard the given trackable replaces.
 */
public class ShowOnDashboardPopup extends Dialog {


	/**
	 * Context which is used to open dialog.
	 */
	Activity activity;

	/**
	 * The title text view; it shows the trackable title passed to the constructor.
	 */
	MediumTextView viewTextTitle;

	MediumTextView defaultTracketOneName;
	MediumTextView defaultTracketTwoName;


	CompoundCheckBox checkBoxDefaultTrackerOne;
	CompoundCheckBox checkBoxDefaultTrackerTwo;

	SmallTextView viewTextInfo;

	/**
	 * Button object which is used to cancel event.
	 */
	DialogOkCancelTextView buttonCancel;
	/**
	 * Button object which is used to okay event.
	 */
	DialogOkCancelTextView buttonOk;
	/**
	 * Listener object which is used for click event.
	 */
	OnSaveListener saveListener;

	/**
	 * The two original default tracker ids, kept so that a slot can be put back when the user
	 * moves the choice to the other slot.
	 */
	String id0BackUp = "";
	String id1Backup = "";
	String title;
	String id;
	RelativeLayout secondBase;

	/**
	 * Constructor which will used to initialize variable and objects.
	 *
	 * @param activity     Context which is used to open dialog.
	 * @param id           Trackable id which may be put on the dashboard.
	 * @param title        Text displayed is passed as argument to title.
	 * @param saveListener Listener object which is used for click event.
	 */
	public ShowOnDashboardPopup(Activity activity, String id, String title, OnSaveListener saveListener) {
		super(activity);
		this.saveListener = saveListener;
		this.activity = activity;
		this.title = title;
		this.id = id;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_show_on_dashboard_popup);
		// Not cancelable, so the dialog only closes through the ok or cancel button and the
		// listener always hears one of them.
		this.setCancelable(false);
		init();
	}

	/**
	 * Find the all views of layout.
	 */
	private void init() {
		secondBase = (RelativeLayout) findViewById(R.id.secondBase);

		viewTextTitle = (MediumTextView) findViewById(R.id.viewTextTitle);
		defaultTracketOneName = (MediumTextView) findViewById(R.id.defaultTracketOneName);
		defaultTracketTwoName = (MediumTextView) findViewById(R.id.defaultTracketTwoName);

		checkBoxDefaultTrackerOne = (CompoundCheckBox) findViewById(R.id.checkBoxDefaultTrackerOne);
		checkBoxDefaultTrackerTwo = (CompoundCheckBox) findViewById(R.id.checkBoxDefaultTrackerTwo);

		viewTextInfo = (SmallTextView) findViewById(R.id.viewTextInfo);
		// Every "##" in the layout's info text is replaced by the title. replaceAll treats title
		// as a replacement pattern, so a "$" or "\" in the title changes the result.
		viewTextInfo.setText(viewTextInfo.getText().toString().replaceAll("##", title));
		viewTextTitle.setText(title);

		ArrayList<String> defaultTrackers = getDefaultTrackerName();
		final ArrayList<String> defaultTrackableIds = getDefaultTrackableId();
		// A slot with no tracker whose trackableId is not "0" keeps an empty backup id.
		id0BackUp = defaultTrackableIds.size() > 0 ? defaultTrackableIds.get(0) : "";
		id1Backup = defaultTrackableIds.size() > 1 ? defaultTrackableIds.get(1) : "";

		// The name list and the id list are filtered separately, so their positions only line up
		// when every "0" name matches a "0" id. With one name, the second row is hidden, although
		// id1Backup is still read above.
		if (defaultTrackers.size() == 2){
			defaultTracketOneName.setText(defaultTrackers.get(0));
			defaultTracketTwoName.setText(defaultTrackers.get(1));
		}else if (defaultTrackers.size() == 1){
			defaultTracketOneName.setText(defaultTrackers.get(0));
			secondBase.setVisibility(View.GONE);
		}

		checkBoxDefaultTrackerOne.setOnClickListener(new CompoundCheckBox.OnClickListener() {
			@Override
			public void onClick(View view) {
				CompoundCheckBox compoundCheckBox = (CompoundCheckBox) view;
				// The two checkboxes act as a pair: the new id goes into the checked slot and the
				// other slot gets its backup id back. The list always keeps exactly two entries,
				// e.g. [A,B] becomes [id,B] when slot one is checked.
				if (compoundCheckBox.isChecked()){
					defaultTrackableIds.remove(0);
					defaultTrackableIds.add(0,id);

					defaultTrackableIds.remove(1);
					defaultTrackableIds.add(1,id1Backup);
					checkBoxDefaultTrackerTwo.setChecked(false);
				}else {
					// Unchecking slot one moves the new id into slot two and checks it, so exactly
					// one slot always holds the new id.
					defaultTrackableIds.remove(0);
					defaultTrackableIds.add(0,id0BackUp);

					defaultTrackableIds.remove(1);
					defaultTrackableIds.add(1,id);
					checkBoxDefaultTrackerTwo.setChecked(true);
				}
				checkBoxDefaultTrackerTwo.invalidate();
			}
		});


		checkBoxDefaultTrackerTwo.setOnClickListener(new CompoundCheckBox.OnClickListener() {
			@Override
			public void onClick(View view) {
				CompoundCheckBox compoundCheckBox = (CompoundCheckBox) view;
				if (compoundCheckBox.isChecked()){
					defaultTrackableIds.remove(1);
					defaultTrackableIds.add(1,id);

					defaultTrackableIds.remove(0);
					defaultTrackableIds.add(0,id0BackUp);
					checkBoxDefaultTrackerOne.setChecked(false);
				}else {
					defaultTrackableIds.remove(1);
					defaultTrackableIds.add(1,id1Backup);

					defaultTrackableIds.remove(0);
					defaultTrackableIds.add(0,id);
					checkBoxDefaultTrackerOne.setChecked(true);
				}
				checkBoxDefaultTrackerOne.invalidate();
			}
		});

		buttonCancel = (DialogOkCancelTextView) findViewById(R.id.buttonCancel);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveListener.cancelClicked();
				dismiss();
			}
		});

		buttonOk = (DialogOkCancelTextView) findViewById(R.id.buttonOk);
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same list that the checkbox handlers edit is passed on, so the listener gets
				// the slot choice as it stands at the moment ok is pressed.
				saveListener.okClicked(defaultTrackableIds);
				dismiss();
			}
		});
	}

	/**
	 * Get all Tracker name what are set under defaultTracker key in preference
	 * @return names of the default trackers, skipping entries named "0"
	 */
	private ArrayList<String> getDefaultTrackerName(){
		ArrayList<String> trackerNameList = new ArrayList<String>();
		try {
			// Both helpers read the same preference JSON array. When it cannot be parsed the error
			// is only printed and an empty list is returned. A non-object element gives null from
			// optJSONObject and throws.
			JSONArray jsonArray = new JSONArray(AppPreference.getDefaultTrackers(activity));
			for (int i = 0; i < jsonArray.length(); i++){
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				// Entries named "0" are treated as empty slots and skipped; the match ignores
				// case.
				if(!jsonObject.optString("name").equalsIgnoreCase("0")){
					trackerNameList.add(jsonObject.optString("name"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return trackerNameList;
	}

	/**
	 * Get Tracker id list
	 * @return trackable ids of the default trackers, skipping ids equal to "0"
	 */
	private ArrayList<String> getDefaultTrackableId(){
		ArrayList<String> trackableIdList = new ArrayList<String>();
		try {
			JSONArray jsonArray = new JSONArray(AppPreference.getDefaultTrackers(activity));
			for (int i = 0; i < jsonArray.length(); i++){
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				if (!jsonObject.optString("trackableId").equalsIgnoreCase("0")){
					trackableIdList.add(jsonObject.optString("trackableId"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return trackableIdList;
	}

	/**
	 * Interface used to handle response of click event made.
	 */
	public interface OnSaveListener {
		void okClicked(ArrayList<String> trackableIdList);

		void cancelClicked();
	}


}
