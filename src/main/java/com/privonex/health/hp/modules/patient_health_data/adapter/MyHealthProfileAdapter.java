/*
 * Backs a list or grid with MyHealthProfileModel entries, inflating one row per entry that shows
 * an icon, a heading and a coloured subtitle taken from the model. The adapter reads the caller's
 * list directly, so after changing that list the caller invokes refreshAdapter to make the view
 * ask again for the count and the rows.
 */
package com.privonex.health.hp.modules.patient_health_data.adapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.patient_health_data.model.api.MyHealthProfileModel;

import java.util.ArrayList;

public class MyHealthProfileAdapter extends BaseAdapter {

    public Activity activity;
    public ArrayList<MyHealthProfileModel> myHealthProfileModels;
    public ListView trackerList;
    public Fragment fragment;
    public LayoutInflater layoutInflater;
    public DisplayImageOptions options;
    /**
     * Keeps a reference to the caller's list, so entries added or removed elsewhere appear on the
     * next refresh.
     */
    public MyHealthProfileAdapter(Activity activity, ArrayList<MyHealthProfileModel> myHealthProfileModels) {
        this.activity = activity;
        this.myHealthProfileModels = myHealthProfileModels;
        this.fragment = fragment;
        // The inflater is created once from the activity and reused for every row.
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return myHealthProfileModels.size();
    }

    @Override
    public Object getItem(int arg0) {
        return myHealthProfileModels.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {


        // Each call inflates a new row with no parent. The casts below require the layout's
        // hedProfile and subProfile views to be a SmallTextView and a TextViewBase, or a
        // ClassCastException is thrown.
        View v = layoutInflater.inflate(R.layout.adapter_my_health_profile_grid_view, null);
        ImageView imgProfile = v.findViewById(R.id.icnProfile);
        TextView headProfile = (SmallTextView) v.findViewById(R.id.hedProfile);
        TextView subProfile = (TextViewBase) v.findViewById(R.id.subProfile);
        imgProfile.setImageResource(myHealthProfileModels.get(position).getResorceId());
        headProfile.setText(myHealthProfileModels.get(position).getText());
        subProfile.setText(myHealthProfileModels.get(position).getSubTitle());
        // setTextColor takes a packed colour value, so getColor must return one rather than a
        // colour resource id.
        subProfile.setTextColor(myHealthProfileModels.get(position).getColor());


        return v;
    }

    /**
     * Wraps notifyDataSetChanged so callers can redraw after editing the shared list.
     */
    public void refreshAdapter() {
        notifyDataSetChanged();
    }
}
