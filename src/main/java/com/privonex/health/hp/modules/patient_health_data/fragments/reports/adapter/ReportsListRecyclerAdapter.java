/*
 * Shows a patient's medical reports as a RecyclerView list of year header rows and report rows.
 * getItemViewType reads each row's type from its ReportsListModel, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills it with either the header title or the
 * report's name, date and icon. Tapping a report row calls ReportsFragment.openDetailView with the
 * row's position, but only when the user holds the report-view permission. The list is kept by
 * reference, so a caller that changes it must call refresh() for the rows to update.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.reports.adapter;

import android.view.LayoutInflater;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.models.RecyclerViewHolder;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.adapter.wraper_class.ReportViewHolder;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.adapter.wraper_class.YearTitleViewHolder;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.ReportsListModel;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.ui.ReportsFragment;

import java.util.List;

public class ReportsListRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * The caller's list, stored without copying; when it is null getItemCount reports zero rows.
     */
    private List<ReportsListModel> reportsListModels;
    private BaseActivity baseActivity;
    /**
     * Used only in the click handler, and only when it is a ReportsFragment; with any other
     * Fragment, taps on a report row do nothing.
     */
    public Fragment fragment;

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 = year header row, 1 = report row, anything else = empty row
        switch (viewType) {
            case 0:
                // The layout is inflated with the parent passed in, so the row gets
                // its layout params from the RecyclerView.
                View allergiesView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_patients_medical_report_adapter_row_zero, parent, false);
                // Header rows only show a title, which is bound in case 0 of onBindViewHolder.
                return new YearTitleViewHolder(allergiesView);
            case 1:
                View allergiesListView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_patients_medical_report_adapter_row_one, parent, false);
                return new ReportViewHolder(allergiesListView);

            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_empty_view, parent, false);
                // No case in onBindViewHolder matches this type, so these rows keep their inflated
                // layout and are never bound.
                return new RecyclerViewHolder(view);
        }

    }

    public ReportsListRecyclerAdapter(BaseActivity baseActivity, Fragment fragment, List<ReportsListModel> reportsListModels) {
        this.reportsListModels = reportsListModels;
        this.baseActivity = baseActivity;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        if (reportsListModels != null) {
            return reportsListModels.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type stored on the model decides the layout: 0 gives a year header, 1 gives a report
        // row, and any other value gives the empty row.
        return reportsListModels.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        final ReportsListModel reportsListModel = reportsListModels.get(position);

        // The holder's type is the one getItemViewType returned when the holder was created, so
        // each cast below matches the holder class built in onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case 0:
                YearTitleViewHolder yearTitleViewHolder = (YearTitleViewHolder) holder;
                yearTitleViewHolder.getTextViewTitle().setText(reportsListModel.getTitle());
                break;
            case 1:
                ReportViewHolder reportViewHolder = (ReportViewHolder) holder;
                reportViewHolder.getTextViewTitle().setText(reportsListModel.getValue().getName());
                // The test date is stored on the model as a string and is rewritten between the
                // two patterns by AppUtils.formatDateString before it is shown.
                reportViewHolder.getTextViewSubTitle().setText(AppUtils.formatDateString(reportsListModel.getValue().getTestTakenDate(), "dd MMM yyyy", "dd/MM/yyyy"));

                // Icon: single attachment by file type, several attachments, DICOM images, or the default icon
                if (reportsListModel.getValue().getAttachments() != null && !reportsListModel.getValue().getAttachments().isEmpty()) {
                    // The list is known to be non-empty here, so this branch means exactly one
                    // attachment, and its icon comes from the extension of that attachment's
                    // fileId.
                    if (reportsListModel.getValue().getAttachments().size() <= 1) {
                        String extension = AppUtils.getFileExtension(reportsListModel.getValue().getAttachments().get(0).getFileId());
                        reportViewHolder.getImageViewReport().setImageResource(AppUtils.getFileIconResource(extension));
                    } else {
                        reportViewHolder.getImageViewReport().setImageResource(R.drawable.vp_multiple_file_attachment_icon_grey);
                    }
                } else if (reportsListModel.getValue().getDicomImageFiles() != null && !reportsListModel.getValue().getDicomImageFiles().isEmpty()) {
                    reportViewHolder.getImageViewReport().setImageResource(R.drawable.vp_dicom_file_icon_grey);
                } else
                    reportViewHolder.getImageViewReport().setImageResource(AppUtils.getFileIconResource(""));


                // Uses the same permission string as the click handler, so the view icon is hidden
                // exactly when tapping the row would do nothing.
                if (!AppUtils.hasPermission("emp.patient_management.patient_medical_report.view"))
                    reportViewHolder.getImageViewViewReport().setVisibility(View.GONE);

                reportViewHolder.getReportBase().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        // The permission is checked again when the row is tapped, not just at bind
                        // time.
                        if (AppUtils.hasPermission("emp.patient_management.patient_medical_report.view")) {
                            if (fragment instanceof ReportsFragment)
                                ((ReportsFragment) fragment).openDetailView(position);
                        }

                    }
                });
                break;

        }
    }

    /**
     * Rebinds every row; needed after the shared list is changed outside the adapter.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

}
