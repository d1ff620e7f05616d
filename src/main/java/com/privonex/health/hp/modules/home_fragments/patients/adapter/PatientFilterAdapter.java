/*
 * Shows each Category as a checkbox row titled with its name and sized to displayManager.height
 * times SINGLE_CELL_HEIGHT, and lets the user select at most four. Row clicks write the choice
 * into the Category's selected flag in the shared list, so getPatientFilterModels returns the
 * edited selections. Before accepting a check, the listener recounts the selected models with
 * countSelected. A fifth check is undone in both the model and the checkbox, and a toast is shown.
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
import android.widget.Toast;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.modules.home_fragments.patients.model.patient_category.Category;

import java.util.ArrayList;

import app.util.AppUtils;

import com.privonex.health.hp.managers.display.DisplayManager;

public class PatientFilterAdapter extends BaseAdapter {
	public LayoutInflater layoutInflater;
	public ArrayList<Category> patientFilterModels;
	public DisplayManager displayManager;
	public DisplayImageOptions options;
	public Activity activity;
	public ListView trackerList;
	public double SINGLE_CELL_HEIGHT;
	/**
	 * Count of selected rows. Binds still change it, but each click recounts it from the models
	 * before the limit check.
	 */
	public int selected = 0;
	/**
	 * Toggles between 0 and 1 and decides whether a bind of a selected row adds to selected.
	 */
	public int flag = 0;

	/**
	 * Holder for one row's views, found once at inflate time and kept in the row's tag.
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

	public PatientFilterAdapter(Activity activity,
                                ArrayList<Category> patientFilterModels, ListView trackerList,
                                double D) {
		this.activity = activity;
		this.patientFilterModels = patientFilterModels;
		this.layoutInflater = LayoutInflater.from(activity);
		this.trackerList = trackerList;
		SINGLE_CELL_HEIGHT = D;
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

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public ArrayList<Category> getPatientFilterModels() {
		return patientFilterModels;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewWrapre viewWrapre;

		if (convertView == null) {
			convertView = this.layoutInflater.inflate(
					R.layout.vp_adapter_patient_filter_list_view_one, null);
			viewWrapre = new ViewWrapre(convertView);
			convertView.setTag(viewWrapre);
		} else {
			viewWrapre = (ViewWrapre) convertView.getTag();

		}

		// Row height truncated to int, e.g. a displayManager.height of 1920 and a
		// SINGLE_CELL_HEIGHT of 0.05 give 96.
		viewWrapre.getFilterOptionBase().getLayoutParams().height = (int) (displayManager.height * SINGLE_CELL_HEIGHT);

		viewWrapre.getTextViewFilterTitle().setText(
				patientFilterModels.get(position).getName());

		// The checkbox is reset from the model on each bind so a recycled row doesn't keep the
		// previous item's tick.
		if (patientFilterModels.get(position).isSelected()) {
			// A selected row is counted only on every other bind
			if (flag == 0) {
				flag = 1;
				selected++;
			} else {
				flag = 0;
			}
			viewWrapre.getCheckBoxFilterOption().setChecked(true);
		} else {
			viewWrapre.getCheckBoxFilterOption().setChecked(false);
		}

		// Re-set on each bind so the captured position is the item now shown in this row.
		viewWrapre.getCheckBoxFilterOption().setOnClickListener(
				new CompoundCheckBox.CheckBoxClickListener() {
					@Override
					public void onClick(View v) {

						if (((CompoundCheckBox) v).isChecked()) {

							// The model isn't marked yet, so the count excludes this row and +1
							// adds it: with three selected it gives 4 and is accepted; with four
							// it gives 5 and is refused.
							selected = countSelected() + 1;
							if (selected <= 4) {
								patientFilterModels.get(position).setIsSelected(
										true);
							} else {
								// Rejected fifth check: the count goes back to four, and both the
								// model and the box are cleared.
								selected = selected - 1;
								AppUtils.showToast(activity,
										activity.getResources().getString(R.string.filter_categories_selected),
										Toast.LENGTH_SHORT);
								patientFilterModels.get(position).setIsSelected(
										false);
								((CompoundCheckBox) v).setChecked(false);
							}

						} else {
							// The model is still selected here, so the count includes this row and
							// -1 drops it, e.g. four selected becomes 3.
							selected = countSelected() - 1;
							patientFilterModels.get(position).setIsSelected(
									false);
						}

					}
				});

		return convertView;
	}

	/**
	 * Linear scan of the shared list; an empty list yields 0.
	 */
	private int countSelected() {
		int count = 0;
		for (Category category : patientFilterModels) {
			if (category.isSelected()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Call after changing the models so the ListView rebinds rows and the bind-time counting runs
	 * again.
	 */
	public void refreshAdapter() {
		notifyDataSetChanged();
	}

	/**
	 * Only swaps the reference; call refreshAdapter to redraw.
	 */
	public void setPatientFilterModels(
			ArrayList<Category> patientFilterModels) {
		this.patientFilterModels = patientFilterModels;
	}

}
