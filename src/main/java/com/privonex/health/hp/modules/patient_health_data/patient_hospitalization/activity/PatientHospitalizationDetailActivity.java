/*
 * Shows one hospitalization record of a patient and lets a permitted user edit it. onCreate binds
 * the views, reads the patient ids and any passed record from the intent, wires the edit button
 * and scroll listener, then requests the full detail by id. Each successful response refills the
 * fields through setValues and then loads the record's change history. Edits go through
 * AddHospitalizationActivity under request code 1993; a successful result refreshes the screen and
 * sets a phrUpdated flag on intentForCaller, which both back paths return to the caller with
 * RESULT_OK. The edit button is shown only when the record's canEdit flag is set and the user has
 * the edit permission.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.attachments.AttachmentGridAdapter;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.common.ActivityLauncher;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.log_consultations.ui.AddLogConsultationActivity;
import com.privonex.health.hp.modules.mytrackers.doaction.DialogActions;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.PatientHistory;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.report_service.MedicalReportService;
import com.privonex.health.hp.modules.patient_health_data.model.api.Hospitalization;
import com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.model.PatientHospitalizationDetail;
import com.privonex.health.hp.modules.patient_health_data.patient_hospitalization.service.HospitalizationService;
import com.privonex.health.hp.modules.patient_health_data.template.PHRHistoryController;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.ArrayList;

public class PatientHospitalizationDetailActivity extends BaseActivity {

	/**
	 * Record shown on screen: it is set from the intent, replaced by each detail response and by
	 * an edit result, and read by the edit button rules.
	 */
	public Hospitalization hospitalization;
	public PHRHistoryController historyController;
	public RelativeLayout lytHistoryBase, lytAttachments;
	/**
	 * hospitalizationId is the key for the detail and history requests; getExtra decides where it
	 * comes from.
	 */
	public String patientId, patientUserId, hospitalizationId;
	public SmallTextView txtFrom, txtTo, txtTreatedBy, txtFor, txtDiagnosis, txtComplications;
	public MediumTextView txtHospitalizationTitle;
	public ScrollView scrollView;
	public FloatingActionButton floatingActionButton;
	public View historyBase;
	private final String TAG = getClass().getSimpleName();
	private HorizontalListView horizontalImageListView;
	/**
	 * Placeholder text loaded in init and shown for any field that is null or only whitespace.
	 */
	private String NOT_SPECIFIED;
	/**
	 * Result intent returned on every back path; it carries phrUpdated only after a successful
	 * edit.
	 */
	private Intent intentForCaller;
	private RelativeLayout attachmentBase;

	/**
	 * Previous scroll position, kept by PatientHospitalizationDetailScrollListener, which updates
	 * it after each comparison.
	 */
	int oldScrollY = 0;// logged scroll Y

	private OrganizationInfoController organizationInfoController;

	/**
	 * Opens the editor with the current record; its result comes back to onActivityResult under
	 * the same request code 1993.
	 */
	private void editPHR() {
		Intent intent = new Intent(this, AddHospitalizationActivity.class);
		intent.putExtra("patientId", patientId);
		intent.putExtra("patientUserId", patientUserId);
		intent.putExtra("hospitalization", hospitalization);
		startActivityForResult(intent, 1993);
	}

	/**
	 * Returns the consultation-note icon only when the user may add consultation notes and no
	 * AddLogConsultationActivity is already recorded, otherwise 0 for no icon. init creates the
	 * controller just before calling this, so the null check passes there.
	 */
	private int getActionIcon() {
		if (organizationInfoController == null)
			return 0;
		if (AppUtils.hasPermission("emp.services.consultation_note.add") && !containsActivity("AddLogConsultationActivity")) {
			return R.drawable.vp_consult_detail_icon;
		}
		return 0;
	}

	/**
	 * Must run after init, because it changes floatingActionButton's visibility.
	 */
	private void getExtra() {
		patientId = getIntent().getExtras().getString("patientId");
		patientUserId = getIntent().getExtras().getString("patientUserId");
		hospitalization = (Hospitalization) getIntent().getExtras().getSerializable("hospitalization");
		// A passed record wins over the hospitalizationId extra: a record with id 42 gives "42"
		// even if the extra holds something else.
		hospitalizationId = (hospitalization == null) ? getIntent().getExtras().getString("hospitalizationId") : hospitalization.getHospitalizationId() + "";

		// Until the detail loads, the edit button shows only when a hospitalization was passed, it
		// is editable and the user has edit permission. Otherwise it is hidden.
		floatingActionButton.setVisibility(hospitalization != null && hospitalization.getCanEdit() ? (AppUtils.hasPermission("emp.patient_management.patient_health_profile.edit")?View.VISIBLE:View.GONE) : View.GONE);
	}

	private void getHistoryList(boolean isConnectionNeeded) {
		// History for this record is requested by hospitalizationId with itemType=17 and the
		// session token.
		String url = ApiEndpoints.getHistoryForPhrItem+"itemType=17&token="+AppPrefs.getUserAuthToken(this)+"&itemId="+hospitalizationId;
		MedicalReportService.getInstance().getHistoryList(isConnectionNeeded, this, new MedicalReportService.ServiceListener<PatientHistory>() {
			@Override
			public void serviceSuccess(PatientHistory result) {
				// Only the first history entry's events are shown, and the section is revealed
				// only when at least one entry came back; a failure leaves it as it was.
				if (result != null && result.getHistory() != null && !result.getHistory().isEmpty()) {
					historyController.addHistories(result.getHistory().get(0).getEvents());
					lytHistoryBase.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void serviceFailed(String message) {

			}
		}, url);
	}

	private void init() {
		// Created first so that getActionIcon, called at the end of init, sees a non-null
		// controller.
		organizationInfoController = new OrganizationInfoController(this);
		horizontalImageListView = findViewById(R.id.horizontalImageListView);
		txtHospitalizationTitle = findViewById(R.id.txtHospitalizationTitle);
		txtFrom = findViewById(R.id.txtFrom);
		txtTo = findViewById(R.id.txtTo);
		txtTreatedBy = findViewById(R.id.txtTreatedBy);
		txtFor = findViewById(R.id.txtFor);
		txtDiagnosis = findViewById(R.id.txtDiagnosis);
		txtComplications = findViewById(R.id.txtComplications);
		lytAttachments = findViewById(R.id.lytAttachments);
		scrollView = findViewById(R.id.scrollView);
		floatingActionButton = findViewById(R.id.floatingActionButton);
		NOT_SPECIFIED = getResources().getString(R.string.vp_default_empty_text_not_specified);
		intentForCaller = new Intent();

		lytHistoryBase = findViewById(R.id.lytHistoryBase);
		historyBase = findViewById(R.id.historyBase);
		historyController = new PHRHistoryController(historyBase);
		attachmentBase = findViewById(R.id.attachmentBase);
		// History stays hidden until getHistoryList finds entries.
		lytHistoryBase.setVisibility(View.GONE);

		setActionBarIcons(R.drawable.logo_back, 0, getActionIcon(), HELP_ICON);
	}

	/**
	 * Hides the button while scrolling up, meaning scrollY is increasing, and shows it while
	 * scrolling down when the record may be edited with the edit permission. A zero change counts
	 * as down.
	 */
	final void onScroll(boolean scrollUp) {
		// up
		if (scrollUp) {
			floatingActionButton.hide();
		} else if (hospitalization != null && hospitalization.getCanEdit() && AppUtils.hasPermission("emp.patient_management.patient_health_profile.edit")) {
			//down
			floatingActionButton.show();
		}
	}

	/**
	 * Sets RESULT_OK with intentForCaller even when nothing changed; the caller tells edits apart
	 * by the phrUpdated extra.
	 */
	private void preBackPress() {
		setResult(RESULT_OK, intentForCaller);
	}

	private void setAction() {
		floatingActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editPHR();
			}
		});
		// Setting up scroll listener

		scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// Example: moving from 100 to 120 gives 20, so the button hides; moving back to
				// 100 gives -20, and the button may show again.
				onScroll(scrollY - oldScrollY > 0);
			}
		});
	}

	private void setValues(Hospitalization hospitalization) {
		// Every field follows the same rule: null or blank text shows NOT_SPECIFIED, otherwise the
		// value is shown.
		txtHospitalizationTitle.setText(hospitalization.getHospitalName() == null || hospitalization.getHospitalName().trim().isEmpty() ? NOT_SPECIFIED : hospitalization.getHospitalName());
		// Dates are converted by AppUtils.formatDateString between the two patterns given.
		txtFrom.setText(hospitalization.getStartDate() == null || hospitalization.getStartDate().trim().isEmpty() ? NOT_SPECIFIED : AppUtils.formatDateString(hospitalization.getStartDate(), "dd MMM yyyy", "dd/MM/yyyy"));
		txtTo.setText(hospitalization.getEndDate() == null || hospitalization.getEndDate().trim().isEmpty() ? NOT_SPECIFIED : AppUtils.formatDateString(hospitalization.getEndDate(), "dd MMM yyyy", "dd/MM/yyyy"));
		txtTreatedBy.setText(hospitalization.getDoctorName() == null || hospitalization.getDoctorName().trim().isEmpty() ? NOT_SPECIFIED : hospitalization.getDoctorName());
		txtFor.setText(hospitalization.getReason() == null || hospitalization.getReason().trim().isEmpty() ? NOT_SPECIFIED : hospitalization.getReason());
		txtDiagnosis.setText(hospitalization.getDiagnosis() == null || hospitalization.getDiagnosis().trim().isEmpty() ? NOT_SPECIFIED : hospitalization.getDiagnosis());
		txtComplications.setText(hospitalization.getComplications() == null || hospitalization.getComplications().trim().isEmpty() ? NOT_SPECIFIED : hospitalization.getComplications());

		// populate list of attachments if exists
		if (hospitalization.getAttachments() != null && !hospitalization.getAttachments().isEmpty()) {
			try {
				lytAttachments.setVisibility(View.VISIBLE);
				String fileExt = AppUtils.getFileExtension(hospitalization.getAttachments().get(0).getFileId());
				String downloadURL = ApiEndpoints.getPhrItemAttachment;

				String tempURL = downloadURL + "itemId=" + hospitalization.getHospitalizationId() + "&attachmentId=" + hospitalization.getAttachments().get(0).getId() + "&token=" + AppPrefs.getUserAuthToken(this);
				ArrayList<AttachImageModel> selectedImageList = new ArrayList<AttachImageModel>();
				ArrayList<Attachments> attachmentsArrayList = new ArrayList<>();
				// Each attachment feeds two lists: a thumbnail model for the horizontal strip, and
				// the attachment itself, whose url is set here for the gallery.
				for (Attachments attachments : hospitalization.getAttachments()) {
					AttachImageModel attachImageModel = new AttachImageModel();
					attachImageModel.setAttachmentId(attachments.getId());
					attachImageModel.setImageFilePath(attachments.getTitle());
					attachImageModel.setTYPE("ON_BUBBLE");
					attachImageModel.setImageIconWidth(40);
					attachImageModel.setIsTempImage(false);
					attachImageModel.setDownloadURL(attachments.getLink());
					selectedImageList.add(attachImageModel);
					attachments.setUrl(AppUtils.buildAttachmentUrl(this, attachments.getAttachmentLink(), hospitalizationId, attachments.getId(), "PHR"));
					attachmentsArrayList.add(attachments);
				}
				AttachmentGridAdapter attachmentGridAdapter = new AttachmentGridAdapter(this, horizontalImageListView, selectedImageList);
				horizontalImageListView.setAdapter(attachmentGridAdapter);

				// Tapping the attachment area opens the gallery on all attachments gathered above,
				// in the record's order.
				attachmentBase.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppUtils.openGallery(PatientHospitalizationDetailActivity.this, attachmentsArrayList, getString(R.string.my_hospitalization_title_bar_text));
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// With no attachments, the whole section is hidden.
			lytAttachments.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows png, jpg or jpeg files, compared without regard to case, in an image dialog and opens
	 * any other extension in the PDF viewer; a null attachment does nothing.
	 */
	private void viewAttachment(Attachments attachment) {
		if (attachment == null) return;
		String fileExt = AppUtils.getFileExtension(attachment.getFileId());
		if (fileExt.equalsIgnoreCase("png") || fileExt.equalsIgnoreCase("jpg") || fileExt.equalsIgnoreCase("jpeg")) {
			new DialogActions(this).showImageDialog(attachment.getLink());
		} else {
			AppUtils.openPdfViewer(attachment.getLink(), this);
		}
	}

	//call the API
	public void callPaitentHospitalizationDetail(boolean isConnectionNeeded) {

		// The detail request is keyed on patientUserId, patientId and hospitalizationId, so
		// getExtra must have run first.
		String url = ApiEndpoints.getPatientHospitalization+"patientUserId="+patientUserId+"&"
				+"patientId="+patientId+"&"+"hospitalizationId="+hospitalizationId+"&"
				+"token="+ AppPrefs.getUserAuthToken(this);

		HospitalizationService.getInstance().getHospitalizationDetail(isConnectionNeeded, this, new HospitalizationService.ServiceListener<PatientHospitalizationDetail>() {
			@Override
			public void serviceSuccess(PatientHospitalizationDetail result) {
				hospitalization = result.getHospitalization();
				// Same rule as in getExtra, now applied to the server's copy of the record.
				floatingActionButton.setVisibility(hospitalization != null && hospitalization.getCanEdit() ? (AppUtils.hasPermission("emp.patient_management.patient_health_profile.edit")?View.VISIBLE:View.GONE) : View.GONE);
				setValues(hospitalization);
				// History is hidden before reloading, so the section shows again only if the new
				// request finds entries.
				lytHistoryBase.setVisibility(View.GONE);
				getHistoryList(false);
			}

			@Override
			public void serviceFailed() {

			}
		}, url);
	}

	@Override
	public void searchInitialClicked() {

	}

	@Override
	public void searchBackClicked() {

	}

	@Override
	public void onSearchButtonClick(String serachText) {

	}

	@Override
	public int setActionBarTitle() {
		return R.string.my_hospitalization_title_bar_text;
	}

	@Override
	public void onMenuMainButtonClick() {
		ActivityLauncher.launch(this, 30);
	}

	@Override
	public String getActivityId() {
		return "PatientHospitalizationDetailActivity";
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.vp_activity_patient_hospitalization_detail;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1993 && resultCode == RESULT_OK) {
			// Shows the record returned by the editor at once, then refetches it from the server
			// and flags the change so the list screen reloads.
			hospitalization = (Hospitalization) data.getSerializableExtra("hospitalization");
			setValues(hospitalization);
			callPaitentHospitalizationDetail(true);
			intentForCaller.putExtra("phrUpdated", true);
		}
	}

	@Override
	public void onBackButtonCLick() {
		// The result must be set before finish so that the caller receives it.
		preBackPress();
		finish();
	}

	@Override
	public void onBackPressed() {
		preBackPress();
		super.onBackPressed();
	}

	@Override
	public int[] setToolBarIcons() {
		return new int[]{R.drawable.logo_back, 0, 0, HELP_ICON};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: init binds the views that getExtra and setAction use, and getExtra
		// supplies the ids the detail request needs.
		super.onCreate(savedInstanceState);
		init();
		getExtra();
		setAction();

		callPaitentHospitalizationDetail(true);
		// A passed record also fills the fields from the intent, so the screen has data even if
		// the detail request fails, since serviceFailed does nothing.
		if (hospitalization != null) {
			setValues(hospitalization);
		}
	}

	@Override
	public void onMenuItemButtnCalick() {
		// Opens the consultation log for this patient, tagged with this screen as its source.
		Intent intent = new Intent(this, AddLogConsultationActivity.class);
		intent.putExtra("patientId", patientId);
		intent.putExtra("isFromPatient", true);
		intent.putExtra("from","patient_hospitalization_detail");
		startActivity(intent);
	}
}
