/*
 * Renders the consultation log as a mixed list of year-title rows and encounter rows, taking each
 * row's kind from the model's view type. An encounter row shows the translated type with a
 * matching icon, the organization, the doctor and date, the invoice payment status with an icon,
 * and a draft marker. Tapping an encounter row opens its detail in a LogConsultations host when
 * the permission check passes. Binding the last position asks a LogConsultations host for the next
 * page, so paging follows scrolling, and refresh redraws every row.
 */
package com.privonex.health.hp.modules.log_consultations.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.modules.log_consultations.adapter.wraper_class.LogReportViewHolder;
import com.privonex.health.hp.modules.log_consultations.adapter.wraper_class.LogYearTitleViewHolder;
import com.privonex.health.hp.modules.log_consultations.model.Encounter;
import com.privonex.health.hp.modules.log_consultations.model.EncounterAdapterModel;
import com.privonex.health.hp.modules.log_consultations.ui.LogConsultations;
import com.privonex.health.hp.modules.payment.model.Invoice;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.List;

public class LogListRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private BaseActivity baseActivity;
    /**
     * The list reference is kept, not copied here, and is read on every count, type lookup and
     * bind.
     */
    private List<EncounterAdapterModel> reportsListModels;
    private OrganizationInfoController organizationInfoController;
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 0 is a year title and 1 is an encounter report. Any other value gets the empty
        // layout, and its bind does only the paging check.
        switch (viewType) {
            case 0:
                return new LogYearTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_log_consultation_adapter_row_zero, null));
            case 1:
                return new LogReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_log_consultation_row_one, null));
            default:
                break;
        }

        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_empty_view, null));
    }

    public LogListRecyclerAdapter(BaseActivity baseActivity, List<EncounterAdapterModel> reportsListModels, OrganizationInfoController organizationInfoController) {
        this.reportsListModels = reportsListModels;
        this.baseActivity = baseActivity;
        this.organizationInfoController = organizationInfoController;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the type and bind methods are never asked for a
        // position.
        return reportsListModels != null ? reportsListModels.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return reportsListModels.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        // Fetched for every row, including year titles, where it is not used.
        Encounter encounter = reportsListModels.get(position).getEncounter();

        switch (holder.getItemViewType()) {

            case 0:

                LogYearTitleViewHolder yearTitleViewHolder = (LogYearTitleViewHolder) holder;
                // A title row shows only the model's date string.
                yearTitleViewHolder.getTextViewTitle().setText(reportsListModels.get(position).getDateString());
                break;

            case 1:

                // A null type text, doctor name or creation date binds as empty text, so the row
                // keeps no values from a recycled holder.
                try {
                    final LogReportViewHolder logReportViewHolder = (LogReportViewHolder) holder;
                    // Defaulting to "" keeps the equalsIgnoreCase chain below from throwing. The
                    // empty string and any unmatched type fall through to the medical reports
                    // icon.
                    String typeTxt = encounter.getTypeTxt() != null ? encounter.getTypeTxt() : "";

                    // The shown title is the translated type, but the icon is chosen from the
                    // untranslated text.
                    logReportViewHolder.getTextViewTitle().setText(AppUtils.translateInvoiceType(baseActivity,typeTxt));
                     if(typeTxt.equalsIgnoreCase("Clinic Consultation")) {
                         logReportViewHolder.getImageViewReport().setImageResource(R.drawable.log_con_clinic_consultation);

                     }
                     else if(typeTxt.equalsIgnoreCase("Medical Report Review")) {
                         logReportViewHolder.getImageViewReport().setImageResource(R.drawable.log_con_medical_reports_icon);
                     }
                     else if(typeTxt.equalsIgnoreCase("Remote Monitoring Followup")) {
                         logReportViewHolder.getImageViewReport().setImageResource(R.drawable.log_con_remote_monitoring);
                     }
                     else if(typeTxt.equalsIgnoreCase("Video Consultation")) {
                         logReportViewHolder.getImageViewReport().setImageResource(R.drawable.log_con_video_consultation);

                     }
                     else if(typeTxt.equalsIgnoreCase("Patient Question Followup")) {
                         logReportViewHolder.getImageViewReport().setImageResource(R.drawable.log_con_patient_question);

                     }else {
                         logReportViewHolder.getImageViewReport().setImageResource(R.drawable.log_con_medical_reports_icon);

                     }


                    String subTitle = "";
                    if(encounter.getConsultation() != null){
                        if(encounter.getConsultation().getOrganizationName() != null){
                            subTitle = encounter.getConsultation().getOrganizationName().trim();
                        }
                    }

                    // With an organization name the subtitle reads "@ name"; otherwise it is
                    // hidden, so a recycled holder shows no stale value.
                    if(subTitle.trim().isEmpty()){
                        logReportViewHolder.getTextViewSubTitle().setVisibility(View.GONE);
                    }else{
                        logReportViewHolder.getTextViewSubTitle().setVisibility(View.VISIBLE);
                        logReportViewHolder.getTextViewSubTitle().setText("@ "+ subTitle);
                    }

                    String createdBy = "";
                    if(encounter.getDoctor() != null && encounter.getDoctor().getName() != null){
                        createdBy = encounter.getDoctor().getName().trim();
                    }
                    // Keeps only the text before the first comma of the timezone date; a date with
                    // no comma is used whole, and a null date gives an empty one.
                    String dateTimeStr = encounter.getDateCreatedTimezone();
                    // For example, doctor "N" and date "D, T" give "N @ D". A missing doctor gives
                    // " @ D".
                    logReportViewHolder.getTextViewCreatedBy().setText(createdBy+" @ "+(dateTimeStr != null ? dateTimeStr.split(",")[0] : ""));

                    encounter.getType();
                    String paymentStatusStr="";


                    int paymentCode=0;
                    // Without an invoice, the status text and icon are both cleared.
                    if(encounter.getBillInvoice() != null){

                        // -1 stands for a missing status. It matches no case below, so the text
                        // stays empty and the icon resource stays 0.
                        int paymentStatus = -1;
                        Invoice invoice = encounter.getBillInvoice();

                        if(invoice.getPaymentStatus() != null){
                            paymentStatus = invoice.getPaymentStatus();
                        }

                        // A result of 0 means the code is unknown, and getString is skipped.
                        paymentCode = getPaymentStatus(paymentStatus);
                        if(paymentCode != 0) {
                            paymentStatusStr = baseActivity.getString(paymentCode);
                        }

                        int resourceId = 0;
                        // Codes 1, 3 and 5 share the unpaid icon, 2 and 6 the paid icon, and 4 the
                        // refund icon. For example, code 6 shows the pay-at-clinic text with the
                        // paid icon.
                        switch (paymentStatus) {
                            case 1:
                                resourceId = R.drawable.vp_payment_unpaid_icon;
                                break;
                            case 2:
                                resourceId = R.drawable.vp_payment_paid_icon;
                                break;
                            case 3:
                                resourceId = R.drawable.vp_payment_unpaid_icon;
                                break;
                            case 4:
                                resourceId = R.drawable.vp_payment_refund_icon;
                                break;
                            case 5:
                                resourceId = R.drawable.vp_payment_unpaid_icon;
                                break;
                            case 6:
                                resourceId = R.drawable.vp_payment_paid_icon;
                                break;
                        }
                        logReportViewHolder.getTxtPaymentStatus().setText(paymentStatusStr);
                        logReportViewHolder.getIcnStatus().setImageResource(resourceId);

                    } else {

                        logReportViewHolder.getTxtPaymentStatus().setText("");
                        logReportViewHolder.getIcnStatus().setImageResource(0);
                    }


                    // With the literal written first, a null publish status counts as not draft.
                    // Both branches set the tint and the marker visibility, to undo recycled
                    // state.
                    if ("draft".equalsIgnoreCase(encounter.getPublishStatus())) {
                        logReportViewHolder.getImageViewReport().setColorFilter(AppUtils.getColor2(baseActivity,R.color.consultation_log_draft));
                        logReportViewHolder.getLytIsDraft().setVisibility(View.VISIBLE);

                    } else {
                        logReportViewHolder.getImageViewReport().setColorFilter(0);
                        logReportViewHolder.getLytIsDraft().setVisibility(View.GONE);
                    }

                    // The tap is ignored unless the consultation note view permission is granted
                    // and the host is LogConsultations.
                    logReportViewHolder.getReportBase().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppUtils.hasVPPermission("emp.services.consultation_note.view") && baseActivity instanceof LogConsultations) {
                                ((LogConsultations)baseActivity).goToDetail(reportsListModels.get(position));
                            }
                        }
                    });

                } catch (Exception ex) {
                    // Any exception while binding an encounter row is printed and the row stays
                    // partly bound, but the list keeps running and the paging check below still
                    // runs.
                    ex.printStackTrace();
                }

                break;
        }

        // Binding the last row requests the next page
        if (getItemCount() != 0 && position == getItemCount() - 1) {
            // The request is made on every bind of the last position, not only the first one.
            if (baseActivity != null && baseActivity instanceof LogConsultations) {
                ((LogConsultations)baseActivity).getNextPage();
            }
        }
    }

    /**
     * Maps payment codes 1 to 6 to status string resources; any other code returns 0.
     */
    private int getPaymentStatus(int paymentStatus) {

        int paymentCode=0;
        switch(paymentStatus){
            case 1 :
                paymentCode=R.string.payment_payment_status_unpaid;
                break;
            case 2 :
                paymentCode=R.string.payment_payment_status_paid;
                break;
            case 3 :
                paymentCode=R.string.payment_payment_status_failed;
                break;
            case 4 :
                paymentCode=R.string.payment_payment_status_refunded;
                break;
            case 5 :
                paymentCode=R.string.payment_payment_status_cancelled;
                break;
            case 6 :
                paymentCode=R.string.payment_payment_status_pay_at_clinic;
                break;
            default:
        }
        return paymentCode;
    }
    /**
     * Redraws all rows without item-level change details.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
