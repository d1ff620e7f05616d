/*
 * Screen that shows one journal comment thread and lets the user post a reply with at most one
 * attachment. onCreate reads the thread, the patient and the patient id from the intent, builds
 * the list and the patient header, and fetches the profile when no patient was passed or the
 * passed one is a Patient. Sending validates the text, calls JournalService.replyComment, and
 * appends the returned comment to the list the adapter shows. Leaving by the back key or the
 * toolbar back icon returns the current patient as the result. If uploads are still pending, a
 * confirm dialog comes first.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.journal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.BaseActivity;

import app.base.BaseModel;

import app.dialog.FourViewDialog;

import app.session.AppPrefs;

import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.listview.VerticalRecyclerView;
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ProfileInfo;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.adapter.HealthJournalRecycleAdapter;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.model.CommentModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.model.CommentThreadModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.model.HealthJournalReplyResponse;
import com.privonex.health.hp.modules.patient_health_data.fragments.journal.service.JournalService;
import com.privonex.health.hp.modules.patient_health_data.patient_details.PatientDetailsController;
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices;

import app.config.ApiEndpoints;

import java.util.ArrayList;
import java.util.List;

public class HealthJournalReplyActivity extends BaseActivity {
    /**
     * Holds a PatientProfileInfo from the intent or the profile fetch, or any model passed to
     * updatePatientDetails. It is sent back to the caller on finish.
     */
    private BaseModel patient;
    /**
     * The thread's comments from the intent. The adapter shows this same list, so adding to it and
     * notifying shows a new reply. Its first item supplies the thread id for replies.
     */
    private List<CommentModel> comments;

    public CentralFileUploadView fileUploadView;
    private RelativeLayout imageViewSendOrMic;
    private ImageView imageViewAttach;

    /**
     * Set when a reply request starts and cleared by either callback, so taps made while the
     * request is in flight are ignored.
     */
    private boolean isSendClicked; //To handle multiple clicks
    private HealthJournalRecycleAdapter adapter;
    private FloatingMultiLineEditTextExt txtComment;
    private String patientId;
    private View patientDetails;
    private PatientDetailsController patientDetailsController;
    private String ERR_UPLOAD_INCOMPLETE;

    public RelativeLayout relativeLayout15;
    private ArrayList<AttachImageModel> attachImageModels;
    private VerticalRecyclerView lstJournalContent;

    /**
     * The query string carries the patient id, organisation id and auth token. On failure, the
     * header keeps whatever it showed before.
     */
    private void getPatientInfo() {
        String url =  ApiEndpoints.getPatientProfileInfo + "patientId=" + patientId + "&organizationId=" + AppPrefs.getOrganisationId(this) + "&token=" + AppPrefs.getUserAuthToken(this);
        PatientHealthDataServices.getInstance().getPatientProfileInfo(this, new PatientHealthDataServices.ServiceListener<PatientProfileInfo>() {
            @Override
            public void serviceSuccess(PatientProfileInfo patientProfileInfo) {
                patient = patientProfileInfo;
                patientDetailsController.setValues(patientProfileInfo);
            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    /**
     * A bare ProfileInfo is merged into the held PatientProfileInfo, and the whole profile is then
     * shown. If no profile is held, the ProfileInfo is only displayed and not stored. Any other
     * model replaces patient outright.
     */
    @Override
    public void updatePatientDetails(BaseModel patient) {
        if(patient instanceof ProfileInfo){
            if(this.patient instanceof PatientProfileInfo){
                ((PatientProfileInfo) this.patient).setProfileInfo((ProfileInfo) patient);
                patient = this.patient;
            }
        }else {
            this.patient = patient;
        }
        patientDetailsController.setValues(patient);
    }

    /**
     * With no pending uploads, the screen finishes at once; otherwise the user must confirm
     * leaving.
     */
    private void preFinish() {
        if(!fileUploadView.hasPendingUploads())
            addPatientDetailsBeforeFinish();
        else{
            showDialog();
        }
    }

    private void showDialog(){
        String message  = getString(R.string.vp_dialog_incomplete_upload);
        String yesBtn  = getString(R.string.vp_dialog_button_ok);
        String noBtn = getString(R.string.vp_dialog_button_cancel);
        String title = getString(R.string.vp_dialog_title_warning);

        // FourViewDialog takes title, message, negative and positive texts in this order, and the
        // colour array matches them by index.
        String []text  = {title, message, noBtn, yesBtn};
        int  []foreground = {
                AppUtils.getColor2(this, R.color.app_label_color),
                AppUtils.getColor2(this, R.color.app_label_color_secondary),
                AppUtils.getColor2(this, R.color.app_dialog_label_color),
                AppUtils.getColor2(this, R.color.app_dialog_label_color)
        };
        // Cancel keeps the user on the screen; OK finishes even though uploads are pending.
        FourViewDialog messDialog  = new FourViewDialog(this, text, foreground, new FourViewDialog.FourViewListener() {
            @Override
            public void negativeClicked() {}

            @Override
            public void positiveClicked() {
                addPatientDetailsBeforeFinish();
            }
        });
        messDialog.show();
    }

    /**
     * The caller receives the possibly updated patient under the "patient" key with RESULT_OK.
     */
    private void addPatientDetailsBeforeFinish() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("patient", patient);
        setResult(Activity.RESULT_OK,resultIntent);
        finish();
    }

    /**
     * Requires a "commentThread" extra and a "patientId" extra. The "patient" extra may be absent,
     * which leaves patient null so onCreate fetches the profile.
     */
    private void getExtra() {
        patient = (PatientProfileInfo) getIntent().getSerializableExtra("patient");
        patientId = getIntent().getExtras().getString("patientId");
        comments = ((CommentThreadModel) getIntent().getSerializableExtra("commentThread")).getComments();
    }

    @Override
    public void searchInitialClicked()
    {

    }

    @Override
    public void searchBackClicked()
    {

    }
@Override
    public void onSearchButtonClick(String searchText)
    {

    }

    @Override
    public int setActionBarTitle()
    {
        return R.string.health_journal_title_bar_text;

    }

    @Override
    public int[] setToolBarIcons()
    {
        return new int[]{
                R.drawable.logo_back,
                0, 0, 0
        };
    }
@Override
    public void onMenuMainButtonClick()
    {
    }
@Override
    public void onMenuItemButtnCalick()
    {

    }

    @Override
    public String getActivityId()
    {
        return "HealthJournalReplyActivity";
    }

    /**
     * Both this toolbar back action and the back key go through preFinish, so each exit sets the
     * result.
     */
    @Override
    public void onBackButtonCLick() {
        preFinish();
    }

    @Override
    public void onBackPressed() {
        preFinish();
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.vp_activity_health_journal_reply;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read first so that comments and patient are set before init builds the
        // adapter and the header is filled.
        getExtra();
        super.onCreate(savedInstanceState);
        init();
        setAction();
        // A passed patient is shown at once. The profile is still fetched when that patient is a
        // Patient or when none was passed.
        if(patient != null){
            patientDetailsController.setValues(patient);
            if(!(patient instanceof Patient))return;
        }
        getPatientInfo();
    }
    private void init(){

        relativeLayout15 = findViewById(R.id.lytReplyBox);
        fileUploadView = findViewById(R.id.fileUploadView);
        patientDetails = findViewById(R.id.lytPatientDetails);
        lstJournalContent=findViewById(R.id.lstJournalContent);
        imageViewAttach = findViewById(R.id.imageViewAttach);
        imageViewSendOrMic = findViewById(R.id.imageViewSendOrMic);
        txtComment = findViewById(R.id.txtComment);
        attachImageModels = new ArrayList<>();

        lstJournalContent.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(this));
        lstJournalContent.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        lstJournalContent.setInfoText(R.string.all_patients_list_text_allergies_1,
                R.string.all_patients_list__text_allergies_2, R.string.all_patients_list_allergies_buton_text);

        // The empty-state action button is hidden because this screen offers no action for an
        // empty thread.
        lstJournalContent.getDoActionButtonVList().setVisibility(View.GONE);
        adapter = new HealthJournalRecycleAdapter(this, comments);
        lstJournalContent.setAdapter(adapter);
        // Called after the adapter is set so the empty view matches the initial comments.
        lstJournalContent.refreshEmptyState();
        patientDetailsController  = new PatientDetailsController(this, patientDetails);
        ERR_UPLOAD_INCOMPLETE = getResources().getString(R.string.err_upload_incomplete);
        // The reply box appears only for users holding the journal comment permission; others can
        // read but not reply.
        relativeLayout15.setVisibility(AppUtils.hasPermission("emp.patient_management.patient_health_journal.comment") ? View.VISIBLE : View.GONE);
    }

    private void setAction(){
        // The upload area starts hidden until the user picks a file.
        fileUploadView.hide();

        imageViewSendOrMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isSendClicked) {
                    // Replies are blocked with a toast while the upload view reports that it
                    // cannot submit.
                    boolean canSubmit = CentralFileUploadView.getcanSubmit();
                    if (canSubmit) {
                        validate();
                    } else {
                        AppUtils.showToast(HealthJournalReplyActivity.this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        imageViewAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only when nothing is attached, which limits a reply to one
                // attachment.
                if(fileUploadView.getAttachImages().size() < 1)
                    fileUploadView.showPickerDialog(HealthJournalReplyActivity.this);
            }
        });
    }

    /**
     * The trimmed text must be non-empty and at most 3000 characters. For example, 3001 trimmed
     * characters set an error on the field and no request is sent.
     */
    private void validate() {
        AppUtils.hideKeyboard(HealthJournalReplyActivity.this);
        if(txtComment.getText().toString().trim().isEmpty())
            txtComment.setError(getString(R.string.error_mandatory_field_missing));
        else {
            if(txtComment.getText().toString().trim().length() <= 3000)
                replyToComment();
            else
                txtComment.setError(getString(R.string.err_health_journal_max_character));
        }
    }

    private void replyToComment() {
        isSendClicked = true;
        // Names and values line up by index. attachmentId is "0" without an attachment, otherwise
        // the first attachment's id. The thread id is taken from the first comment.
        JournalService.getInstance().replyComment(this, new String[] {"commentText", "attachmentId", "commentThreadId", "organizationId", "token", "timezoneOffset", "tz"}, new String[] {txtComment.getText().toString().trim(),
                fileUploadView.getAttachImages().isEmpty() ? "0" : fileUploadView.getAttachImages().get(0).getAttachmentId(),
                comments.get(0).getCommentThreadId(), AppPrefs.getOrganisationId(this), AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()}, new JournalService.ServiceListener<HealthJournalReplyResponse>() {
            @Override
            public void serviceSuccess(HealthJournalReplyResponse healthJournalReplyResponse) {
                // On a true status, the returned comment is tagged with the thread id and
                // appended, and the input and attachments are cleared. A false status leaves the
                // screen unchanged apart from re-enabling send.
                if(healthJournalReplyResponse.getStatus()){
                    CommentModel commentModel = healthJournalReplyResponse.getComment();
                    commentModel.setCommentThreadId(comments.get(0).getCommentThreadId());
                    comments.add(commentModel);
                    adapter.notifyDataSetChanged();
                    txtComment.setText("");
                    attachImageModels.clear();
                    fileUploadView.attachmentAdapter.attachments.clear();
                    fileUploadView.attachmentAdapter.updateUploadState();
                }
                isSendClicked = false;
            }

            @Override
            public void serviceFailed() {
                isSendClicked = false;
            }
        }, ApiEndpoints.addDailyLogsByAdmin);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The upload view gets the result first so that picker and camera results reach it.
        fileUploadView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
