/*
 * Binds a list of questions into RecyclerView rows. Each row shows the title, an optional "by … on
 * …" line, the creator's gender-based image, a coloured status label, a paid or unpaid badge and
 * the invoice amount. One trigger text view carries a per-status label, and tapping it runs the
 * action that matches that label: a payment reminder dialog, a reminder send, or an assign dialog.
 * The host fragment's runtime type decides whether binding the last row asks for the next page and
 * where a row tap goes. The adapter keeps the list it was given, so the caller's later changes to
 * it show after refresh().
 */
package com.privonex.health.hp.modules.consultations.questions.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedCircularImageView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.consultations.monitoring.ui.MonitoringQuestionListFragment;
import com.privonex.health.hp.modules.consultations.questions.adapter.chatlistadapter.wraperclass.QuestionListViewholder;
import com.privonex.health.hp.modules.consultations.questions.dialog.AssignQuestionDialog;
import com.privonex.health.hp.modules.consultations.questions.dialog.SendPaymentReminderDialog;
import com.privonex.health.hp.modules.consultations.questions.models.Questions;
import com.privonex.health.hp.modules.consultations.questions.question_service.QuestionService;
import com.privonex.health.hp.modules.consultations.questions.ui.QuestionMainListFragment;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.List;

import app.base.BaseActivity;
import app.util.AppUtils;

public class QuestionMainListRecyclerAdapter extends RecyclerView.Adapter<QuestionListViewholder> {

    /**
     * Rows come from this list. Bind positions index into it, and getItemCount reports its size.
     */
    private List<Questions> questionses;
    /**
     * Taken from the fragment's activity in the constructor. It supplies strings, colours, toasts
     * and dialog contexts for every bind and click.
     */
    private BaseActivity baseActivity;
    /**
     * The host fragment. Only QuestionMainListFragment and MonitoringQuestionListFragment are
     * acted on: the first for paging and detail views, the second for detail views only. Any other
     * fragment type gets rows with no tap action.
     */
    private Fragment fragment;
    /**
     * Provides the current employee's user id. That id is compared with the question's assignee to
     * choose between reminding the assigned doctor and reminding the patient.
     */
    private OrganizationInfoController organizationInfoController;


    /**
     * The whole bind runs inside one try. If any step throws, the remaining steps are skipped and
     * a recycled holder keeps whatever the earlier question left in those views, including its
     * click listener.
     */
    @Override
    public void onBindViewHolder(@NonNull QuestionListViewholder holder, @SuppressLint("RecyclerView") final int position) {

        final Questions question = questionses.get(position);
        try {

            holder.getTextViewTitle().setText(question.getTitle());
            // Later payment branches in setQuestionStatus may overwrite this text with a plain
            // paid or unpaid label.
            holder.getTextViewPayStatus().setText(AppUtils.capitalizeFirst(question.getFollowupPaymentStatus()));

            // Builds the secondary line in up to two parts. A creator name is used only if it is
            // non-blank and the viewer has details access. A date is used if the first content
            // item has one.
            String info1 = "";
            if (question.getCreator() != null && question.getCreator().getFullName() != null && !question.getCreator().getFullName().trim().isEmpty() && AppUtils.hasPermission("emp.patient_management.details_access")) {
                info1 = "by " + question.getCreator().getFullName().trim();
            }
            if (question.getQuestionContents() != null && !question.getQuestionContents().isEmpty() && question.getQuestionContents().get(0).getDateCreated() != null) {
                try {
                    // The date is the text after the first comma of the timezone-formatted string,
                    // trimmed. "by A" plus "on B" joins as "by A on B", and with no name part it
                    // is just "on B". If that string is null or has no comma, the exception is
                    // caught here and only the name part remains.
                    info1 = info1 + (!info1.trim().isEmpty() ? " " : "") + "on " + question.getQuestionContents().get(0).getDateCreatedTimezone().split(",")[1].trim();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An empty result hides the line, so a row never shows a bare label.
            if (info1.trim().isEmpty()) {
                holder.getTextViewInfo1().setVisibility(View.GONE);
            } else {
                holder.getTextViewInfo1().setVisibility(View.VISIBLE);
                // With details access the text is wrapped in the question_list_asked format
                // string. Without it, info1 can only hold the "on …" part, because the name was
                // already skipped.
                if (AppUtils.hasPermission("emp.patient_management.details_access")) {
                    holder.getTextViewInfo1().setText(baseActivity.getString(R.string.question_list_asked, info1));
                } else {
                    holder.getTextViewInfo1().setText(info1);
                }


            }

            // A question with no creator skips the image, and the recycled holder keeps its
            // earlier image.
            if (question.getCreator() != null) {
                // The same gender drawable serves as both the loading placeholder and the error
                // image. It must be set on the view before loadImage is called.
                int imageTodisplay = AppUtils.getGenderDrawableByName(baseActivity, questionses.get(position).getCreator().getGender());
                CachedCircularImageView cachedCircularImageView = holder.getImageView();

                cachedCircularImageView.loadingImage = imageTodisplay;
                cachedCircularImageView.imageOnLoadingError = imageTodisplay;
                holder.getImageView().loadImage(questionses.get(position).getCreator().getProfileIcon(), 2);
            }


            // If the status name is null, this throws into the outer catch. The follow-up
            // indicator, paging and row click setup below are then skipped.
            setQuestionStatus(holder, question);

            /* check for  Follow up indicator*/
            holder.getFollowUpNoteIndicator().setVisibility(isQuestion(3, question) ? View.VISIBLE : View.GONE);


            // Binding the final row asks QuestionMainListFragment for the next page. This happens
            // on every bind of that row, including rebinds after refresh(), so the fragment is
            // called more than once for the same end of list.
            if (position == questionses.size() - 1) {
                if (fragment != null && fragment instanceof QuestionMainListFragment) {
                    ((QuestionMainListFragment) fragment).callNextIndex();
                }
            }


            /**
             * On row click listener
             */

            holder.getPatientBase().setOnClickListener(new View.OnClickListener() {
                // The click uses the position captured at bind time. If the list changes,
                // refresh() must be called so the listeners receive current indices.
                @Override
                public void onClick(View v) {
                    if (fragment != null && fragment instanceof QuestionMainListFragment) {
                            // Only the main list checks the details_view permission; the
                            // monitoring list opens details without it.
                            if (AppUtils.hasPermission("emp.services.text_consultation.details_view")) {
                                ((QuestionMainListFragment) fragment).goToDetailView(position);

                            }
                    } else if (fragment != null && fragment instanceof MonitoringQuestionListFragment) {
                        ((MonitoringQuestionListFragment) fragment).goToDetailView(position);
                    }


                }
            });


        } catch (Exception e) {
            // Errors are only printed, so a broken row renders partially instead of crashing the
            // list.
            e.printStackTrace();
        }
    }



    @NonNull
    @Override
    public QuestionListViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View questionMainRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_question_main_list_adapter_row, null);

        QuestionListViewholder questionListViewholder = new QuestionListViewholder(questionMainRow);
        return questionListViewholder;
    }

    /**
     * fragment.getActivity() is cast to BaseActivity, so the fragment must be attached to one when
     * the adapter is built. Otherwise the cast fails or baseActivity is null and later bind calls
     * fail.
     */
    public QuestionMainListRecyclerAdapter(Fragment fragment, List<Questions> questionses, OrganizationInfoController organizationInfoController) {
        this.questionses = questionses;
        this.baseActivity = (BaseActivity) fragment.getActivity();
        this.fragment = fragment;
        this.organizationInfoController = organizationInfoController;
    }

    /**
     * type 1 -> overdue question awaiting reply, 2 -> status "6", 3 -> new follow up available
     */

    private boolean isQuestion(int type, Questions question) {

        // Classifies a question into one of three types. The else-if chain makes them exclusive.
        // Status "2" or "3" that is overdue, with a followup payment that is null or not 2 or 3,
        // counts only as type 1, even if a new follow-up exists. Example: status "3", overdue,
        // followupPayment 2, new follow-up true fails the first test, is not "6", and so is type
        // 3. With followupPayment null instead, the same question is type 1 and returns false for
        // type 3.
        boolean isQuestion = false;
        // A null, empty or blank status returns false for every type.
        if (question != null && question.getQuestionStatus()!=null && !question.getQuestionStatus().trim().isEmpty()) {
            String questionStatus = question.getQuestionStatus().trim();
            Integer followPayment = question.getFollowupPayment();
            // Null Boolean flags are read as false, so they cannot throw on unboxing here.
            boolean isNewFollowUp = question.getIsNewFollowupAvailable() == null?false:question.getIsNewFollowupAvailable();
            boolean isOverdue = (question.getIsOverDue()==null?false:question.getIsOverDue());


            // Type 1 needs overdue, status "2" or "3", and a followup payment other than 2 or 3;
            // a missing followup payment does not exclude it.
            if ((isOverdue  && ("2".equalsIgnoreCase(questionStatus) || "3".equalsIgnoreCase(questionStatus))) && (followPayment == null || (2 != followPayment && 3 != followPayment))) {
                if(type==1) {
                    isQuestion = true;
                }

            } else if ("6".equalsIgnoreCase(questionStatus)) {
                if(type==2) {
                    isQuestion = true;
                }
            }else  if((("2".equalsIgnoreCase(questionStatus) || "3".equalsIgnoreCase(questionStatus))) &&   isNewFollowUp    && type == 3) {
                // Type 3 needs status "2" or "3" plus a new follow-up, and only applies when the
                // type 1 test failed.
                isQuestion = true;
            }
        }
        return isQuestion;
    }


    @Override
    public int getItemCount() {
        // Size of the same list bind reads from. Changes to it need refresh() before the
        // RecyclerView sees them.
        return questionses.size();
    }


    /**
     * Rebinds every visible row. That also re-runs the last-row paging call and reinstalls the
     * click listeners.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Chooses a reminder target. With send_reminder permission, an overdue question assigned to
     * someone other than the current employee reminds that assignee; every other case reminds the
     * patient. getIsOverDue() is unboxed here, so a null flag or a null assignee id throws and the
     * empty catch drops the send silently.
     */
    private void sendReminder(final Questions questions) {
        try {
            if (AppUtils.hasPermission("emp.services.text_consultation.send_reminder")) {
                // The id comparison ignores case. The same rule is used in setQuestionStatus to
                // decide whether the "Send a Reminder" trigger appears for pending_reply.
                if (questions.getIsOverDue() && questions.getAssignedTo() != null && !questions.getAssignedTo().getId().equalsIgnoreCase(organizationInfoController.getEmployeeUserId())) {
                    QuestionService.getInstance().sendOverDueReminderToDoctorFromAdmin(baseActivity, questions.getId(), new QuestionService.ServiceListener<ResponseModel>() {
                        @Override
                        public void serviceSuccess(ResponseModel responseModel) {
                            // A toast appears only when the response status is true. Failures and
                            // false statuses give no feedback.
                            if (responseModel.getStatus()) {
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
                        public void serviceSuccess(ResponseModel responseModel) {
                            if (responseModel.getStatus()) {
                                AppUtils.showToast(baseActivity, baseActivity.getString(R.string.Reminder_sent_successfully), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void serviceFailed() {

                        }
                    });
                }

            } else {
                if (questions.getQuestionStatus().equalsIgnoreCase("6")) {

                }
                // Without send_reminder permission, every reminder goes to the patient regardless
                // of overdue state or assignee.
                QuestionService.getInstance().sendExpectingReplayReminderToPatient(baseActivity, questions.getId(), new QuestionService.ServiceListener<ResponseModel>() {
                    @Override
                    public void serviceSuccess(ResponseModel responseModel) {
                        if (responseModel.getStatus()) {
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
     * Each status name gets its own independent if, compared case-insensitively. A name matching
     * none of them leaves the status text, colour and trigger from the holder's previous question.
     * Trigger labels set here are what the click handler below matches against.
     */
    private void setQuestionStatus(QuestionListViewholder holder, final Questions questions) {
        // The Send_Payment_Reminder label is what later routes a trigger tap to the payment
        // reminder dialog.
        if (questions.getQuestionStatusName().equalsIgnoreCase("payment_pending")) {
            holder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.Payment_Pending));
            holder.getTextViewTriger().setText(baseActivity.getString(R.string.Send_Payment_Reminder));
            holder.getTextViewTriger().setVisibility(View.VISIBLE);
            holder.getTextViewQuestionStatus().setTextColor(AppUtils.getColor2(baseActivity, R.color.QUESTION_COLOUR_SEND_PAYMENT_REMINDER));
        }

        // The reminder trigger appears only with send_reminder permission. Otherwise its text is
        // cleared so a stale label cannot match an action.
        if (questions.getQuestionStatusName().equalsIgnoreCase("awaiting_patient_reply")) {
            holder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.Awaiting_Patient_Reply));
            if (AppUtils.hasPermission("emp.services.text_consultation.send_reminder")) {
                holder.getTextViewTriger().setText(baseActivity.getString(R.string.Send_a_Reminder));
                holder.getTextViewTriger().setVisibility(View.VISIBLE);
            } else {
                holder.getTextViewTriger().setText("");
                holder.getTextViewTriger().setVisibility(View.GONE);
            }
            holder.getTextViewQuestionStatus().setTextColor(AppUtils.getColor2(baseActivity, R.color.QUESTION_AWAITING_PATIENT_REPLY));
        }

        if (questions.getQuestionStatusName().equalsIgnoreCase("answered")) {
            holder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.answered));
            holder.getTextViewTriger().setText("");
            holder.getTextViewTriger().setVisibility(View.GONE);
            holder.getTextViewQuestionStatus().setTextColor(AppUtils.getColor2(baseActivity, R.color.QUESTION_ANSWERED));
        }

        // Overdue is checked with Boolean.TRUE.equals, so a null flag counts as not overdue here.
        if (questions.getQuestionStatusName().equalsIgnoreCase("pending_reply")) {
            if (Boolean.TRUE.equals(questions.getIsOverDue())) {
                holder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.Reply_Pending_Overdue));
                holder.getTextViewQuestionStatus().setTextColor(AppUtils.getColor2(baseActivity, R.color.QUESTION_REPLY_PENDING_OVERDUE));
            } else {
                holder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.QuestionMainList_Reply_Due));
                holder.getTextViewQuestionStatus().setTextColor(AppUtils.getColor2(baseActivity, R.color.QUESTION_REPLY_PENDING));
            }

            if (AppUtils.hasPermission("emp.services.text_consultation.send_reminder")) {
                // Shows "Send a Reminder" only for the doctor path of sendReminder: overdue and
                // assigned to another employee.
                if (Boolean.TRUE.equals(questions.getIsOverDue()) && questions.getAssignedTo() != null && !questions.getAssignedTo().getId().equalsIgnoreCase(organizationInfoController.getEmployeeUserId())) {
                    holder.getTextViewTriger().setVisibility(View.VISIBLE);
                    holder.getTextViewTriger().setText(baseActivity.getString(R.string.Send_a_Reminder));
                } else {
                    holder.getTextViewTriger().setVisibility(View.GONE);
                }

            } else if (Boolean.TRUE.equals(questions.getIsOverDue())) {
                // Without permission, an overdue question shows the trigger with empty text, which
                // does not equal any of the action labels compared in the click handler.
                holder.getTextViewTriger().setText("");
                holder.getTextViewTriger().setVisibility(View.VISIBLE);
            } else {
                holder.getTextViewTriger().setVisibility(View.GONE);
            }
        }

        if (questions.getQuestionStatusName().equalsIgnoreCase("closed")) {
            holder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.Closed));
            holder.getTextViewTriger().setText("");
            holder.getTextViewTriger().setVisibility(View.GONE);
            holder.getTextViewQuestionStatus().setTextColor(AppUtils.getColor2(baseActivity, R.color.QUESTION_CLOSEDE));
        }

        if (questions.getQuestionStatusName().equalsIgnoreCase("unassigned")) {
            // Unlike pending_reply, the flag is unboxed directly. A null overdue flag throws into
            // onBindViewHolder's catch.
            if (questions.getIsOverDue()) {
                holder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.unassigned_Overdue));
            } else {
                holder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.unassigned));
            }

            // Assigning needs the reassign edit permission. The Assign_this_question_to label
            // routes a tap to AssignQuestionDialog.
            if (AppUtils.hasPermission("emp.service_management.reassign_text_consultation.edit")) {
                holder.getTextViewTriger().setText(baseActivity.getString(R.string.Assign_this_question_to));
                holder.getTextViewTriger().setVisibility(View.VISIBLE);
            } else {
                holder.getTextViewTriger().setText("");
                holder.getTextViewTriger().setVisibility(View.GONE);
            }

            holder.getTextViewQuestionStatus().setTextColor(AppUtils.getColor2(baseActivity, R.color.QUESTION_UNASSIGNED));
        }

        if (questions.getQuestionStatusName().equalsIgnoreCase("cancelled")) {
            holder.getTextViewQuestionStatus().setText(baseActivity.getString(R.string.cancelled));
            holder.getTextViewTriger().setText("");
            holder.getTextViewTriger().setVisibility(View.GONE);
            holder.getTextViewQuestionStatus().setTextColor(AppUtils.getColor2(baseActivity, R.color.QUESTION_CANCLED));
        }


        // Badge rules. With an invoice the question shows as paid. Without one, status "1" shows
        // unpaid, and any other status shows paid only when isPaid is true, otherwise the badge is
        // hidden. A null status or isPaid flag throws on this path.
        if (questions.getInvoice() == null) {
            if (questions.getQuestionStatus().equalsIgnoreCase("1")) {
                holder.getStatusImageVew().setImageResource(R.drawable.vp_question_unpaid_icon);
                holder.getTextViewPayStatus().setText(R.string.question_payment_status_unpaid);
                holder.getTextBase11Layout().setVisibility(View.VISIBLE);
            } else {
                if (!questions.getIsPaid()) {
                    holder.getTextBase11Layout().setVisibility(View.GONE);
                } else {
                    holder.getTextBase11Layout().setVisibility(View.VISIBLE);
                    holder.getStatusImageVew().setImageResource(R.drawable.vp_question_paid_icon);
                    holder.getTextViewPayStatus().setText(R.string.question_payment_status_paid);
                }
            }
        } else {
            holder.getTextBase11Layout().setVisibility(View.VISIBLE);
            holder.getStatusImageVew().setImageResource(R.drawable.vp_question_paid_icon);
            holder.getTextViewPayStatus().setText(R.string.question_payment_status_paid);
        }

        // Amount text takes the trimmed currency code and adds a space only when the code is
        // longer than one character. "$" gives "$" and "USD" gives "USD ". A null code becomes ""
        // and a null total becomes 0.0 before formatting.
        if (questions.getInvoice() == null) {
            holder.getTextViewPayAmount().setVisibility(View.GONE);

        } else {
            holder.getTextViewPayAmount().setVisibility(View.VISIBLE);
            holder.getTextViewPayAmount().setText(baseActivity.getString(R.string.all_questions_logs_list_amount_display, questions.getInvoice().getCurrencyCode() == null ? "" : (questions.getInvoice().getCurrencyCode().trim() + (questions.getInvoice().getCurrencyCode().trim().length() == 1 ? "" : " ")), questions.getInvoice().getTotalAmount() == null ? 0.0 : questions.getInvoice().getTotalAmount().doubleValue()));
        }


        // A new listener is set on every bind and captures this question. The action is chosen by
        // comparing the trigger's shown text with localized strings, so labels set above must
        // match these exactly, ignoring case.
        holder.getTextViewTriger().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the trigger view to be a TextViewBase.
                TextViewBase textViewTrigger = (TextViewBase) v;
                if (textViewTrigger.getText().toString().equalsIgnoreCase(baseActivity.getString(R.string.Send_Payment_Reminder))) {
                    // The message typed in the dialog goes with the question id to
                    // sendPaymentReminder. A toast appears only on a true response status.
                    SendPaymentReminderDialog sendPaymentReminderDialog = new SendPaymentReminderDialog(baseActivity, new SendPaymentReminderDialog.OnSaveListener() {
                        @Override
                        public void saveClicked(String message) {
                            QuestionService.getInstance().sendPaymentReminder(baseActivity, questions.getId(), message, new QuestionService.ServiceListener<ResponseModel>() {
                                @Override
                                public void serviceSuccess(ResponseModel responseModel) {
                                    if (responseModel.getStatus()) {
                                        AppUtils.showToast(baseActivity, baseActivity.getString(R.string.Payment_reminder_sent_successfully), Toast.LENGTH_SHORT);

                                    }
                                }

                                @Override
                                public void serviceFailed() {

                                }
                            });
                        }
                    });

                    // The window background is made transparent before show(). The null check
                    // covers dialogs without a window yet.
                    if (sendPaymentReminderDialog.getWindow() != null) {
                        sendPaymentReminderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    sendPaymentReminderDialog.show();

                } else if (textViewTrigger.getText().toString().equalsIgnoreCase(baseActivity.getString(R.string.Send_a_Reminder))) {
                    // Repeats sendReminder's permission and assignee checks, so the target matches
                    // the rule that made the label visible.
                    sendReminder(questions);

                } else if (textViewTrigger.getText().toString().equalsIgnoreCase(baseActivity.getString(R.string.Assign_this_question_to))) {
                    AssignQuestionDialog assignQuestionDialog = new AssignQuestionDialog(baseActivity, new AssignQuestionDialog.OnBttonClickListener() {
                        @Override
                        public void negativeClicked() {

                        }

                        @Override
                        public void positiveClicked(String note, String employeeUserId) {
                            // Only the chosen employee user id and the question id are sent to
                            // assignQuestion.
                            QuestionService.getInstance().assignQuestion(baseActivity, questions.getId(), employeeUserId, new QuestionService.ServiceListener<ResponseModel>() {
                                @Override
                                public void serviceSuccess(ResponseModel responseModel) {
                                    // On a true status, the main list sets questionCount to one
                                    // past upperLimit before calling getQuestionList(true). The
                                    // reload therefore reads the updated count.
                                    if (responseModel.getStatus()) {
                                        AppUtils.showToast(baseActivity, baseActivity.getString(R.string.assign_successfully), Toast.LENGTH_SHORT);
                                        // Only a QuestionMainListFragment reloads its list here.
                                        if (fragment instanceof QuestionMainListFragment && baseActivity != null) {
                                            ((QuestionMainListFragment) fragment).questionCount = ((QuestionMainListFragment) fragment).upperLimit + 1;
                                            ((QuestionMainListFragment) fragment).getQuestionList(true);
                                        }

                                    }
                                }

                                @Override
                                public void serviceFailed() {

                                }
                            });
                        }

                    });

                    if (assignQuestionDialog.getWindow() != null) {
                        assignQuestionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    // Shown from the trigger tap. The assignment request is made only from the
                    // positive button callback.
                    assignQuestionDialog.show();

                }
            }
        });
    }
}
