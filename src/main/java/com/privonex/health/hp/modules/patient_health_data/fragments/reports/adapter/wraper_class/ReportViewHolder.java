/*
 * Holds the views of one report row so they are looked up once per holder and not on every bind.
 * The constructor finds the base layout, title, subtitle, report icon and view-report icon by id,
 * and ReportsListRecyclerAdapter reads them through the getters when it binds a row.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.reports.adapter.wraper_class;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.models.RecyclerViewHolder;

public class ReportViewHolder extends RecyclerViewHolder {
    public ImageView imageViewReport, imageViewViewReport;
    public MediumTextView textViewTitle;
    public SmallTextView textViewSubTitle;
    public RelativeLayout reportBase;

    public ReportViewHolder(View itemView) {
        super(itemView);
        // The casts expect the report row layout to declare these ids with these view types; a
        // wrong type throws ClassCastException when the holder is created.
        setReportBase((RelativeLayout) itemView.findViewById(R.id.reportBase));
        setTextViewTitle((MediumTextView) itemView.findViewById(R.id.textViewReportTitle));
        setImageViewReport((ImageView) itemView.findViewById(R.id.imageViewReport));
        setTextViewSubTitle((SmallTextView) itemView.findViewById(R.id.textViewSubTitle));
        // Stores the icon that the adapter hides when the user lacks the report-view permission.
        seImageViewViewReport((ImageView) itemView.findViewById(R.id.imageViewViewReport));
    }

    public ImageView getImageViewReport() {
        return imageViewReport;
    }

    public ImageView getImageViewViewReport() {
        return imageViewViewReport;
    }

    public RelativeLayout getReportBase() {
        return reportBase;
    }

    public SmallTextView getTextViewSubTitle() {
        return textViewSubTitle;
    }

    public MediumTextView getTextViewTitle() {
        return textViewTitle;
    }

    public void seImageViewViewReport(ImageView imageViewViewReport) {
        this.imageViewViewReport = imageViewViewReport;
    }

    public void setImageViewReport(ImageView imageViewReport) {
        this.imageViewReport = imageViewReport;
    }

    public void setReportBase(RelativeLayout reportBase) {
        this.reportBase = reportBase;
    }

    public void setTextViewSubTitle(SmallTextView textViewSubTitle) {
        this.textViewSubTitle = textViewSubTitle;
    }

    public void setTextViewTitle(MediumTextView textViewTitle) {
        this.textViewTitle = textViewTitle;
    }
}
