/*
 * Binds encounter models into a RecyclerView with row kinds chosen by each model's view type: 0
 * shows a date title, and 1 shows a consultation row with an icon, title, creator and date,
 * payment status and a draft marker. Tapping a type 1 row opens its detail view through
 * ConsultationFragmentLog only when both checked permissions are held. Binding the last row asks
 * that fragment for the next page, so scrolling drives paging. Any other view type gets a
 * placeholder row built from the empty layout.
 */
package com.privonex.health.hp.modules.home_fragments.patients.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.modules.home_fragments.patients.ui.adapter.viewHolder.ConsultationFragmentAdapterViewHolderRowOne;
import com.privonex.health.hp.modules.home_fragments.patients.ui.fragment.ConsultationFragmentLog;
import com.privonex.health.hp.modules.log_consultations.adapter.wraper_class.LogYearTitleViewHolder;
import com.privonex.health.hp.modules.log_consultations.model.Encounter;
import com.privonex.health.hp.modules.log_consultations.model.EncounterAdapterModel;
import com.privonex.health.hp.modules.payment.model.Invoice;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.List;

import app.util.AppUtils;

public class ConsultationFragmentAdapter extends RecyclerView.Adapter<com.privonex.health.hp.models.RecyclerViewHolder> {

    /**
     * This list is shared with the caller, which calls refresh after changing it.
     */
    private List<EncounterAdapterModel> reportsListModels;
    private Fragment fragment;
    private OrganizationInfoController organizationInfoController;

    public ConsultationFragmentAdapter(final Fragment fragment, final List<EncounterAdapterModel> reportsListModels, final OrganizationInfoController organizationInfoController) {
        super();
        this.reportsListModels = reportsListModels;
        this.fragment = fragment;
        this.organizationInfoController = organizationInfoController;
    }

    /**
     * Maps invoice status codes 1 to 6 to payment status string resources. Any other code,
     * including the -1 used for a missing status, returns 0, which the caller turns into empty
     * text.
     */
    private int getPaymentStatus(int invoiceStatus) {
        switch (invoiceStatus) {
            case 1:
            {
                return R.string.payment_payment_status_unpaid;
            }
            case 2:
            {
                return R.string.payment_payment_status_paid;
            }
            case 3:
            {
                return R.string.payment_payment_status_failed;
            }
            case 4:
            {
                return R.string.payment_payment_status_refunded;
            }
            case 5:
            {
                return R.string.payment_payment_status_cancelled;
            }
            case 6:
            {
                return R.string.payment_payment_status_pay_at_clinic;
            }
            default: {
                //Do nothing
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so getItemViewType is never asked for a position.
        return reportsListModels != null ? reportsListModels.size(): 0;
    }

    @Override
    public void onBindViewHolder(com.privonex.health.hp.models.RecyclerViewHolder holder, final int position) {
        // The model and its encounter are read before the switch, for every view type.
        EncounterAdapterModel adapterModel = reportsListModels.get(position);
        Encounter encounter = adapterModel.getEncounter();

        int viewType = holder.getItemViewType();
        switch (viewType) {
            case 0:{
                LogYearTitleViewHolder vh = (LogYearTitleViewHolder) holder;
                vh.getTextViewTitle().setText(reportsListModels.get(position).getDateString());
                break;
            }

            case 1:{

                // Any exception while binding is printed and leaves the row partly bound. The
                // last-row paging check below still runs.
                try {

                    ConsultationFragmentAdapterViewHolderRowOne vhRowOne  = (ConsultationFragmentAdapterViewHolderRowOne) holder;
                    // A null type text becomes "", which falls through to the default icon.
                    String typeTxt = encounter.getTypeTxt() != null ? encounter.getTypeTxt() : "";

                    // Matching ignores case. Unknown types use the medical reports icon, the same
                    // as "Medical Report Review".
                    if (typeTxt.equalsIgnoreCase("Clinic Consultation")) {
                        vhRowOne.getImageViewReport().setImageResource(R.drawable.log_con_clinic_consultation);
                    } else if (typeTxt.equalsIgnoreCase("Medical Report Review")) {
                        vhRowOne.getImageViewReport().setImageResource(R.drawable.log_con_medical_reports_icon);
                    } else if (typeTxt.equalsIgnoreCase("Remote Monitoring Followup")) {
                        vhRowOne.getImageViewReport().setImageResource(R.drawable.log_con_remote_monitoring);
                    } else if (typeTxt.equalsIgnoreCase("Video Consultation")) {
                        vhRowOne.getImageViewReport().setImageResource(R.drawable.log_con_video_consultation);
                    } else if (typeTxt.equalsIgnoreCase("Patient Question Followup")) {
                        vhRowOne.getImageViewReport().setImageResource(R.drawable.log_con_patient_question);
                    } else {
                        vhRowOne.getImageViewReport().setImageResource(R.drawable.log_con_medical_reports_icon);
                    }

                    String orgName = "";
                    if (encounter.getConsultation() != null && encounter.getConsultation().getOrganizationName() != null) {
                        orgName = encounter.getConsultation().getOrganizationName().trim();
                    }

                    String title = "";
                    // With patient details access, the title is the patient's name and the
                    // subtitle shows the type and organization. Without it, the title carries that
                    // text and the subtitle is hidden. Example: an organization name gives "type @
                    // name", and a blank one gives just the translated type.
                    if (AppUtils.hasPermission("emp.patient_management.details_access")) {
                        title = encounter.getPatient() != null ? encounter.getPatient().getFullName() : "";
                        vhRowOne.getTextViewSubTitle().setVisibility(View.VISIBLE);
                    }
                    else {
                        title = AppUtils.translateInvoiceType(fragment.getActivity(),typeTxt.trim()) + (orgName.trim().isEmpty() ? "" : (" @ " + orgName));
                        vhRowOne.getTextViewSubTitle().setVisibility(View.GONE);
                    }

                    vhRowOne.getTextViewTitle().setText(title);

                    vhRowOne.getTextViewSubTitle().setText(AppUtils.translateInvoiceType(fragment.getActivity(),typeTxt.trim()) + (orgName.trim().isEmpty() ? "" : (" @ " + orgName)));

                    String paramname = "";
                    if(encounter.getDoctor() != null && encounter.getDoctor().getName() != null){
                        paramname = encounter.getDoctor().getName().trim();
                    }
                    String dateTimeStr = encounter.getDateCreatedTimezone();
                    // Keeps the text before the first comma, which is the date part of the
                    // timezone string. A null string gives an empty date.
                    String date = dateTimeStr != null ? dateTimeStr.split(",")[0] : "";
                    // With no doctor name, the text starts with " @ ".
                    vhRowOne.getTextViewCreatedBy().setText(paramname + " @ " + date);


                    if ("1".equals(encounter.getType()) || true) {
                        // A row with an invoice shows its status. Without one, the text and icon
                        // are cleared so a recycled row keeps no earlier status.
                        if (encounter.getBillInvoice() != null) {
                            Invoice invoice = encounter.getBillInvoice();
                            // A null payment status becomes -1, which gives empty text and icon 0.
                            int invoiceStatus = invoice.getPaymentStatus() == null ? -1 : invoice.getPaymentStatus();
                            int paymentStatus = getPaymentStatus(invoiceStatus);
                            String payText = paymentStatus != 0 ? fragment.getString(paymentStatus) : "";
                            int iconResource = 0;
                            // Statuses 1, 3 and 5 (unpaid, failed, cancelled) share the unpaid
                            // icon, 2 and 6 (paid, pay at clinic) share the paid icon, and 4
                            // (refunded) uses the refund icon.
                            switch (invoiceStatus) {
                                case 1:
                                case 5:
                                case 3:
                                {
                                    iconResource = R.drawable.vp_payment_unpaid_icon;
                                    break;
                                }
                                case 6:
                                case 2:
                                {
                                    iconResource = R.drawable.vp_payment_paid_icon;
                                    break;
                                }
                                case 4:
                                {
                                    iconResource = R.drawable.vp_payment_refund_icon;
                                    break;
                                }
                                default: {
                                    //Do nothing
                                }
                            }
                            vhRowOne.getTxtPaymentStatus().setText(payText);
                            vhRowOne.getIcnStatus().setImageResource(iconResource);
                        } else {
                            vhRowOne.getTxtPaymentStatus().setText("");
                            vhRowOne.getIcnStatus().setImageResource(0);
                        }
                    }

                    // The filter is cleared in the non-draft branch so a recycled draft row does
                    // not keep its tint.
                    if ("draft".equalsIgnoreCase(encounter.getPublishStatus())) {
                        vhRowOne.getImageViewReport().setColorFilter(AppUtils.getColor2(fragment.getContext(), R.color.consultation_log_draft));
                        vhRowOne.getLytIsDraft().setVisibility(View.VISIBLE);
                    } else {
                        vhRowOne.getImageViewReport().setColorFilter(0);
                        vhRowOne.getLytIsDraft().setVisibility(View.GONE);
                    }

                    // The click reads the model at the position captured when the row was bound.
                    vhRowOne.getReportBase().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (fragment instanceof ConsultationFragmentLog) {
                                boolean hasAccessPrivilege = AppUtils.hasPermission("emp.services.consultation_note.view");
                                boolean hasClinicalPatientManagementPrivilege = AppUtils.hasPermission("emp.patient_management.details_access");
                                // If either permission is missing, the tap does nothing.
                                if (!hasAccessPrivilege || !hasClinicalPatientManagementPrivilege) {
                                    return;
                                }
                                ((ConsultationFragmentLog) fragment).openLogConsultationDetailView(reportsListModels.get(position));
                            }
                        }
                    });
                    break;
                }catch (Exception ex) {
                    ex.printStackTrace();
                    break;
                }
            }

            default:{

            }
        }

        // Binding the last row, for example position 9 of 10, calls getNextPage. This happens on
        // every bind of that row, so rebinding it asks again.
        if (getItemCount() != 0 && position == (getItemCount() - 1)) {

            if (fragment != null && fragment instanceof ConsultationFragmentLog) {
                ((ConsultationFragmentLog) fragment).getNextPage();
            }
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0: {
                return new LogYearTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_consultation_fragment_row_zero, null));
            }
            case 1: {
                return new ConsultationFragmentAdapterViewHolderRowOne(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_consultation_fragment_row_one, null));
            }
            default: {

            }
        }

        // Any view type other than 0 and 1 gets a plain holder, which onBindViewHolder leaves
        // untouched apart from the paging check.
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_empty_view, null));
    }

    @Override
    public int getItemViewType(int position) {
        return reportsListModels.get(position).getViewType();
    }

    /**
     * Redraws every row after the caller changes the shared list.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
