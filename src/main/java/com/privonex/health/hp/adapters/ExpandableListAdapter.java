/*
 * Feeds a two-level expandable list from a list of header models and a map from each header to its
 * child models. A group position indexes the header list, and a child lookup goes from the header
 * list to the map to the child list, so both structures must stay in step. Group rows show the
 * header's icon and text plus a +/- marker that is hidden when the header has no children. Child
 * rows show the child's icon as a background and its text. Rows are inflated only when no recycled
 * view is passed in.
 */
package com.privonex.health.hp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.managers.utils.Log;
import com.privonex.health.hp.models.DrawerListModel;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private List<DrawerListModel> _listDataHeader; // header items
	// child items keyed by their header item
	private HashMap<DrawerListModel, List<DrawerListModel>> _listDataChild;

	public ExpandableListAdapter(Context context, List<DrawerListModel> listDataHeader,
			HashMap<DrawerListModel, List<DrawerListModel>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		Log.v("LOG", "12May2015 childPosititon "+childPosititon + " groupPosition "+groupPosition);
		// Throws if the header has no map entry, which gives a null list, or if the child index is
		// out of range; unlike the count code, nothing is caught here.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final DrawerListModel childText = (DrawerListModel) getChild(groupPosition, childPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the layout params declared on the layout's root are not
			// applied.
			convertView = infalInflater.inflate(R.layout.drawer_list_item, null);
		}

		TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
		ImageView img = (ImageView) convertView.findViewById(R.id.imageViewDrwr);
		// The child icon is set as the view background, while group rows set theirs as the image
		// content.
		img.setBackgroundResource(childText.getResId());
		txtListChild.setText(childText.getText());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int size = 0;
		// A header with no map entry yields a null list, and the resulting exception is caught, so
		// it counts as zero children instead of failing.
		try {
			size = this._listDataChild.get(this._listDataHeader.get(groupPosition))
					.size();
		} catch (Exception e) {

		}
		return size;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		DrawerListModel headerTitle = (DrawerListModel) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.drawer_list_group, null);
		}
		TextView label = (TextView) convertView.findViewById(R.id.textViewLabelMedicineTakenFor);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageViewMainICon);
		imageView.setImageResource(headerTitle.getResId());
		if (isExpanded) {
			label.setText("-");
		} else {
			label.setText("+");
		}
		int childrenCOunt = 0;
		try {
			childrenCOunt = this
					._listDataChild.get(this._listDataHeader.get(groupPosition))
					.size();
		} catch (Exception e) {
			childrenCOunt = 0;
		}
		// INVISIBLE rather than GONE keeps the marker's space in the layout when the header has no
		// children.
		if (childrenCOunt == 0) {
			label.setVisibility(View.INVISIBLE);
		} else {
			label.setVisibility(View.VISIBLE);
		}
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		lblListHeader.setText(headerTitle.getText());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// False tells the list that ids may not identify the same item after the data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
