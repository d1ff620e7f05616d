/*
 * Binds consultation question records to RecyclerView rows in an admin list, showing the title,
 * the asked-on date, a coloured status label, the payment badge and amount, and a follow-up
 * indicator. Each row has one action link whose text is chosen from the status name and the user's
 * permissions. A click on the link acts on that text: it opens a payment-reminder or assignment
 * dialog, or sends a reminder through QuestionService. The list is kept as given, the activity is
 * read from the fragment once at construction, and binding the last row asks the hosting
 * QuestionMainListFragment for the next page.
 */
package com.privonex.health.hp.modules.consultations.questions.adapter.chatlistadapter;

import android.view.LayoutInflater;
import android.graphics.drawable.ColorDrawable;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.consultations.questions.adapter.chatlistadapter.wraperclass.QuestionListViewholder;
import com.privonex.health.hp.modules.consultations.questions.dialog.AssignQuestionDialog;
import com.privonex.health.hp.modules.consultations.questions.dialog.SendPaymentReminderDialog;
import com.privonex.health.hp.modules.consultations.questions.models.Questions;
import com.privonex.health.hp.modules.consultations.questions.question_service.QuestionService;
import com.privonex.health.hp.modules.consultations.questions.ui.QuestionMainListFragment;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.List;

public class AdminOnlyQuestionListAdapter extends RecyclerView.Adapter<QuestionListViewholder> {
    /**
     * Stored as passed in, not copied, so its size and order drive getItemCount, binding and the
     * last-row paging check.
     */
    private List<Questions> questionses;
    /**
     * Cast from the fragment's activity in the constructor and then used for strings, colours,
     * toasts and service calls.
     */
    private BaseActivity baseActivity;
    private Fragment fragment;
    /**
     * Supplies the current employee's user id, so reminders for overdue questions assigned to
     * someone else go to that assignee.
     */
    private OrganizationInfoController organizationInfoController;

    @Override
    public QuestionListViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root element's layout_ attributes in the XML are
        // not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_question_admin_only_adapter, null);
        return new QuestionListViewholder(view);
    }

    /**
     * The fragment must already be attached here, because its activity is read only once and kept
     * in baseActivity.
     */
    public AdminOnlyQuestionListAdapter(Fragment activity, List<Questions> patientQuestionsHeaderResponses,OrganizationInfoController organizationInfoController) {

        this.questionses = patientQuestionsHeaderResponses;
        baseActivity = (BaseActivity) activity.getActivity();
        this.fragment = activity;
        this.organizationInfoController = organizationInfoController;
    }

    /**
     * @param type {1: overdue, 2: status 6, 3: new follow up available }
     */
    private boolean isQuestion(int type, Questions questions) {
        // The branches are checked in order and the first match decides, so a question falls into
        // at most one type. For example, status "3", overdue, payment 2 and a new follow-up
        // available skips the overdue branch and returns true only for type 3. Status "2", overdue
        // and payment null returns true only for type 1.
        boolean result = false;
        if (questions != null && questions.getQuestionStatus() != null && !questions.getQuestionStatus().trim().isEmpty()) {


            String question_status_id = questions.getQuestionStatus().trim();
            Integer followupPayment=questions.getFollowupPayment();
            // A null flag counts as false, so missing data never selects the overdue or follow-up
            // types.
            boolean isOverDue = questions.getIsOverDue() == null ? false : questions.getIsOverDue().booleanValue();
            boolean newFollowupAvailable = questions.getIsNewFollowupAvailable() == null ? false : questions.getIsNewFollowupAvailable().booleanValue();
            // followupPayment may be null, which does not exclude the overdue type. Payment
            // values 2 and 3 exclude the overdue type.
            if (isOverDue&&("2".equalsIgnoreCase(question_status_id) || "3".equalsIgnoreCase(question_status_id))&&(followupPayment == null || (2!=followupPayment&&3!=followupPayment))) {
                result =type == 1;
            } else if ("6".equalsIgnoreCase(question_status_id)) {
                result = type == 2;
            } else if (("2".equalsIgnoreCase(question_status_id) || "3".equalsIgnoreCase(question_status_id)) && newFollowupAvailable) {
                result = type == 3;
            }
        }
        return result;
    }

    private void sendReminder(Questions questions) {
        try {
            // This mirrors the pending_reply link rule in setQuestionStatus. An overdue question
            // assigned to another employee sends a reminder to that assignee, and every other case
            // sends a reminder to the patient.
            if (questions.getIsOverDue() && questions.getAssignedTo()!=null && !questions.getAssignedTo().getId().equalsIgnoreCase(organizationInfoController.getEmployeeUserId())) {

                QuestionService.getInstance().sendOverDueReminderToDoctorFromAdmin(baseActivity, questions.getId(), new QuestionService.ServiceListener<ResponseModel>() {
                    @Override
                    public void serviceSuccess(ResponseModel model) {
                        // The success toast appears only when the response status is true, and a
                        // failed call shows nothing.
                        if (model.getStatus()) {
                            AppUtils.showToast(baseActivity, baseActivity.getString(R.string.Reminder_sent_successfully), Toast.LENGTH_SHORT);

                        }
                    }

                    @Override
                    public void serviceFailed() {
                    }
                });
            } else {
                QuestionService.getInstance().sendExpectingReplayReminderToPatient(baseActivity, questions.getId(), new QuestionService.ServiceListener<ResponseModel>() {
                    @Override
                    public void serviceSuccess(ResponseModel model) {
                        if (model.getStatus()) {
                            AppUtils.showToast(baseActivity, baseActivity.getString(R.string.Reminder_sent_successfully), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void serviceFailed() {

                    }
                });


            }
        } catch (Exception e) {
        }


    }

    /**
     * Each status name has its own block that sets the label text, its colour and the action link.
     * The payment badge and the amount are then set from the invoice. Finally one click listener
     * reads whatever link text was set.
     */
    private void setQuestionStatus(final QuestionListViewholder viewholder, final Questions questions) {

        // The status name must be non-null: every block calls equalsIgnoreCase on it, and the
        // resulting exception is caught in onBindViewHolder.
        if (questions.getQuestionStatusName().equalsIgnoreCase("payment_pending")) {

            viewholder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.Payment_Pending));
            viewholder.getTextViewTriger().setText(baseActivity.getString(R.string.Send_Payment_Reminder));
            viewholder.getTextViewTriger().setVisibility(View.VISIBLE);
            viewholder.getTextViewQuestionStatus()
                    .setTextColor(AppUtils.getColor2(baseActivity, R.color.QUESTION_COLOUR_SEND_PAYMENT_REMINDER));


        }

        if (questions.getQuestionStatusName().equalsIgnoreCase("awaiting_patient_reply")) {

            viewholder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.Awaiting_Patient_Reply));
            // Without this permission the link is hidden.
            if (AppUtils.hasPermission("emp.services.text_consultation.send_reminder")) {
                viewholder.getTextViewTriger().setText(baseActivity.getString(R.string.Send_a_Reminder));
                viewholder.getTextViewTriger().setVisibility(View.VISIBLE);
            } else {
                viewholder.getTextViewTriger().setText("");
                viewholder.getTextViewTriger().setVisibility(View.GONE);
            }
            viewholder.getTextViewQuestionStatus()
                    .setTextColor(AppUtils.getColor2(baseActivity, R.color.QUESTION_AWAITING_PATIENT_REPLY));
        }

        if (questions.getQuestionStatusName().equalsIgnoreCase("answered")) {

            viewholder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.answered));
            viewholder.getTextViewTriger().setText("");
            viewholder.getTextViewTriger().setVisibility(View.GONE);
            viewholder.getTextViewQuestionStatus()
                    .setTextColor(AppUtils.getColor2(baseActivity, R.color.QUESTION_ANSWERED));

        }
        if (questions.getQuestionStatusName().equalsIgnoreCase("pending_reply")) {

            // Boolean.TRUE.equals treats a null overdue flag as not overdue.
            if (Boolean.TRUE.equals(questions.getIsOverDue())) {
                viewholder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.Reply_Pending_Overdue));
                viewholder.getTextViewQuestionStatus()
                        .setTextColor(AppUtils.getColor2(baseActivity, R.color.QUESTION_REPLY_PENDING_OVERDUE));

            } else {
                viewholder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.Reply_Pending));
                viewholder.getTextViewQuestionStatus()
                        .setTextColor(AppUtils.getColor2(baseActivity, R.color.QUESTION_REPLY_PENDING));

            }
            // The link is offered only for overdue questions assigned to someone other than the
            // current employee. A click then takes the assignee branch in sendReminder.
            if (Boolean.TRUE.equals(questions.getIsOverDue()) && questions.getAssignedTo()!=null && !questions.getAssignedTo().getId().equalsIgnoreCase(organizationInfoController.getEmployeeUserId())) {
                if (AppUtils.hasPermission("emp.services.text_consultation.send_reminder")) {
                    viewholder.getTextViewTriger().setText(baseActivity.getString(R.string.Send_a_Reminder));
                    viewholder.getTextViewTriger().setVisibility(View.VISIBLE);
                }
            } else {
                viewholder.getTextViewTriger().setVisibility(View.GONE);
            }

        }

        if (questions.getQuestionStatusName().equalsIgnoreCase("closed")) {

            viewholder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.Closed));
            viewholder.getTextViewTriger().setText("");
            viewholder.getTextViewTriger().setVisibility(View.GONE);
            viewholder.getTextViewQuestionStatus()
                    .setTextColor(AppUtils.getColor2(baseActivity, R.color.QUESTION_CLOSEDE));
        }

        if (questions.getQuestionStatusName().equalsIgnoreCase("unassigned")) {

            // This needs a non-null overdue flag, because the Boolean is unboxed directly here.
            if (questions.getIsOverDue()) {
                viewholder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.unassigned_Overdue));
            } else {
                viewholder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.unassigned));
            }
            // The link text set here is also the key the click listener uses to open
            // AssignQuestionDialog.
            if (AppUtils.hasPermission("emp.service_management.reassign_text_consultation.edit")) {
                viewholder.getTextViewTriger().setText(baseActivity.getString(R.string.Assign_this_question_to));
                viewholder.getTextViewTriger().setVisibility(View.VISIBLE);
            } else {
                viewholder.getTextViewTriger().setText("");
                viewholder.getTextViewTriger().setVisibility(View.GONE);
            }
            viewholder.getTextViewQuestionStatus()
                    .setTextColor(AppUtils.getColor2(baseActivity, R.color.QUESTION_UNASSIGNED));
        }
        if (questions.getQuestionStatusName().equalsIgnoreCase("cancelled")) {

            viewholder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.cancelled));
            viewholder.getTextViewTriger().setText("");
            viewholder.getTextViewTriger().setVisibility(View.GONE);
            viewholder.getTextViewQuestionStatus()
                    .setTextColor(AppUtils.getColor2(baseActivity, R.color.QUESTION_CANCLED));

        }
        // Any invoice means the row shows as paid. With no invoice, status "1" shows as unpaid,
        // and other statuses show the badge only when getIsPaid is true.
        if (questions.getInvoice() == null) {
            if (questions.getQuestionStatus().equalsIgnoreCase("1")) {
                viewholder.getStatusImageVew().setImageResource(R.drawable.vp_question_unpaid_icon);
                viewholder.getTextViewPayStatus().setText(R.string.question_payment_status_unpaid);
                viewholder.getTextBase11Layout().setVisibility(View.VISIBLE);
            } else {
                if (!questions.getIsPaid()) {
                    viewholder.getTextBase11Layout().setVisibility(View.GONE);

                } else {
                    viewholder.getTextBase11Layout().setVisibility(View.VISIBLE);
                    viewholder.getStatusImageVew().setImageResource(R.drawable.vp_question_paid_icon);
                    viewholder.getTextViewPayStatus().setText(R.string.question_payment_status_paid);

                }

            }
        } else {
            viewholder.getTextBase11Layout().setVisibility(View.VISIBLE);
            viewholder.getStatusImageVew().setImageResource(R.drawable.vp_question_paid_icon);
            viewholder.getTextViewPayStatus().setText(R.string.question_payment_status_paid);

        }
        // The amount line appears only when there is an invoice.
        if (questions.getInvoice() == null)
            viewholder.getTextViewPayAmount().setVisibility(View.GONE);
        else {
            viewholder.getTextViewPayAmount().setVisibility(View.VISIBLE);
            // The currency code is trimmed and followed by a space unless it is one character
            // long. A code of "USD" therefore becomes "USD " before the amount, and a
            // one-character symbol is placed directly before it. A null total is shown as 0.0, and
            // the final layout comes from the format string resource.
            viewholder.getTextViewPayAmount().setText(baseActivity.getString(R.string.all_questions_logs_list_amount_display, (questions.getInvoice().getCurrencyCode() != null ? (questions.getInvoice().getCurrencyCode().trim() + (questions.getInvoice().getCurrencyCode().trim().length() == 1 ? "" : " ")) : ""), (questions.getInvoice().getTotalAmount() == null ? 0.0 : questions.getInvoice().getTotalAmount().doubleValue())));

        }

        // The link's visible text selects the action. The texts set above must therefore stay
        // distinct from one another and match these string resources exactly, ignoring case.
        viewholder.getTextViewTriger().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextViewBase textViewTriger = (TextViewBase) v;

                Dialog dialog = null;

                if (textViewTriger.getText().toString().equalsIgnoreCase(baseActivity.getString(R.string.Send_Payment_Reminder))) {
                    // The comment typed into the dialog is sent with the payment reminder for this
                    // question.
                    dialog =   new SendPaymentReminderDialog(baseActivity, new SendPaymentReminderDialog.OnSaveListener() {
                        @Override
                        public void saveClicked(String comment) {
                            QuestionService.getInstance().sendPaymentReminder(baseActivity, questions.getId(), comment, new QuestionService.ServiceListener<ResponseModel>() {
                                @Override
                                public void serviceSuccess(ResponseModel model) {
                                    if (model.getStatus()) {
                                        AppUtils.showToast(baseActivity, baseActivity.getString(R.string.Payment_reminder_sent_successfully), Toast.LENGTH_SHORT);

                                    }

                                }

                                @Override
                                public void serviceFailed() {

                                }
                            });

                        }
                    });

                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                } else {

                    // A reminder is sent at once, with no dialog, and the method returns before
                    // the show call at the end.
                    if (textViewTriger.getText().toString().equalsIgnoreCase(baseActivity.getString(R.string.Send_a_Reminder))) {

                        sendReminder(questions);
                        return;
                    }
                    if (textViewTriger.getText().toString().equalsIgnoreCase(baseActivity.getString(R.string.Assign_this_question_to))) {
                        dialog = new AssignQuestionDialog(baseActivity, new AssignQuestionDialog.OnBttonClickListener() {
                            @Override
                            public void positiveClicked(String text, String empId) {
                                QuestionService.getInstance().assignQuestion(baseActivity, questions.getId(), empId, new QuestionService.ServiceListener<ResponseModel>() {
                                    @Override
                                    public void serviceSuccess(ResponseModel model) {
                                        if (model.getStatus()) {
                                            AppUtils.showToast(baseActivity, baseActivity.getString(R.string.assign_successfully), Toast.LENGTH_SHORT);
                                            // The cast below assumes the host is a
                                            // QuestionMainListFragment; any other fragment type
                                            // would throw ClassCastException here.
                                            if (fragment == null || baseActivity == null)
                                                return;
                                            ((QuestionMainListFragment) fragment).questionCount = ((QuestionMainListFragment) fragment).upperLimit + 1;
                                            ((QuestionMainListFragment) fragment).getQuestionList(true);

                                        }
                                    }

                                    @Override
                                    public void serviceFailed() {

                                    }
                                });


                            }

                            @Override
                            public void negativeClicked() {

                            }
                        });
                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }

                    } else {
                        // Link text that matches no known action does nothing.
                        return;
                    }

                    // The assignment dialog is shown only while the fragment is visible. The
                    // payment-reminder branch skips this check.
                    if (fragment == null || !fragment.isVisible()) {
                        return;
                    }
                }

                // Every path that reaches this line has assigned a dialog, so it is not null here.
                dialog.show();

            }
        });

    }

    @Override
    public int getItemCount() {
        // This counts the shared list, so changes to it must be followed by a notify call.
        return questionses.size();
    }

    @Override
    public void onBindViewHolder(final QuestionListViewholder viewholder, int position) {

        // The lookup sits outside the try, so a position outside the list throws from here.
        Questions questions = questionses.get(position);
        try {
            viewholder.getTextViewTitle().setText(questions.getTitle());//Question Title
            // Any branch of setQuestionStatus that shows the badge overwrites this text.
            viewholder.getTextViewPayStatus().setText(AppUtils.capitalizeFirst(questions.getFollowupPaymentStatus()));
            String sub_title_question = "";
            if (questions.getQuestionContents() != null && !questions.getQuestionContents().isEmpty()) {
                // This checks getDateCreated but parses getDateCreatedTimezone.
                if (questions.getQuestionContents().get(0).getDateCreated() != null) {
                    try {
                        // Only the part after the first comma is kept, so "A, B, C" becomes "on
                        // B". A string without a comma throws, which is caught, and the subtitle
                        // stays empty.
                        sub_title_question = "on " + questions.getQuestionContents().get(0).getDateCreatedTimezone().split(",")[1].trim();
                    } catch (Exception e) {
                    }
                }

            }
            // An empty subtitle hides the "asked" line instead of showing it with no date.
            if (sub_title_question.trim().isEmpty()) {
                viewholder.getTextViewInfo1().setVisibility(View.GONE);
            } else {
                viewholder.getTextViewInfo1().setVisibility(View.VISIBLE);
                viewholder.getTextViewInfo1().setText(baseActivity.getString(R.string.question_list_asked, sub_title_question));

            }
            setQuestionStatus(viewholder, questions);
            // The follow-up indicator shows only for type 3: status 2 or 3, a new follow-up
            // available, and not counted as overdue by isQuestion.
            viewholder.getFollowUpNoteIndicator().setVisibility( (isQuestion(3, questions))?View.VISIBLE:View.GONE);


            // Binding the last position requests the next page. This also happens each time that
            // row is bound again, so callNextIndex must cope with repeated calls.
            if (position == (questionses.size() - 1)) {

                if (fragment != null && fragment instanceof QuestionMainListFragment) {

                    ((QuestionMainListFragment) fragment).callNextIndex();
                }


            }
        } catch (Exception e) {
        }

    }
}
