/*
 * Holds references to the eight views of one consultation list row: the report container, title,
 * report image, subtitle, created-by text, payment status, status icon and draft layout. The
 * constructor finds each view once in the inflated row, so binding code reads fields instead of
 * searching the view tree again. The fields are public and also have getters and setters, so
 * callers can use either form.
 */
package com.privonex.health.hp.modules.home_fragments.patients.ui.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextViewTertiary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.RecyclerViewHolder;

public class ConsultationFragmentAdapterViewHolderRowOne extends RecyclerViewHolder {
    public ImageView icnStatus;
    public ImageView imageViewReport;
    public RelativeLayout lytIsDraft;
    public RelativeLayout reportBase;
    public SmallTextView textViewCreatedBy;
    public SmallTextView textViewSubTitle;
    public MediumTextViewTertiary textViewTitle;
    public TextViewBase txtPaymentStatus;

    /**
     * Every view id must exist in the row layout and have the cast type. A missing id leaves its
     * field null, and a view of another class throws ClassCastException here.
     */
    public ConsultationFragmentAdapterViewHolderRowOne(View view) {
        super(view);
        this.setReportBase((RelativeLayout) view.findViewById(R.id.reportBase));
        this.setTextViewTitle((MediumTextViewTertiary) view.findViewById(R.id.textViewReportTitle));
        this.setImageViewReport((ImageView) view.findViewById(R.id.imageViewReport));
        this.setTextViewSubTitle((SmallTextView) view.findViewById(R.id.textViewSubTitle));
        this.setTextViewCreatedBy((SmallTextView) view.findViewById(R.id.textViewCreatedBy));
        this.setTxtPaymentStatus((TextViewBase) view.findViewById(R.id.txtPaymentStatus));
        this.setIcnStatus((ImageView) view.findViewById(R.id.icnStatus));
        // Assigned directly rather than through setLytIsDraft, which has the same effect because
        // that setter only stores the value.
        this.lytIsDraft = (RelativeLayout) view.findViewById(R.id.lytIsDraft);
    }

    public ImageView getIcnStatus() {
        return this.icnStatus;
    }

    public ImageView getImageViewReport() {
        return this.imageViewReport;
    }

    public RelativeLayout getLytIsDraft() {
        return this.lytIsDraft;
    }

    public RelativeLayout getReportBase() {
        return this.reportBase;
    }

    public SmallTextView getTextViewCreatedBy() {
        return this.textViewCreatedBy;
    }

    public SmallTextView getTextViewSubTitle() {
        return this.textViewSubTitle;
    }

    public MediumTextViewTertiary getTextViewTitle() {
        return this.textViewTitle;
    }

    public TextViewBase getTxtPaymentStatus() {
        return this.txtPaymentStatus;
    }

    public void setIcnStatus(ImageView imageView) {
        this.icnStatus = imageView;
    }

    public void setImageViewReport(ImageView imageView) {
        this.imageViewReport = imageView;
    }

    public void setLytIsDraft(RelativeLayout relativeLayout) {
        this.lytIsDraft = relativeLayout;
    }

    public void setReportBase(RelativeLayout relativeLayout) {
        this.reportBase = relativeLayout;
    }

    public void setTextViewCreatedBy(SmallTextView smallTextView) {
        this.textViewCreatedBy = smallTextView;
    }

    public void setTextViewSubTitle(SmallTextView smallTextView) {
        this.textViewSubTitle = smallTextView;
    }

    public void setTextViewTitle(MediumTextViewTertiary mediumTextViewTertiary) {
        this.textViewTitle = mediumTextViewTertiary;
    }

    public void setTxtPaymentStatus(TextViewBase textViewBase) {
        this.txtPaymentStatus = textViewBase;
    }
}
