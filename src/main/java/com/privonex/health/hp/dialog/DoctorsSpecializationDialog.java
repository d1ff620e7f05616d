/*
 * Lists doctor specializations from a name-to-id map in a dialog, sorted by name, and reports the
 * tapped entry's name and id to OnBttonClickListener before closing. init turns each map entry
 * into a DoctorsSpecialization and hands that list to CodeListAdapter, then sorts it. The adapter
 * and the click handler share the same list object, so a tapped position refers to the same entry
 * on screen and in the callback.
 */
package com.privonex.health.hp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hp.R;
import app.base.BaseModel;
import com.privonex.health.hp.managers.display.DisplayManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class DoctorsSpecializationDialog extends Dialog {

	Activity activity;
	ListView listView;
	/**
	 * Keys are display names and values are ids. Each key becomes one row, so row names are
	 * unique.
	 */
	Map<String, String> doctorsSpecialization;
	RelativeLayout listViewBase;
	ArrayList<DoctorsSpecialization> doctorsSpecializationArray;

	public static interface OnBttonClickListener {
		public void positiveClicked(String doctorsSpecialization,
				String doctorsSpecializationId);

		public void negativeClicked();
	}

	OnBttonClickListener onBttonClickListener;

	public DoctorsSpecializationDialog(Activity activity,
			Map<String, String> doctorsSpecialization,
			OnBttonClickListener onBttonClickListener) {
		super(activity);
		this.onBttonClickListener = onBttonClickListener;
		this.activity = activity;
		this.doctorsSpecialization = doctorsSpecialization;
		this.doctorsSpecializationArray = new ArrayList<DoctorsSpecializationDialog.DoctorsSpecialization>();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_doctors_specialization_dialog_view);
		init();
	}

	private void init() {
		listView = (ListView) findViewById(R.id.listView2);
		listViewBase = (RelativeLayout) findViewById(R.id.listViewBase);
		DisplayManager displayManager = new DisplayManager(activity);
		// The list area takes 75% of the display height; for example, a 1920 px display gives
		// 1440.
		listViewBase.getLayoutParams().height = (int) (displayManager
				.getDisplayHeight() * .75);

		// Build the specialization list from the name-to-id map
		Set<Entry<String, String>> setHosptList = doctorsSpecialization
				.entrySet();
		Iterator<Entry<String, String>> iteratorHosptList = setHosptList
				.iterator();
		// The rows start in whatever order the map iterates; doSort sets the displayed order
		// afterwards.
		while (iteratorHosptList.hasNext()) {
			Entry<String, String> me = iteratorHosptList.next();
			DoctorsSpecialization doctorsSpecialization_ = new DoctorsSpecialization();
			doctorsSpecialization_.setName(me.getKey());
			doctorsSpecialization_.setId(me.getValue());
			this.doctorsSpecializationArray.add(doctorsSpecialization_);

		}

		CodeListAdapter adapter = new CodeListAdapter(activity,
				doctorsSpecializationArray);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes the shared list, which is already sorted by the time a user can
				// tap.
				onBttonClickListener.positiveClicked(
						doctorsSpecializationArray.get(position).getName(),
						doctorsSpecializationArray.get(position).getId());

				dismiss();

			}
		});
		// Sorting after setAdapter works because the adapter holds this same list, and
		// notifyDataSetChanged redraws it.
		adapter.doSort();
	}

	/**
	 * Adapter over the dialog's own list. It stores the reference it is given, so sorting here
	 * also reorders the list the click handler reads.
	 */
	class CodeListAdapter extends BaseAdapter {

		LayoutInflater layoutInflater;
		ArrayList<DoctorsSpecialization> doctorsSpecializationArray;
		Activity activity;

		public CodeListAdapter(Activity activity,
				ArrayList<DoctorsSpecialization> doctorsSpecializationArray_) {
			super();
			this.doctorsSpecializationArray = doctorsSpecializationArray_;
			this.activity = activity;
			layoutInflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {
			return doctorsSpecializationArray.size();
		}

		@Override
		public Object getItem(int position) {
			return doctorsSpecializationArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every id is 0, so selection relies on position rather than item id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses a recycled row when one is passed in and inflates only when none is given.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.adapter_doctor_specialization_row, null);
			}
			TextView viewName = (TextView) convertView
					.findViewById(R.id.textView);

			viewName.setText(doctorsSpecializationArray.get(position).getName());

			return convertView;
		}

		public void doSort() {

			Collections.sort(doctorsSpecializationArray,
					new Comparator<DoctorsSpecialization>() {

						@Override
						public int compare(DoctorsSpecialization lhs,
								DoctorsSpecialization rhs) {

							// String.compareTo is case-sensitive, so uppercase initials sort
							// before lowercase ones; for example, Zoology comes before cardiology.
							return lhs.getName().toString()
									.compareTo(rhs.getName().toString());
						}
					});

			// Redraws the list in the new order.
			notifyDataSetChanged();

		}
	}

	/**
	 * Row model holding the display name; the id accessors used in init come from BaseModel.
	 */
	class DoctorsSpecialization extends BaseModel {
		String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

}
