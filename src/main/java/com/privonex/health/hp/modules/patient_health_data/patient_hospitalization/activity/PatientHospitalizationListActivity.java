/*
 * Lists a patient's hospitalizations and is the entry point for adding, viewing and deleting them.
 * onCreate binds the list and adapter, reads the patient ids and fetches the list; each successful
 * fetch refills the shared hospitalizations list in place. Adding uses request code 1992 and
 * reloads on RESULT_OK. The detail screen uses 1991 and reloads only when it reports phrUpdated. A
 * confirmed delete also reloads the list.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.common.ActivityLauncher;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.patient_health_data.dialog.HealthDataDialog;
import com.privonex.health.hp.modules.patient_health_data.model.api.Hospitalization;
import com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.adapter.HospitalizationMainListAdapter;
import com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.model.PatientHospitalization;
import com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.service.HospitalizationService;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.ArrayList;
import java.util.List;

public class PatientHospitalizationListActivity extends BaseActivity {

	public HospitalizationMainListAdapter adapter;

	/**
	 * Same list object the adapter was built with, so fetches clear and refill it rather than
	 * replace it.
	 */
	public List<Hospitalization> hospitalizations;

	public FloatingActionButton imageViewAddNew;
	public VerticalListView listView;
	private String patientId;
	private String patientUserId;
	private OrganizationInfoController organizationInfoController;

	/**
	 * Same rule as on the detail screen: the consultation-note icon appears only with the add
	 * permission and when no AddLogConsultationActivity is already recorded, otherwise 0.
	 */
	private int getActionIcon() {
		if (organizationInfoController == null)
			return 0;
		if (AppUtils.hasPermission("emp.services.consultation_note.add") && !containsActivity("AddLogConsultationActivity")) {
			return R.drawable.vp_consult_detail_icon;
		}
		return 0;
	}

	private void getExtra() {
		patientId = getIntent().getExtras().getString("patientId");
		patientUserId = getIntent().getExtras().getString("patientUserId");
	}

	/**
	 * Builds the adapter over the still-empty list before any fetch, hides the view's own
	 * do-action button, and shows the floating add button only with the add permission.
	 */
	private void init() {
		organizationInfoController = new OrganizationInfoController(this);
		imageViewAddNew = findViewById(R.id.imageViewAddNew);
		listView = findViewById(R.id.listView);
		listView.setEmptyCaseImage(R.drawable.vp_hospitalization_empty_case);
		listView.setInfoText(R.string.hospitalization_empty_text_1, R.string.hospitalization_empty_text_2, R.string.hospitalization_button_text);
		listView.getDoActionButtonVList().setVisibility(View.GONE);
		hospitalizations = new ArrayList<>();
		adapter = new HospitalizationMainListAdapter(this, hospitalizations, listView.getListViewCustom());
		listView.setAdapter(adapter);
		setActionBarIcons(R.drawable.logo_back, 0, getActionIcon(), HELP_ICON);

		imageViewAddNew.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_health_profile.add") ? View.VISIBLE : View.GONE);
	}

	private void setAction() {
		imageViewAddNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PatientHospitalizationListActivity.this, AddHospitalizationActivity.class);
				intent.putExtra("patientId", patientId);
				intent.putExtra("patientUserId", patientUserId);
				startActivityForResult(intent, 1992);
			}
		});
	}

	//call the API
	public void callPatientHospitalList(boolean isConnectionNeeded) {

		// Same endpoint as the detail screen, but without hospitalizationId.
		String url = ApiEndpoints.getPatientHospitalization+"patientUserId="+patientUserId+"&"
			+"patientId="+patientId+"&"
			+"token="+ AppPrefs.getUserAuthToken(this);

		HospitalizationService.getInstance().getHospitalList(isConnectionNeeded, this, new HospitalizationService.ServiceListener<PatientHospitalization>() {
			@Override
			public void serviceSuccess(PatientHospitalization result) {
				// Clearing and refilling keeps the adapter's list reference; refreshEmptyState is
				// then called so the view can update its empty case. A failure leaves the old
				// rows.
				hospitalizations.clear();
				hospitalizations.addAll(result.getHospitalization());
				listView.refreshEmptyState();
			}

			@Override
			public void serviceFailed() {

			}
		}, url);
	}

	/**
	 * position indexes hospitalizations; the dialog receives that row's id as a string, and a
	 * successful delete reloads the list from the server.
	 */
	public void deletePHR(int position) {

		new HealthDataDialog(this).deletePHRItem(R.string.dialog_patient_health_data_title_hospitalization, R.string.dialog_patient_health_data_content_hospitalization, new PatientHealthDataServices.ServiceListener() {
			@Override
			public void serviceFailed() {
			}

			@Override
			public void serviceSuccess(Object object) {
				callPatientHospitalList(true);
			}

		}, hospitalizations.get(position).getHospitalizationId() + "");

	}

	/**
	 * Passes both the row's record and its id; the detail screen uses the record's own id when the
	 * record is present.
	 */
	public void openHospitalizationDetailActivity(int position) {
		Intent intent = new Intent(this, PatientHospitalizationDetailActivity.class);
		intent.putExtra("patientId", patientId);
		intent.putExtra("patientUserId", patientUserId);
		intent.putExtra("hospitalization", hospitalizations.get(position));
		intent.putExtra("hospitalizationId", hospitalizations.get(position).getHospitalizationId() + "");
		startActivityForResult(intent, 1991);
	}

	@Override
	public void searchInitialClicked() {

	}

	@Override
	public void searchBackClicked() {

	}

	@Override
	public void onSearchButtonClick(String searchText) {

	}

	@Override
	public int setActionBarTitle() {
		return R.string.my_hospitalization_title_bar_text;
	}

	@Override
	public void onMenuMainButtonClick() {
		ActivityLauncher.launch(this, 29);
	}

	@Override
	public String getActivityId() {
		return "PatientHospitalizationListActivity";
	}

	@Override
	public int getLayoutResourceId() {
		return (R.layout.vp_activity_patient_hospitalization);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

			case 1992:
				if (resultCode == RESULT_OK) {

					callPatientHospitalList(true);
				}
				break;

			case 1991:
				// The detail screen sets its result on every back path, so data carries
				// phrUpdated, and the list reloads only after an edit there; resultCode is not
				// checked for this request.
				boolean phrUpdated = data.getBooleanExtra("phrUpdated", false);
				if (phrUpdated) {

					callPatientHospitalList(true);
				}
				break;

		}
	}

	@Override
	public void onBackButtonCLick() {
		finish();
	}

	@Override
	public int[] setToolBarIcons() {
		return new int[]{R.drawable.logo_back, 0, 0, HELP_ICON};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init runs first so the adapter exists when results arrive, and getExtra runs before the
		// fetch because the URL needs both patient ids.
		super.onCreate(savedInstanceState);
		init();
		getExtra();
		setAction();
		callPatientHospitalList(true);
	}

	@Override
	public void onMenuItemButtnCalick() {
		Intent intent = new Intent(this, AddLogConsultationActivity.class);
		intent.putExtra("patientId", patientId);
		intent.putExtra("isFromPatient", true);
		intent.putExtra("from","patient_hospitalization_list");
		startActivity(intent);
	}
}
