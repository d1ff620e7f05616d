/*
 * Binds each ReportRecords entry of the invoices list to a payment row, with small lookup helpers
 * choosing the text and icons for service type and payment status. The adapter keeps the list
 * reference it was given, so it sees whatever the screen adds to that list and reports the size
 * directly. Taps and end-of-list paging reach the activity only when it is a
 * PaymentMainListActivity; under any other BaseActivity the rows bind but do nothing.
 */
package com.privonex.health.hp.modules.payment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.payment.adapter.viewholder.PaymentViewHolder;
import com.privonex.health.hp.modules.payment.model.ReportRecords;
import com.privonex.health.hp.modules.payment.ui.PaymentMainListActivity;

import java.util.List;

/**
 * Rows of the patient's payment list: invoice number, service type, patient, bill date, amount and
 * payment status. A tap opens the payment's details; binding the last row asks the screen for the
 * next page.
 */
public class PaymentMainListAdapter extends RecyclerView.Adapter<PaymentViewHolder> {
    private final BaseActivity activity;
    private final List<ReportRecords> invoices;

    public PaymentMainListAdapter(BaseActivity activity, List<ReportRecords> invoices) {
        this.activity = activity;
        this.invoices = invoices;
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaymentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_payment_main_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final PaymentViewHolder holder, int position) {
        ReportRecords records = invoices.get(position);

        // The invoice number, or the id when there is none, as on the detail screen.
        if (AppUtils.isValidString(records.getInvoiceNumber())) {
            holder.getTxtInvoice().setText(records.getInvoiceNumber().trim());
        } else {
            // A null id shows an empty invoice label.
            holder.getTxtInvoice().setText(records.getId() == null ? "" : records.getId().trim());
        }
        // A valid display name from the server wins; otherwise the type code is mapped, and an
        // unknown or null code leaves the label empty.
        holder.getTxtPaymentType().setText(AppUtils.isValidString(records.getServiceTypeDisplayName())
                ? records.getServiceTypeDisplayName() : getInvoiceTypeTitle(records.getServiceType()));
        holder.getImgIcon().setImageResource(getInvoiceTypeIcon(records.getServiceType()));
        holder.getTxtDetails().setText(records.getPatientFullName() == null ? "" : records.getPatientFullName());

        // Both branches set visibility, so a recycled row never keeps the date state of the item
        // it showed before.
        if (records.getTransactionDateTime() != null) {
            holder.getTxtBillDate().setVisibility(View.VISIBLE);
            holder.getTxtBillDate().setText(AppUtils.formatDateString(records.getTransactionDateTime(), "dd MMM yyyy", "dd-MMM-yyyy hh:mm a"));
        } else {
            holder.getTxtBillDate().setVisibility(View.GONE);
        }

        // Codes longer than one character get a space, so "USD" gives "USD 12.00" and "$" gives "$12.00".
        String currency = records.getCurrencyCode() == null ? "" : records.getCurrencyCode().trim();
        if (currency.length() > 1) {
            currency = currency + " ";
        }
        holder.getTxtAmount().setText(records.getTotalAmount() == null ? ""
                : currency + String.format(AppUtils.locale, "%.02f", records.getTotalAmount()));

        // A null status is passed as -1, so it takes the default branch and shows no status.
        setPaymentStatus(holder, records.getPaymentStatus() == null ? -1 : records.getPaymentStatus());

        // The position is captured when the row binds, and a tap reports that index.
        final int rowPosition = position;
        holder.getLytPaymentBase().setOnClickListener(v -> {
            if (activity instanceof PaymentMainListActivity) {
                ((PaymentMainListActivity) activity).onSelectingPayment(rowPosition);
            }
        });

        // Binding the last row asks for the next page every time it binds, including a rebind or a
        // scroll back to it.
        if (position == invoices.size() - 1 && activity instanceof PaymentMainListActivity) {
            ((PaymentMainListActivity) activity).callBillingListNextIndex();
        }
    }

    /**
     * 1 unpaid, 2 paid, 3 failed, 4 refunded, 5 cancelled, 6 pay at clinic; any other value shows
     * no status.
     */
    private void setPaymentStatus(PaymentViewHolder holder, int status) {
        // The unpaid icon is the default and is shared by unpaid, failed and cancelled; paid and
        // pay at clinic share the paid icon.
        int icon = R.drawable.vp_payment_unpaid_icon;
        int text;
        switch (status) {
            case 1:
                text = R.string.payment_payment_status_unpaid;
                break;
            case 2:
                icon = R.drawable.vp_payment_paid_icon;
                text = R.string.payment_payment_status_paid;
                break;
            case 3:
                text = R.string.payment_payment_status_failed;
                break;
            case 4:
                icon = R.drawable.vp_payment_refund_icon;
                text = R.string.payment_payment_status_refunded;
                break;
            case 5:
                text = R.string.payment_payment_status_cancelled;
                break;
            case 6:
                icon = R.drawable.vp_payment_paid_icon;
                text = R.string.payment_payment_status_pay_at_clinic;
                break;
            default:
                // Both views are cleared here because rows are recycled and would otherwise keep
                // the previous item's status.
                holder.getIcnStatus().setImageDrawable(null);
                holder.getTxtStatus().setText("");
                return;
        }
        holder.getIcnStatus().setImageResource(icon);
        holder.getTxtStatus().setText(text);
    }

    /**
     * Null, unknown codes and BILLING all fall back to the service bill icon.
     */
    private int getInvoiceTypeIcon(String serviceType) {
        if (serviceType == null) {
            return R.drawable.app_service_bill;
        }
        switch (serviceType) {
            case "RMSUBSCRIPTION":
                return R.drawable.vp_payment_remote_monitoring_icon;
            case "QUESTION":
                return R.drawable.vp_payment_question_icon;
            case "VIDEO":
                return R.drawable.vp_payment_video_consultation_icon;
            case "APPOINTMENT":
                return R.drawable.vp_payment_appointment_icon;
            default:
                return R.drawable.app_service_bill;
        }
    }

    /**
     * Covers the same codes as getInvoiceTypeIcon plus BILLING; a null or other code gives an
     * empty title.
     */
    private String getInvoiceTypeTitle(String serviceType) {
        if (serviceType == null) {
            return "";
        }
        switch (serviceType) {
            case "RMSUBSCRIPTION":
                return activity.getString(R.string.payment_invoice_type_remote_monitoring);
            case "QUESTION":
                return activity.getString(R.string.payment_invoice_type_patient_questions);
            case "VIDEO":
                return activity.getString(R.string.payment_invoice_type_video_consultations);
            case "APPOINTMENT":
                return activity.getString(R.string.payment_invoice_type_clinic_consultations);
            case "BILLING":
                return activity.getString(R.string.label_service_bill);
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        return invoices.size();
    }
}
