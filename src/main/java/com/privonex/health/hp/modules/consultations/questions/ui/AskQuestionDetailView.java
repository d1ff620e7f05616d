/*
 * Loads a question through QuestionService, turns each of its QuestionContent messages into an
 * AskQuestionChatModel in setQuestion, and redraws AskQuestionChatAdapter from
 * askQuestionChatModels. QUESTION_ID is read from the intent before init and the first load, and
 * every later request carries it. Sending an answer is gated by the upload counters. A successful
 * send reloads the whole question without a progress indicator, so the new reply comes back from
 * the server rather than being added locally. Ignoring posts the note and closes the screen.
 */
package com.privonex.health.hp.modules.consultations.questions.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.consultations.questions.adapter.chatlistadapter.AskQuestionChatAdapter;
import com.privonex.health.hp.modules.consultations.questions.dialog.QuestionIgnoreDialog;
import com.privonex.health.hp.modules.consultations.questions.models.AskQuestionChatModel;
import com.privonex.health.hp.modules.consultations.questions.models.QuestionContent;
import com.privonex.health.hp.modules.consultations.questions.models.QuestionDetails;
import com.privonex.health.hp.modules.consultations.questions.models.Questions;
import com.privonex.health.hp.modules.consultations.questions.question_service.QuestionService;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;

import java.util.ArrayList;

/**
 * The question chat screen, opened with the "QUESTION_ID" extra from the question lists and from
 * notifications. It loads the question with its messages, shows them as a chat (the patient's
 * question first, then the replies and follow-ups in turn), sends the doctor's answer, and lets the
 * question be ignored with a note.
 */
public class AskQuestionDetailView extends BaseActivity {

    /**
     * Attachment uploads started and finished for the answer being written; an answer is sent only
     * when they are equal. AttachmentGridAdapter lowers the started count when an unfinished
     * attachment is removed.
     */
    public int UPLOAD_IMAGE_COUNT_TRY = 0, UPLOAD_IMAGE_COUNT_COMPLETED = 0;

    /**
     * Stays "" when the intent has no QUESTION_ID extra, and the requests are then sent with an
     * empty id.
     */
    public String QUESTION_ID = "";
    /**
     * Null until the first successful load; ignoreQuestion falls back to the stored organization
     * id while it is null.
     */
    public Questions question;
    public VerticalListView listViewChat;
    public TextViewBase textViewIgnore;
    public EditText editTextAnswer;
    public ImageView imageViewSend;
    /**
     * The row list given to AskQuestionChatAdapter; setQuestion clears and refills it on every
     * load.
     */
    public ArrayList<AskQuestionChatModel> askQuestionChatModels = new ArrayList<>();
    public AskQuestionChatAdapter askQuestionChatAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class is called first, before the views that init looks up are used.
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null && getIntent().getExtras().get("QUESTION_ID") != null) {
            // String.valueOf accepts an extra of any type, so a numeric id becomes its decimal
            // text.
            QUESTION_ID = String.valueOf(getIntent().getExtras().get("QUESTION_ID"));
        }
        // Views and the adapter must exist before the first load, because setQuestion and the
        // failure callback touch them.
        init();
        getQuestionDetails(true);
    }

    private void init() {
        listViewChat = (VerticalListView) findViewById(R.id.listViewChat);
        textViewIgnore = (TextViewBase) findViewById(R.id.textViewIgnore);
        editTextAnswer = (EditText) findViewById(R.id.editTextAnswer);
        imageViewSend = (ImageView) findViewById(R.id.imageViewSend);

        // The adapter is built over the same list object that setQuestion later clears and fills.
        askQuestionChatAdapter = new AskQuestionChatAdapter(this, listViewChat, askQuestionChatModels);
        listViewChat.setAdapter(askQuestionChatAdapter);

        imageViewSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAnswer();
            }
        });
        textViewIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog hands back the typed note; nothing is sent until its save is clicked.
                new QuestionIgnoreDialog(AskQuestionDetailView.this, new QuestionIgnoreDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String note) {
                        ignoreQuestion(note);
                    }
                }).show();
            }
        });
    }

    public boolean imageUploadCompleted() {
        // True when every started upload has finished, including the case where none was started
        // (0 == 0).
        return UPLOAD_IMAGE_COUNT_TRY == UPLOAD_IMAGE_COUNT_COMPLETED;
    }

    public void getQuestionDetails(boolean progress) {
        // The query string is built from the question id, the stored organization id, the device's
        // UTC offset and the auth token.
        String URL = ApiEndpoints.getQuestionDetailsByAdmin + "questionId=" + QUESTION_ID + "&" +
                "organizationId=" + AppPrefs.getOrganisationId(this) + "&" +
                "timezoneOffset=" + AppUtils.getUtcOffset() + "&" +
                "token=" + AppPrefs.getUserAuthToken(this);

        // progress is passed straight to the service: the first load passes true, and the reload
        // after an answer passes false.
        QuestionService.getInstance().getQuestionDetails(progress, this, new QuestionService.ServiceListener<QuestionDetails>() {
            @Override
            public void serviceSuccess(QuestionDetails object) {
                // A response without a question reaches setQuestion as null, which leaves the chat
                // as it was.
                setQuestion(object.getQuestion());
            }

            @Override
            public void serviceFailed() {
                // On failure the list only updates its empty state from whatever rows it already
                // holds.
                listViewChat.refreshEmptyState();
            }
        }, URL);
    }

    /**
     * The first message is the patient's question; the messages after it alternate between the
     * doctor's replies and the patient's follow-ups.
     */
    public void setQuestion(Questions question) {
        // Nothing is cleared here, so the previous rows and question stay on screen.
        if (question == null) {
            return;
        }
        this.question = question;
        // The rows are rebuilt from scratch, so a reload after an answer does not duplicate
        // earlier messages.
        askQuestionChatModels.clear();
        // Precedence: the OtherUserData name if it is a valid string, then the creator's full
        // name, then "".
        String patientName = question.getOtherUserData() != null && AppUtils.isValidString(question.getOtherUserData().getName())
                ? question.getOtherUserData().getName()
                : question.getCreator() != null ? question.getCreator().getFullName() : "";
        // An unassigned question gives doctor rows an empty name.
        String doctorName = question.getAssignedTo() != null && question.getAssignedTo().getName() != null ? question.getAssignedTo().getName() : "";
        String paymentAmount = "";
        if (question.getInvoice() != null && question.getInvoice().getTotalAmount() != null) {
            // A currency code of EUR and a total of 25 give "EUR 25"; a null code gives just "25";
            // a null total leaves "".
            paymentAmount = (question.getInvoice().getCurrencyCode() == null ? "" : question.getInvoice().getCurrencyCode() + " ") + question.getInvoice().getTotalAmount();
        }
        if (question.getQuestionContents() != null) {
            for (int i = 0; i < question.getQuestionContents().size(); i++) {
                QuestionContent content = question.getQuestionContents().get(i);
                AskQuestionChatModel model = new AskQuestionChatModel();
                // With three messages, index 0 is the patient's question, index 1 a doctor reply
                // and index 2 a patient follow-up.
                boolean fromPatient = i % 2 == 0;
                // Type "1" marks the patient rows at even indexes and "2" the doctor rows at odd
                // indexes.
                model.setType(fromPatient ? "1" : "2");
                model.setQuestions(question);
                model.setChatText(content.getMessageText());
                // Uses the timezone text when it is valid; otherwise it falls back to the raw
                // date.
                model.setDateCreated(AppUtils.isValidString(content.getDateCreatedTimezone()) ? content.getDateCreatedTimezone() : content.getDateCreated());
                // Only the first bubble carries the question title; the others get "".
                model.setTitle(i == 0 && question.getTitle() != null ? question.getTitle() : "");
                // Every row carries the same payment text.
                model.setPaymentAMount(paymentAmount);
                // Null when the question has no organization; it is also copied into each
                // attachment entry.
                model.setOrganizationId(question.getOrganization() != null ? question.getOrganization().getId() : null);
                model.setattacedImageOrDocUrl(attachmentsOf(content, model.getOrganizationId()));
                if (fromPatient) {
                    // Index 0 gives "<name> asked:"; later patient rows give "<name> replied:".
                    model.setPatientAsked(patientName + (i == 0 ? " asked:" : " replied:"));
                    // Without a creator, patient rows keep no icon or gender.
                    if (question.getCreator() != null) {
                        model.setProfImage(question.getCreator().getProfileIcon());
                        model.setGender(question.getCreator().getGender());
                    }
                } else {
                    model.setDrName(doctorName);
                }
                askQuestionChatModels.add(model);
            }
        }
        // The adapter is refreshed only after the list is fully rebuilt, and the empty state is
        // updated after that.
        askQuestionChatAdapter.refreshChatList();
        listViewChat.refreshEmptyState();
    }

    /** The message's attachments as the bubble's strip shows them (downloaded through getQuestionAttachment). */
    private ArrayList<AttachImageModel> attachmentsOf(QuestionContent content, String organizationId) {
        // Never returns null: a message without attachments yields an empty list.
        ArrayList<AttachImageModel> files = new ArrayList<>();
        if (content.getAttachments() != null) {
            for (Attachments attachment : content.getAttachments()) {
                AttachImageModel file = new AttachImageModel();
                file.setAttachmentId(attachment.getId());
                file.setQuestionContentId(content.getId());
                file.setOrganizationId(organizationId);
                // The image-path field receives the attachment's title, not a local file path.
                file.setImageFilePath(attachment.getTitle());
                // Tags the entry as shown inside a chat bubble, as opposed to entries in the
                // answer's own attachment grid.
                file.setTYPE("ON_BUBBLE");
                files.add(file);
            }
        }
        return files;
    }

    private void sendAnswer() {
        // Trimmed first, so an answer made only of spaces counts as empty.
        String answer = editTextAnswer.getText().toString().trim();
        if (answer.isEmpty()) {
            AppUtils.showToast(this, getString(R.string.question_detail_answer_empty), Toast.LENGTH_SHORT);
            return;
        }
        // Checked after the empty test, so an empty answer reports that case first.
        if (!imageUploadCompleted()) {
            AppUtils.showToast(this, getString(R.string.question_detail_upload_pending), Toast.LENGTH_SHORT);
            return;
        }
        // params and values are parallel arrays, matched by index.
        String[] params = {"questionId", "messageText", "token"};
        String[] values = {QUESTION_ID, answer, AppPrefs.getUserAuthToken(this)};
        QuestionService.getInstance().addAnswer(this, params, values, new QuestionService.ServiceListener<QuestionDetails>() {
            @Override
            public void serviceSuccess(QuestionDetails object) {
                // The field is cleared only after the server accepts the answer.
                editTextAnswer.setText("");
                AppUtils.hideKeyboard(AskQuestionDetailView.this);
                // Reloads without a progress indicator so the new answer appears as it is stored
                // on the server.
                getQuestionDetails(false);
            }

            // On failure nothing changes, and the typed answer stays in the box for another try.
            @Override
            public void serviceFailed() {
            }
        });
    }

    private void ignoreQuestion(String note) {
        // Uses the loaded question's organization when there is one, and otherwise the
        // organization id stored in preferences.
        String organizationId = question != null && question.getOrganization() != null ? question.getOrganization().getId() : AppPrefs.getOrganisationId(this);
        QuestionService.getInstance().ignoreQuestion(this, QUESTION_ID, organizationId, note, "", new QuestionService.ServiceListener<QuestionDetails>() {
            @Override
            public void serviceSuccess(QuestionDetails object) {
                // The screen closes only after the ignore succeeds; on failure it stays open.
                finish();
            }

            @Override
            public void serviceFailed() {
            }
        });
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_ask_question_detail_view;
    }

    @Override
    public String getActivityId() {
        return AskQuestionDetailView.class.getSimpleName();
    }

    @Override
    public int setActionBarTitle() {
        return R.string.question_detail_title;
    }

    @Override
    public int[] setToolBarIcons() {
        // Only the first slot holds a drawable; the other three are 0.
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onBackButtonCLick() {
        // The toolbar back button closes the screen the same way a successful ignore does.
        finish();
    }

    /**
     * The menu and search callbacks are left empty, so those toolbar actions do nothing on this
     * screen.
     */
    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String queryText) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }
}
