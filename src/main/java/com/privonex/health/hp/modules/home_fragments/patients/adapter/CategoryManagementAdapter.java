/*
 * Binds each Category in a list to a checkbox row titled with the category's name, with a height
 * of displayManager.height scaled by SINGLE_CELL_HEIGHT, and writes checkbox clicks back into the
 * Category's selected flag. The shared list is the state: each row's listener reads and changes
 * patientFilterModels in place, so getPatientFilterModels returns the edited selections. ACTION
 * picks the click rule. With 1993 or 1994 the rule also consults the categoryId collection of the
 * owning CategoryManagementActivity, and with any other value the model simply mirrors the
 * checkbox.
 */
package com.privonex.health.hp.modules.home_fragments.patients.adapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.modules.home_fragments.patients.model.patient_category.Category;
import com.privonex.health.hp.modules.home_fragments.patients.ui.activity.CategoryManagementActivity;

import java.util.ArrayList;

import com.privonex.health.hp.managers.display.DisplayManager;

public class CategoryManagementAdapter extends BaseAdapter {
	public LayoutInflater layoutInflater;

	public Activity activity;
	public ListView trackerList;
	/**
	 * Backing list shared with the caller; clicks change its items in place, and getCount and
	 * getView read it afresh on every call.
	 */
	public ArrayList<Category> patientFilterModels;
	public DisplayManager displayManager;
	public DisplayImageOptions options;
	/**
	 * Fraction of displayManager.height that each row takes.
	 */
	public double SINGLE_CELL_HEIGHT;
	/**
	 * Click mode chosen by the caller; 1993 and 1994 pick the two rules that lock some rows in the
	 * listener, and any other value leaves every checkbox free.
	 */
	public int ACTION;

	/**
	 * Holder for one row's views, looked up once when the row is inflated and stored as the row's
	 * tag so recycled rows skip findViewById.
	 */
	public class ViewWrapre {
		public RelativeLayout filterOptionBase;
		public CompoundCheckBox checkBoxFilterOption;
		public MediumTextViewSecondary textViewFilterTitle;

		public ViewWrapre(View base) {
			setFilterOptionBase((RelativeLayout) base
					.findViewById(R.id.filterOptionBase));
			setCheckBoxFilterOption((CompoundCheckBox) base
					.findViewById(R.id.checkBoxFilterOption));
			setTextViewFilterTitle((MediumTextViewSecondary) base
					.findViewById(R.id.textViewFilterTitle));
		}

		public CompoundCheckBox getCheckBoxFilterOption() {
			return checkBoxFilterOption;
		}

		public RelativeLayout getFilterOptionBase() {
			return filterOptionBase;
		}

		public MediumTextViewSecondary getTextViewFilterTitle() {
			return textViewFilterTitle;
		}

		public void setCheckBoxFilterOption(
				CompoundCheckBox checkBoxFilterOption) {
			this.checkBoxFilterOption = checkBoxFilterOption;
		}

		public void setFilterOptionBase(RelativeLayout filterOptionBase) {
			this.filterOptionBase = filterOptionBase;
		}

		public void setTextViewFilterTitle(
				MediumTextViewSecondary textViewFilterTitle) {
			this.textViewFilterTitle = textViewFilterTitle;
		}
	}

	/**
	 * activity must be a CategoryManagementActivity whenever action is 1993 or 1994, because the
	 * click listener casts it to read categoryId.
	 */
	public CategoryManagementAdapter(Activity activity,
                                     ArrayList<Category> patientFilterModels, ListView trackerList, double D, int action) {
		this.activity = activity;
		this.patientFilterModels = patientFilterModels;
		this.layoutInflater = LayoutInflater.from(activity);
		this.trackerList = trackerList;
		SINGLE_CELL_HEIGHT = D;
		ACTION = action;
		displayManager = new DisplayManager(activity);

	}

	@Override
	public int getCount() {
		return patientFilterModels.size();
	}

	@Override
	public Object getItem(int position) {
		return patientFilterModels.get(position);
	}

	/**
	 * Every row reports id 0, so row ids don't tell items apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	public ArrayList<Category> getPatientFilterModels() {
		return patientFilterModels;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewWrapre viewWrapre;

		// Inflate and attach a holder only for a new row; a recycled row brings its holder back
		// through getTag.
		if (convertView == null) {
			convertView = this.layoutInflater.inflate(
					R.layout.vp_adapter_patient_filter_list_view_one, null);
			viewWrapre = new ViewWrapre(convertView);
			convertView.setTag(viewWrapre);
		} else {
			viewWrapre = (ViewWrapre) convertView.getTag();

		}

		// Applied on every bind and truncated to int, e.g. a height of 1920 and a
		// SINGLE_CELL_HEIGHT of 0.05 give 96.
		viewWrapre.getFilterOptionBase().getLayoutParams().height = (int) (displayManager.height * SINGLE_CELL_HEIGHT);

		viewWrapre.getTextViewFilterTitle().setText(
				patientFilterModels.get(position).getName());

		// The checkbox is always reset from the model, since a recycled row still shows the
		// previous item's state.
		if (patientFilterModels.get(position).isSelected()) {
			viewWrapre.getCheckBoxFilterOption().setChecked(true);
		} else {
			viewWrapre.getCheckBoxFilterOption().setChecked(false);
		}

		// A new listener is set on each bind so its captured position matches the item now shown
		// in this recycled row.
		viewWrapre.getCheckBoxFilterOption().setOnClickListener(
				new CompoundCheckBox.CheckBoxClickListener() {
					@Override
					public void onClick(View v) {

						// Categories already in the activity's list stay checked
						if (ACTION == 1993) {
							// The model is set true and the box re-checked whatever the click did,
							// so the click can't clear this row.
							if (((CategoryManagementActivity) activity).categoryId
									.contains(patientFilterModels.get(position)
											.getCategoryId())) {
								patientFilterModels.get(position).setIsSelected(
										true);
								((CompoundCheckBox) v).setChecked(true);
							} else {
								// For other categories the model follows the box's new state; the
								// return skips the setChecked(false) below, which runs only on the
								// unchecked path.
								if (((CompoundCheckBox) v).isChecked()) {
									patientFilterModels.get(position)
											.setIsSelected(true);
									((CompoundCheckBox) v).setChecked(true);
									return;
								} else {

									patientFilterModels.get(position)
											.setIsSelected(false);
								}
								((CompoundCheckBox) v).setChecked(false);
							}
						// Categories not in the activity's list stay unchecked
						} else if (ACTION == 1994) {
							// A category missing from categoryId is forced unselected and
							// unchecked; one that is present follows the box as in the 1993
							// branch.
							if (!((CategoryManagementActivity) activity).categoryId
									.contains(patientFilterModels.get(position)
											.getCategoryId())) {
								patientFilterModels.get(position).setIsSelected(
										false);
								((CompoundCheckBox) v).setChecked(false);
							} else {
								if (((CompoundCheckBox) v).isChecked()) {
									patientFilterModels.get(position)
											.setIsSelected(true);
									((CompoundCheckBox) v).setChecked(true);
									return;
								} else {

									patientFilterModels.get(position)
											.setIsSelected(false);
								}
								((CompoundCheckBox) v).setChecked(false);
							}
						} else {
							// With no lock, the click's checked state is copied straight into the
							// model.
							if (((CompoundCheckBox) v).isChecked()) {
								patientFilterModels.get(position).setIsSelected(
										true);
								((CompoundCheckBox) v).setChecked(true);
								return;
							} else {

								patientFilterModels.get(position).setIsSelected(
										false);
							}
							((CompoundCheckBox) v).setChecked(false);
						}

					}
				});

		return convertView;
	}

	/**
	 * Call after changing the list or its items so the ListView rebinds rows from the models.
	 */
	public void refreshAdapter() {
		notifyDataSetChanged();
	}

	/**
	 * Only swaps the reference; the list is not redrawn until refreshAdapter is called.
	 */
	public void setPatientFilterModels(
			ArrayList<Category> patientFilterModels) {
		this.patientFilterModels = patientFilterModels;
	}

}
