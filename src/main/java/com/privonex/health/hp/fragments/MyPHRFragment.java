/*
 * Lists the sections of a personal health record as rows, each with an icon and a title.
 * onCreateView builds one MyPHRModel per entry by pairing PHR_LIST and image_id by index, then
 * hands the list to ListAdapter. The adapter inflates a row view, or reuses a recycled one, for
 * each model.
 */
package com.privonex.health.hp.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privonex.health.hp.R;

import java.util.ArrayList;

public class MyPHRFragment extends Fragment {
	/**
	 * Paired with image_id by position, so both arrays must keep the same order and length. A
	 * shorter image_id makes onCreateView throw ArrayIndexOutOfBoundsException.
	 */
	String[] PHR_LIST = {"Profile", "Health Condition", "Medication", "My Tracker", "Allergies", "Vaccinations", "Medical Report", "Surgery/Procedures", "Contact Me", "Emergency Number"};
	/**
	 * Drawable resource ids, one for each title in PHR_LIST at the same index; "My Tracker" reuses
	 * the profile icon.
	 */
	int[] image_id= {R.drawable.phr_profile,
			R.drawable.phr_healthconditions,
			R.drawable.phr_medication,
			R.drawable.phr_profile,
			R.drawable.phr_allergies,
			R.drawable.phr_vaccination,
			R.drawable.phr_medicalreports,
			R.drawable.phr_surgery,
			R.drawable.phr_contactme,
			R.drawable.phr_emergency
	};

	public static MyPHRFragment newInstance(String someData){
		MyPHRFragment myPHRFragment = new MyPHRFragment();
		Bundle args = new Bundle();
		args.putString("somedata", "somedata");
		myPHRFragment.setArguments(args);

		return myPHRFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String someData = getArguments().getString("somedata");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pager_item_my_phr, container, false);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		ArrayList<MyPHRModel> myPHRModels = new ArrayList<>();
		// Loops over PHR_LIST's length, so adding a title without a matching icon fails at
		// image_id[i].
		for (int i = 0; i < PHR_LIST.length; i++) {
			MyPHRModel myPHRModel = new MyPHRModel();
			myPHRModel.setTitle(PHR_LIST[i]);
			// The id field holds a drawable resource id, which getView later passes to
			// setImageResource.
			myPHRModel.setId(image_id[i]);
			myPHRModels.add(myPHRModel);
		}
		ListAdapter listAdapter = new ListAdapter(getActivity(), myPHRModels);
		listView.setAdapter(listAdapter);
		return view;
	}

	/**
	 * Holds one row: a title and a drawable resource id stored in the field named id.
	 */
	class MyPHRModel{
		private String title;
		private int id;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
	}

	/**
	 * Adapts the prepared model list to the ListView. It reads the list but does not change it, so
	 * the rows are fixed once onCreateView has built them.
	 */
	class ListAdapter extends BaseAdapter {
		Activity activity;

		LayoutInflater layoutInflater;
		ArrayList<MyPHRModel> networkModels;
		public ListAdapter(Activity homeActivity, ArrayList<MyPHRModel> networkModels) {
			this.activity = homeActivity;
			this.networkModels = networkModels;

			layoutInflater = LayoutInflater.from(this.activity);
		}

		@Override
		public int getCount() {
			return networkModels.size();
		}

		@Override
		public Object getItem(int position) {
			return networkModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0. BaseAdapter's hasStableIds defaults to false, so the list
			// does not track rows by this value.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is, and the code below overwrites both its title and
			// its icon, so nothing from the row's previous position shows through.
			if(convertView == null){
				convertView = layoutInflater.inflate(R.layout.adapter_my_phr_row, null);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.textViewAllergyTitle);
			textView.setText(networkModels.get(position).getTitle());
			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
			imageView.setImageResource(networkModels.get(position).getId());
			return convertView;
		}
	}
}
