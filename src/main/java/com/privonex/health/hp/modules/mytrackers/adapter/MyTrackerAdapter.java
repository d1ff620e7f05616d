/*
 * Feeds a ListView of the user's active trackers, one row per model in the list given to the
 * constructor. getView inflates a new row on each call and fills in the tracker name, its icon and
 * a monitoring marker. A tap on the name is forwarded to the owning fragment together with that
 * row's model. refreshAdapter redraws the list after callers change the shared list.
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
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.modules.mytrackers.models.MyTrackerModel;
import com.privonex.health.hp.modules.mytrackers.ui.fragment.MyActiveTrackerList;

import java.util.ArrayList;

public class MyTrackerAdapter extends BaseAdapter {

	public Activity activity;
	public LayoutInflater layoutInflater;
	public ArrayList<MyTrackerModel> myTrackerModels;
	public DisplayImageOptions options;
	public ListView trackerList;
	public Fragment fragment;

	public MyTrackerAdapter(Activity activity, Fragment fragment, ArrayList<MyTrackerModel> myTrackerModels, ListView trackerList) {
		this.activity = activity;
		this.myTrackerModels = myTrackerModels;
		this.fragment=fragment;
		this.layoutInflater = LayoutInflater.from(activity);
		this.trackerList = trackerList;
	}

	@Override
	public int getCount() {
		return myTrackerModels.size();
	}

	@Override
	public Object getItem(int position) {
		return myTrackerModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on each call in place of any recycled view passed in, so no state
		// carries over from an earlier row.
		convertView = layoutInflater.inflate(R.layout.adapter_my_trackers_list_view, null);
		final SmallTextView textViewTrackerTitle = (SmallTextView) convertView.findViewById(R.id.textViewTrackerName);
		textViewTrackerTitle.setText(myTrackerModels.get(position).getName());
		// The fragment must be a MyActiveTrackerList, or the cast throws when the name is tapped;
		// the click passes the name shown in the row and the model at this position.
		textViewTrackerTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MyActiveTrackerList) fragment).goToTracker(textViewTrackerTitle.getText().toString(), myTrackerModels.get(position));
			}
		});
		final ImageView imageViewMonitoring = (ImageView) convertView.findViewById(R.id.imageViewMonitoring);
		// GONE rather than INVISIBLE, so an unmonitored row gives up the marker's space entirely.
		imageViewMonitoring.setVisibility(myTrackerModels.get(position).isMonitored() ? View.VISIBLE : View.GONE);
		final ImageView imageViewIcon = (ImageView) convertView.findViewById(R.id.imageViewIcon);
		imageViewIcon.setImageResource(myTrackerModels.get(position).getResorceId());


		return convertView;
	}

	public void refreshAdapter() {
		notifyDataSetChanged();
	}

}
