/*
 * Lists one patient's consultation log entries as date-grouped rows, filtered by preferences that
 * LogConsultationsFilter edits. onCreate reads the patient extra, builds the list and adapter,
 * wires clicks, fills the patient header and resolves the employee user id from the stored
 * organization JSON. Loading happens in onResume: it resets paging when a filter was just applied,
 * then fetches if the user has list permission, otherwise it shows a permission empty state.
 * getLogConsultationsList builds the request from the filter preferences and refills the shared
 * row list; getNextPage widens the window by 25. A new entry added through
 * AddLogConsultationActivity resets paging, and leaving the screen returns the patient as the
 * result.
 */
package com.privonex.health.hp.modules.log_consultations.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.customview.textview.BlackTextView;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ProfileInfo;
import com.privonex.health.hp.modules.log_consultations.adapter.LogListRecyclerAdapter;
import com.privonex.health.hp.modules.log_consultations.log_service.LogService;
import com.privonex.health.hp.modules.log_consultations.model.Encounter;
import com.privonex.health.hp.modules.log_consultations.model.EncounterAdapterModel;
import com.privonex.health.hp.modules.log_consultations.model.Encounters;
import com.privonex.health.hp.modules.log_consultations.model.LogConsultationsList;
import com.privonex.health.hp.modules.patient_health_data.patient_details.PatientDetailsController;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.base.BaseModel;
import app.config.ApiEndpoints;
import app.common.ActivityLauncher;
import app.session.AppPrefs;
import app.util.AppUtils;

public class LogConsultations extends BaseActivity {

	public BlackTextView txtSearchTextFIlter;
	public VerticalRecyclerView listLog;
	public RelativeLayout imageViewFilterButtonBase;
	private PatientDetailsController patientDetailsController;
	public LogListRecyclerAdapter logListRecyclerAdapter;
	private PatientProfileInfo patientProfileInfo;
	private List<EncounterAdapterModel> reportsListModels;
	/**
	 * Request code that lets onActivityResult tell the add-consultation screen apart from other
	 * results.
	 */
	private final int ADD_LOG_CONSULTATION = 1885;
	/**
	 * Set when the last response held fewer entries than requested; getLogConsultationsList then
	 * returns without a request, so no further pages are fetched.
	 */
	private boolean limitExceeded = false;
	private int lowerLimit = 0;
	/**
	 * Sent as the "max" query value with a fixed offset of 0, so each page request refetches from
	 * the start with a larger window: 24, then 49, 74 and so on.
	 */
	private int upperLimit = 24;
	public String employeeUserID;
	private OrganizationInfoController organizationInfoController;
	private RelativeLayout filterBaseKey;

	@Override
	public int getLayoutResourceId() {
		return R.layout.vp_activity_log_consultation;
	}

	@Override
	public String getActivityId() {
		return "LogConsultations";
	}

	@Override
	public int[] setToolBarIcons() {
		int[] icon = new int[]{
				R.drawable.logo_back,
				0,
				0,
				HELP_ICON,
		};
		return icon;
	}

	@Override
	public int setActionBarTitle() {
		return R.string.vp_Log_Consultations_main_list;
	}

	@Override
	public void searchBackClicked() {

	}

	@Override
	public void searchInitialClicked() {

	}

	@Override
	public void onSearchButtonClick(String text) {
	}

	@Override
	public void onBackButtonCLick() {
		preBackPressed();
		finish();
	}

	@Override
	public void onMenuItemButtnCalick() {

		addNew();

	}

	@Override
	public void onMenuMainButtonClick() {
		ActivityLauncher.launch(this, 9);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getExtra();
		init();
		setAction();
		setValues();
		getEmployeeUserID();
	}

	private void init() {

		organizationInfoController = new OrganizationInfoController(this);
		imageViewFilterButtonBase = (RelativeLayout) findViewById(R.id.imageViewFilterButtonBase);
		filterBaseKey = (RelativeLayout) findViewById(R.id.filterBaseKey);
		txtSearchTextFIlter = (BlackTextView) findViewById(R.id.txtSearchTextFIlter);
		listLog = (VerticalRecyclerView) findViewById(R.id.lstLog);
		listLog.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(this));
		listLog.setEmptyCaseImage(R.drawable.vp_patient_log_consultation_empty_case_image);

		// The middle info line depends on whether the user may add consultation notes.
		int[] infoStrings = new int[]{R.string.all_patients_list_text_Consultion_Log_1,
				AppUtils.hasPermission("emp.services.consultation_note.add") ?
						R.string.all_patients_list__text_Consultion_Log_2 :
						R.string.all_patients_list__text_Consultion_Log_2_no_privilage,
				R.string.all_patients_list_Consultion_Log_buton_text};

		listLog.setInfoText(infoStrings);
		reportsListModels = new ArrayList<EncounterAdapterModel>();
		patientDetailsController = new PatientDetailsController(this, findViewById(R.id.patientDetailViewBase));
		// The adapter holds the same list instance that serviceSuccess clears and refills in
		// place, so the list is never replaced.
		logListRecyclerAdapter = new LogListRecyclerAdapter(this, reportsListModels,organizationInfoController);
		listLog.setAdapter(logListRecyclerAdapter);
		listLog.getDoActionButtonVList().setVisibility(AppUtils.hasPermission("emp.services.consultation_note.add") ? View.VISIBLE : View.GONE);
		// The add icon appears in the toolbar only when the user has the add permission; otherwise
		// that slot is empty.
		setActionBarIcons(R.drawable.logo_back, 0, AppUtils.hasPermission("emp.services.consultation_note.add") ? R.drawable.add_icon_white : 0, HELP_ICON);
		listLog.getDoActionButtonVList().setVisibility(AppUtils.hasPermission("emp.services.consultation_note.add") ? View.VISIBLE : View.GONE);

	}

	private void setValues() {

		if (patientProfileInfo != null) {
			patientDetailsController.setValues(patientProfileInfo);
		}

	}

	private void getExtra() {
		// With no extras patientProfileInfo stays null; setValues checks for that before filling
		// the header.
		if (getIntent().getExtras() != null)
			patientProfileInfo = (PatientProfileInfo) getIntent().getExtras().getSerializable("patient");
	}

	private void setAction() {

		imageViewFilterButtonBase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(LogConsultations.this, LogConsultationsFilter.class);
				startActivity(intent);

			}
		});

		listLog.setActionButtonClickListener(new VerticalRecyclerView.ActionButtonClickListener() {
			@Override
			public void onActionButtonClicked() {

				addNew();

			}
		});

	}

	private void addNew() {

		Intent intent = new Intent(this, AddLogConsultationActivity.class);
		intent.putExtra("patient", patientProfileInfo);
		intent.putExtra("ignoreFlow", true);
		intent.putExtra("from", "patient_log_consultations_list");
		// The result for this request code is handled in onActivityResult, which reloads the list
		// from the first page.
		startActivityForResult(intent, ADD_LOG_CONSULTATION);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == ADD_LOG_CONSULTATION) {
				// limitExceeded must be cleared first, or getLogConsultationsList would return
				// early and the new entry would not appear.
				limitExceeded = false;
				lowerLimit = 0;
				upperLimit = 24;
				onResume();
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is read straight from the CONTINUOUSCARE preferences; after paging is reset,
		// AppPrefs.setLogConsultationFilterApplied(false) is called so the reset happens once per
		// applied filter.
		if(Boolean.valueOf(getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getBoolean("LOG_CONSULTATION_FILTER_APPLIED", false))) {

			limitExceeded = false;
			lowerLimit = 0;
			upperLimit = 24;
			AppPrefs.setLogConsultationFilterApplied(false,this);

		}

		// Without the list_view permission no request is made; the empty-state view is reused to
		// show a permission message and the filter bar is hidden.
		if (AppUtils.hasPermission("emp.services.consultation_note.list_view"))
			getLogConsultationsList();
		else {
			listLog.setEmptyCaseImage(R.drawable.phr_profile);

			listLog.setInfoText(R.string.all_Consultation_Logs_list_text_main_1, R.string.permission_access, R.string.all_Consultation_Logs_list_text_main_1);
			listLog.hideActionButton();
			listLog.refreshEmptyState();
			filterBaseKey.setVisibility(View.GONE);
		}

	}

	private void getLogConsultationsList() {

		if (limitExceeded)
			return;
		setFilterTextString();

		String dateLessThanStartDate = "";
		String dateMoreThanStartDate = "";
		// The stored range is "-1" for all dates, "7" or "30" for a window ending today, or "0"
		// for a custom "start,end" pair. For "7", start is today minus 7 days and end is today,
		// both formatted as dd-MM-yyyy. Any other value leaves both dates empty.
		if (AppPrefs.getLogConsultationDateRange(this).equalsIgnoreCase("-1")) {
			dateLessThanStartDate = "";
			dateMoreThanStartDate = "";
		} else if (AppPrefs.getLogConsultationDateRange(this).equalsIgnoreCase("7")) {
			dateLessThanStartDate = AppUtils.formatDateWithPattern(AppUtils.getDateAfterDays(-7), "dd-MM-yyyy");
			dateMoreThanStartDate = AppUtils.formatDateWithPattern(AppUtils.getDateAfterDays(0), "dd-MM-yyyy");
		} else if (AppPrefs.getLogConsultationDateRange(this).equalsIgnoreCase("30")) {
			dateLessThanStartDate = AppUtils.formatDateWithPattern(AppUtils.getDateAfterDays(-30), "dd-MM-yyyy");
			dateMoreThanStartDate = AppUtils.formatDateWithPattern(AppUtils.getDateAfterDays(0), "dd-MM-yyyy");
		} else if (AppPrefs.getLogConsultationDateRange(this).equalsIgnoreCase("0")) {
			try {
				// If the stored pair has no comma, the start is set and then reading index 1
				// throws, so the request goes out with a start date and an empty end date.
				dateLessThanStartDate = AppPrefs.getLogConsultationDateRangeDate(this).split(",")[0];
				dateMoreThanStartDate = AppPrefs.getLogConsultationDateRangeDate(this).split(",")[1];
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String doctor = "";
		String consultationFilterString = AppPrefs.getLogConsultationFilterDoctor(this);
		// A doctor filter of "-1" sends employeeUserId "-1" and an empty doctor; any other value
		// sends the resolved employee id together with the stored doctor filter.
		if (AppPrefs.getLogConsultationFilterDoctor(this).equals("-1"))
			employeeUserID = "-1";
		else {
			getEmployeeUserID();
			doctor = consultationFilterString;
		}
		String url = ApiEndpoints.getLogConsultationsList + "organizationId=" + AppPrefs.getOrganisationId(this)
				+ "&patientId=" + patientProfileInfo.getProfileInfo().getId()
				+ "&startDateStr=" + dateLessThanStartDate + "&endDateStr=" + dateMoreThanStartDate
				+ "&employeeUserId=" + employeeUserID
				+ "&doctor=" + doctor
				+ "&type=" + AppPrefs.getLogConsultationFilterConsultationTypeId(this)
				+ "&branchId=" + AppPrefs.getLogConsultationFilterConsultation(this)
				+ "&offset=0"
				+ "&max=" + upperLimit
				+ "&token=" + AppPrefs.getUserAuthToken(this);

		LogService.getInstance().getLogConsultationsList(true, this, new LogService.ServiceListener<LogConsultationsList>() {

			@Override
			public void serviceFailed() {

			}

			@Override
			public void serviceSuccess(LogConsultationsList response) {

				limitExceeded = false;
				// For example, with upperLimit 24 a count of 10 stops paging, while a count of 24
				// allows another page.
				if (response.getCount() < upperLimit)
					limitExceeded = true;
				// The whole list is rebuilt from the response rather than appended, because each
				// page request already covers every entry from offset 0.
				reportsListModels.clear();

				// Each date group becomes one header row (view type 0) followed by one row per
				// encounter (view type 1); two days with 2 and 1 encounters give 5 rows.
				for (Encounters encounters : response.getEncounters()) {

					EncounterAdapterModel droodhModel = new EncounterAdapterModel();
					droodhModel.setViewType(0);
					droodhModel.setDateString(encounters.getDate());
					reportsListModels.add(droodhModel);

					for (Encounter encounter : encounters.getValue()) {

						EncounterAdapterModel droodhItemModel = new EncounterAdapterModel();

						droodhItemModel.setEncounter(encounter);
						droodhItemModel.setViewType(1);
						reportsListModels.add(droodhItemModel);

					}

				}

				listLog.refreshEmptyState();
			}
		}, url);

	}

	private void setFilterTextString() {

		// The label is built as type name, then " @ " and branch name, then " by " and doctor
		// name. The "all dates" text goes in front, while other range texts go at the end.
		String typeString = getConsultationType(AppPrefs.getLogConsultationFilterConsultationTypeId(this).trim());
		if (!AppPrefs.getLogConsultationFilterConsultation(this).trim().isEmpty()) {
			String consultationName = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("LOGCONSULTATIONFILTERCONSULTATIONNAME", "");
			typeString = typeString.concat(" @ ").concat(consultationName.trim());
		}
		// Unlike the request builder, this test treats the "-1" doctor value as a filter, so it
		// still appends " by " and the stored name.
		if (AppPrefs.getLogConsultationFilterDoctor(this).length() != 0) {
			String doctorName = getSharedPreferences("CONTINUOUSCARE", Context.MODE_PRIVATE).getString("LOGCONSULTATIONFILTERDOCTORNAME", "");
			typeString = typeString.concat(" by ").concat(doctorName.trim());
		}
		if (AppPrefs.getLogConsultationDateRange(this).equalsIgnoreCase("-1")) {
			typeString = getString(R.string.vp_log_consultation_option_date_all) + " " + typeString;
		} else if (AppPrefs.getLogConsultationDateRange(this).equalsIgnoreCase("7")) {
			typeString = typeString + " " + getString(R.string.vp_log_consultation_option_date_7_days);
		} else if (AppPrefs.getLogConsultationDateRange(this).equalsIgnoreCase("30")) {
			typeString = typeString + " " + getString(R.string.vp_log_consultation_option_date_30_days);
		} else if (AppPrefs.getLogConsultationDateRange(this).equalsIgnoreCase("0")) {
			try {
				String dateMoreThanStartDate = AppPrefs.getLogConsultationDateRangeDate(this).split(",")[0];
				String dateLessThanStartDate = AppPrefs.getLogConsultationDateRangeDate(this).split(",")[1];
				typeString = typeString + " " + String.format(getString(R.string.vp_log_consultation_option_date_date_range), dateMoreThanStartDate, dateLessThanStartDate).trim();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		txtSearchTextFIlter.setText(typeString.trim());
		// When no filter is set at all, the label is replaced by the name that the
		// consultation-type array gives for "-1".
		if (AppPrefs.getLogConsultationDateRange(this).equalsIgnoreCase("-1") && AppPrefs.getLogConsultationFilterConsultation(this).trim().isEmpty()
				&& AppPrefs.getLogConsultationFilterDoctor(this).trim().isEmpty() && AppPrefs.getLogConsultationFilterConsultationTypeId(this).trim().isEmpty()) {
			txtSearchTextFIlter.setText(getConsultationType("-1"));
		}

	}

	public void getNextPage() {

		// Both bounds grow by 25 per call, but the request reads only upperLimit, so the next
		// fetch asks for 25 more entries from the start.
		lowerLimit += 25;
		upperLimit += 25;
		getLogConsultationsList();

	}

	public void goToDetail(EncounterAdapterModel model) {
		// Legacy entries open the native detail screen; all others open the server-generated PDF
		// summary.
		if (model.getEncounter().getIsLegacy() == 1) {
			Intent intent = new Intent(this, LogConsultationDetal.class);
			intent.putExtra("MODEL", model);
			intent.putExtra("patient", patientProfileInfo);
			startActivity(intent);
		} else
			openPDF(model);

	}

	public void openPDF(EncounterAdapterModel model) {
		if (model != null && model.getEncounter() != null) {
			// The auth token and sourceType are passed as query parameters of the PDF link handed
			// to AppUtils.openPdfViewer.
			String path = ApiEndpoints.logConsultationSummaryPdfLink + "/" + model.getEncounter().getId() + "?" + "token" + "="
					+ AppPrefs.getUserAuthToken(this);
			path += "&sourceType=4";
			AppUtils.openPdfViewer(path, this);
		}

	}

	private String getConsultationType(String str) {

		if (str == null)
			str = "";

		str = str.trim();

		String[] typeArray = getResources().getStringArray(R.array.vp_log_consultation_option);
		for (String value : typeArray) {
			// Each array entry must hold at least three comma-separated fields; the second is
			// compared case-insensitively with the key and the third is returned. A null key is
			// treated as empty, and if nothing matches the result is an empty string.
			if (str.equalsIgnoreCase(value.split(",")[1])) {
				return value.split(",")[2];
			}
		}

		return "";

	}

	@Override
	public void onBackPressed() {
		preBackPressed();
		super.onBackPressed();
	}

	private void getEmployeeUserID() {
		try {
			GetOrganizationInfo getOrganizationInfo = null;
			getOrganizationInfo = AppController.getJsonParser().parse(AppPrefs.getOrganizationInfoJson(this), GetOrganizationInfo.class);
			employeeUserID = getOrganizationInfo.getEmployeeUser().getId();
		} catch (IOException e) {
			// Only an IOException from parsing is caught here; it falls back to the id "0".
			employeeUserID = "0";
		}
	}

	@Override
	public void updatePatientDetails(BaseModel baseModel) {

		// A full profile replaces the stored patient; a bare ProfileInfo is merged into the
		// existing patient, so the header always receives the full patient.
		if (baseModel instanceof PatientProfileInfo) {

			patientProfileInfo = (PatientProfileInfo) baseModel;

		} else if (baseModel instanceof ProfileInfo) {

			ProfileInfo profileInfo = (ProfileInfo) baseModel;
			patientProfileInfo.setProfileInfo(profileInfo);
			baseModel = patientProfileInfo;
		}

		patientDetailsController.setValues(baseModel);

	}


	private void preBackPressed() {
		// Both toolbar back and system back call this first, so the caller receives the patient,
		// including any updates from updatePatientDetails, with RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra("patient", patientProfileInfo);
		setResult(RESULT_OK, intent);
	}

}
