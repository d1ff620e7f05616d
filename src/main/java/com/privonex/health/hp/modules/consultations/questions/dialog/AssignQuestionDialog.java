/*
 * Shows a dialog that loads the organization's doctors from a remote service, lists them with one
 * checkbox each, and returns the chosen doctor's id through the listener. onCreate lays out the
 * views, wires the submit button and then starts the request. The success callback refills
 * doctorsListArray, and the adapter holds that same list, so refilling it and calling
 * notifyDataSetChanged is how rows appear. The adapter writes the current choice into the dialog's
 * idSelected field, and the submit handler reads it. With no doctors, the list is hidden and the
 * button only closes the dialog.
 */
package com.privonex.health.hp.modules.consultations.questions.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.modules.consultations.questions.models.DoctorsOfOrganization;
import com.privonex.health.hp.modules.consultations.questions.models.GetAllDoctorsOfOrganization;
import com.privonex.health.hp.modules.consultations.questions.question_service.QuestionService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import app.util.AppUtils;

import app.config.ApiEndpoints;

import app.session.AppPrefs;

import app.base.BaseActivity;

import app.base.BaseModel;

public class AssignQuestionDialog extends Dialog {
	public DialogOkCancelTextView buttonOk;
	public Activity activity;
	/**
	 * positiveClicked receives the chosen id; the submit handler in this dialog always passes an
	 * empty string as the name.
	 */
	public interface OnBttonClickListener {
		void positiveClicked(String name, String id);
		void negativeClicked();
	}
	public OnBttonClickListener onBttonClickListener;
	public Map<String, String> doctorsList;
	public CodeListAdapter codeListAdapter;
	/**
	 * The adapter is built with this exact list, so both read and write the same rows; replacing
	 * the list object instead of clearing it would leave the adapter showing stale data.
	 */
	public ArrayList<DoctorsList> doctorsListArray;
	/**
	 * An empty string means nothing is chosen yet; the submit handler tests its length and the
	 * adapter compares each row's id against it.
	 */
	public String idSelected = "";
	public TextViewBase textViewLoading;
	public ListView listView;
	public LinearLayout listViewBase;

	public AssignQuestionDialog(Activity context, OnBttonClickListener onBttonClickListener) {
		super(context);
		this.onBttonClickListener = onBttonClickListener;
		activity = context;
		doctorsListArray = new ArrayList<>();
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vp_dialog_doctors_list_dialog_view);
		init();
		setAction();
		// The request starts only after init, because the success callback uses listView,
		// textViewLoading and codeListAdapter, which init assigns.
		getAllDoctorsOfOrganization(true);
	}

	private void init() {
		buttonOk = (DialogOkCancelTextView) findViewById(R.id.buttonOk);
		textViewLoading = (TextViewBase) findViewById(R.id.textViewLoading);
		listView = (ListView) findViewById(R.id.listView2);
		listViewBase = (LinearLayout) findViewById(R.id.listViewBase);

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		textViewLoading.setText(R.string.action__loading);
		buttonOk.setText(R.string.dialog_text_SUBMIT);

		codeListAdapter = new CodeListAdapter(activity, doctorsListArray);
		listView.setAdapter(codeListAdapter);
	}

	private void getAllDoctorsOfOrganization(boolean isShowLoading) {
		// The organization id and auth token are appended as query parameters directly onto the
		// endpoint constant.
		String getAll_organization = ApiEndpoints.getAllDoctorsOfOrganization + "organizationId=" + AppPrefs.getOrganisationId(activity) + "&" + "token=" + AppPrefs.getUserAuthToken(activity);
		QuestionService.getInstance().getAllDoctorsOfOrganization(isShowLoading, (BaseActivity) activity, new QuestionService.ServiceListener<GetAllDoctorsOfOrganization>() {
			@Override
			public void serviceSuccess(GetAllDoctorsOfOrganization allDoctors) {
				textViewLoading.setVisibility(View.GONE);
				// Clearing first keeps a repeated load from duplicating rows.
				doctorsListArray.clear();
				for (DoctorsOfOrganization doctorsOfOrganization : allDoctors.getDoctors()) {
					DoctorsList doctorsList = new DoctorsList();
					doctorsList.setName(doctorsOfOrganization.getName());
					doctorsList.setId(doctorsOfOrganization.getId());
					doctorsListArray.add(doctorsList);
				}
				// An empty result replaces the loading text with a no-doctor message, hides the
				// list and relabels the button, which then only closes the dialog.
				if (doctorsListArray.isEmpty()) {
					listView.setVisibility(View.GONE);
					textViewLoading.setText(R.string.No_doctor_available_message);
					textViewLoading.setVisibility(View.VISIBLE);
					textViewLoading.setTextColor(AppUtils.getColor2(getContext(), R.color.app_label_color_secondary));
					buttonOk.setText(R.string.dialog_login_doctor_desabled_button_2);
				} else {
					// The list is sized to fit every row before it becomes visible.
					setHeightForListView(doctorsListArray.size());
					listView.setVisibility(View.VISIBLE);
					codeListAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void serviceFailed() {
			}
		}, getAll_organization);

	}

	private void setAction() {
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty list the click skips the callback and goes straight to dismiss.
				if (!doctorsListArray.isEmpty()) {
					// With no choice made, a toast is shown and the early return keeps the dialog
					// open.
					if (idSelected.length() == 0) {
						AppUtils.showToast(activity, activity.getString(R.string.dialog_select_any_doctor), Toast.LENGTH_SHORT);
						return;
					} else {
						onBttonClickListener.positiveClicked("", idSelected);
					}
				}
				dismiss();
			}
		});

	}

	/**
	 * Only the name is declared here; the id set from each fetched doctor comes through
	 * BaseModel's setId and getId.
	 */
	public class DoctorsList extends BaseModel {
		public String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	public class CodeListAdapter extends BaseAdapter {

		public ArrayList<DoctorsList> doctorsListArray;
		public LayoutInflater layoutInflater;
		public Activity activity;
		/**
		 * Holds the checkbox view checked most recently, so the next pick can uncheck it and only
		 * one box shows as checked.
		 */
		public CompoundCheckBox checkBoxDrSelSelected = null;

		public CodeListAdapter(Activity activity, ArrayList<DoctorsList> doctorsListArray) {
			this.doctorsListArray = doctorsListArray;
			this.activity = activity;
			layoutInflater = LayoutInflater.from(activity);
		}

		/**
		 * Sorts the shared list in place with case-sensitive String order, so the dialog's own
		 * list is reordered too.
		 */
		public void doSort() {
			Collections.sort(doctorsListArray, new Comparator<DoctorsList>() {
				@Override
				public int compare(final DoctorsList object1, final DoctorsList object2) {
					return object1.getName().toString().compareTo(object2.getName().toString());
				}
			});
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return doctorsListArray.size();
		}

		@Override
		public Object getItem(int arg0) {
			return doctorsListArray.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {

			// A recycled row is reused, so every field below must be reset for the current
			// position.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.adapter_doctor_specialization_row, null);
			}

			final TextView textView = ((TextView) convertView.findViewById(R.id.textView));
			final CompoundCheckBox compoundCheckBox = ((CompoundCheckBox) convertView.findViewById(R.id.checkBoxDrSel));

			// The check state comes from idSelected rather than from the view, so a recycled row
			// never carries over another doctor's tick; ids are compared ignoring case.
			compoundCheckBox.setChecked(idSelected.equalsIgnoreCase(doctorsListArray.get(position).getId()));

			textView.setText(doctorsListArray.get(position).getName());

			// A new listener is set on each bind so that it captures the row's current position.
			compoundCheckBox.setOnClickListener(new CompoundCheckBox.CheckBoxClickListener() {
				@Override
				public void onClick(View view) {
					// isChecked reports the state after the tap: tapping an unchecked box selects
					// that doctor, while tapping the checked one falls to the else branch and
					// re-checks it.
					if (((CompoundCheckBox) view).isChecked()) {
						if (checkBoxDrSelSelected != null) {
							checkBoxDrSelSelected.setChecked(false);
						}
						checkBoxDrSelSelected = (CompoundCheckBox) view;
						checkBoxDrSelSelected.setChecked(true);

						idSelected = doctorsListArray.get(position).getId();

					} else {
						// keep the current selection checked; a choice cannot be cleared
						if (checkBoxDrSelSelected != null) {
							checkBoxDrSelSelected.setChecked(true);
						}

					}

				}
			});

			return convertView;
		}
	}


	/**
	 * Sets the list's height to exactly noOfItems rows of 36dp converted to pixels; for example,
	 * at a display density of 2.0 one row is 72px, so 4 doctors give 288px.
	 */
	private void setHeightForListView(int noOfItems) {
		// each row is 36dp high
		int row = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36f,
				getContext().getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (noOfItems * row));

		listView.setLayoutParams(params);
	}


}
