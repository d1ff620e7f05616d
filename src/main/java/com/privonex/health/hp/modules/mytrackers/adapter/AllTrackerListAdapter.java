/*
 * Feeds a ListView of all trackers from a flat list of models, where each model's type picks its
 * row: type 1 becomes a section title row and type 2 a tracker row with an icon, a name and a
 * divider. getView inflates a fresh row on every call and fills it from the model at that
 * position, looking one row ahead to set the divider. Tapping a tracker name hands the name and
 * the model back to the owning fragment. refreshAdapter redraws the rows after callers change the
 * shared list.
 */
package com.privonex.health.hp.modules.mytrackers.adapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.mytrackers.models.AllTrackersModel;
import com.privonex.health.hp.modules.mytrackers.ui.fragment.AllTrackerList;

import java.util.ArrayList;

public class AllTrackerListAdapter extends BaseAdapter {

	public Activity activity;
	public LayoutInflater layoutInflater;
	public ArrayList<AllTrackersModel> allTrackersModels;
	public Fragment fragment;
	public DisplayImageOptions options;
	public ListView trackerList;

	public AllTrackerListAdapter(Activity activity, Fragment fragment, ArrayList<AllTrackersModel> allTrackersModels, ListView trackerList) {
		this.activity = activity;
		this.allTrackersModels = allTrackersModels;
		// One inflater from the activity is reused for every row this adapter builds.
		this.layoutInflater = LayoutInflater.from(activity);
		this.trackerList = trackerList;
		this.fragment = fragment;
	}

	/**
	 * ListView requires each view type to lie from 0 up to this count minus one, so model types
	 * must stay within 0 to 2; getView only has layouts for types 1 and 2.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
		return allTrackersModels.size();
	}

	@Override
	public Object getItem(int position) {
		return allTrackersModels.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The model's type is used directly as the view type, which lets the list keep title rows and
	 * tracker rows in separate recycling pools.
	 */
	@Override
	public int getItemViewType(int position) {
		return allTrackersModels.get(position).getType();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemView = null;

		if (getItemViewType(position) == 1) {
			itemView = layoutInflater.inflate(R.layout.adapter_all_trackers_list_view_one, null);
		} else if (getItemViewType(position) == 2) {
			itemView = layoutInflater.inflate(R.layout.adapter_all_trackers_list_view_two, null);
		}

		// Binds data into the layout chosen just above, using the same type test.
		if (getItemViewType(position) == 1) {

			final MediumTextViewSecondary textViewTrackerTitle = (MediumTextViewSecondary) itemView.findViewById(R.id.textViewTrackerTitle);
			textViewTrackerTitle.setText(allTrackersModels.get(position).getText());
			// Title rows take their text colour from the activity's resources on every bind.
			textViewTrackerTitle.setTextColor(activity.getResources().getColor(R.color.app_label_color_tertiary));

		} else if (getItemViewType(position) == 2) {

			final SmallTextView textViewTrackerName = (SmallTextView) itemView.findViewById(R.id.textViewTrackerName);
			final View viewDiv = itemView.findViewById(R.id.viewDiv);
			final ImageView imageViewIcon = (ImageView) itemView.findViewById(R.id.imageViewIcon);
			// The icon is a resource id held by the model, set directly rather than loaded.
			imageViewIcon.setImageResource(allTrackersModels.get(position).getResorceId());

			// Hide the divider when the next row is a section title
			if ((position + 1) < allTrackersModels.size()) {
				// For rows [title, tracker, tracker, title, tracker], position 2 hides its divider
				// because position 3 has type 1, position 1 shows it, and the last row has no next
				// row, so its divider keeps the layout's default visibility.
				if (allTrackersModels.get(position + 1).getType() == 1) {
					viewDiv.setVisibility(View.INVISIBLE);
				} else {
					viewDiv.setVisibility(View.VISIBLE);
				}
			}
			textViewTrackerName.setText(allTrackersModels.get(position).getText());
			// Only the name text reacts to taps; the click passes the text shown plus the model at
			// this position, and the fragment must be an AllTrackerList or the cast throws on tap.
			textViewTrackerName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((AllTrackerList) fragment).goToTracker(textViewTrackerName.getText().toString(), allTrackersModels.get(position));
				}
			});
		}

		return itemView;
	}

	/**
	 * The adapter keeps the same list it was given and reads it on every getView, so call this
	 * after changing that list.
	 */
	public void refreshAdapter() {
		notifyDataSetChanged();
	}
}
