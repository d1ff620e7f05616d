/*
 * Keeps references to the views of a report row in a list: base layout, title, image, subtitle,
 * creator line, status icon, payment status text and draft marker. The constructor looks up each
 * view once by id from the inflated row. Callers then reach the views either through the public
 * fields or through the matching getters and setters.
 */
package com.privonex.health.hp.modules.log_consultations.adapter.wraper_class;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextViewTertiary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.RecyclerViewHolder;

public class LogReportViewHolder extends RecyclerViewHolder {

	/**
	 * Root layout of the row, looked up by R.id.reportBase.
	 */
	public RelativeLayout reportBase;

	/**
	 * Draft marker layout, looked up by R.id.lytIsDraft.
	 */
	public RelativeLayout lytIsDraft;

	/**
	 * Filled from R.id.textViewReportTitle, not from an id named after the field.
	 */
	public MediumTextViewTertiary	textViewTitle;

	public ImageView				imageViewReport;

	public SmallTextView			textViewSubTitle;
	public SmallTextView			textViewCreatedBy;

	/**
	 * The status icon and the payment status text are looked up separately, so either can be shown
	 * or hidden on its own.
	 */
	public ImageView				icnStatus;
	public TextViewBase				txtPaymentStatus;

	/**
	 * Each lookup is cast to a concrete view type. If the layout declares a different type under
	 * an id, construction fails with a ClassCastException, and an id missing from the layout
	 * leaves its field null.
	 */
	public LogReportViewHolder(View itemView) {
		super(itemView);
		setReportBase((RelativeLayout) itemView.findViewById(R.id.reportBase));
		setTextViewTitle((MediumTextViewTertiary) itemView.findViewById(R.id.textViewReportTitle));
		setImageViewReport((ImageView) itemView.findViewById(R.id.imageViewReport));
		setTextViewSubTitle((SmallTextView) itemView.findViewById(R.id.textViewSubTitle));
		setTextViewCreatedBy((SmallTextView) itemView.findViewById(R.id.textViewCreatedBy));
		setTxtPaymentStatus((TextViewBase) itemView.findViewById(R.id.txtPaymentStatus));
		setIcnStatus((ImageView) itemView.findViewById(R.id.icnStatus));
		// Assigned directly rather than through setLytIsDraft, with the same effect.
		this.lytIsDraft=(RelativeLayout) itemView.findViewById(R.id.lytIsDraft);
	}

	/**
	 * @return the reportBase
	 */
	public RelativeLayout getReportBase() {
		return reportBase;
	}

	/**
	 * @param reportBase
	 *            the reportBase to set
	 */
	public void setReportBase(RelativeLayout reportBase) {
		this.reportBase = reportBase;
	}

	/**
	 * @return the textViewTitle
	 */
	public MediumTextViewTertiary getTextViewTitle() {
		return textViewTitle;
	}

	/**
	 * @param textViewTitle
	 *            the textViewTitle to set
	 */
	public void setTextViewTitle(MediumTextViewTertiary textViewTitle) {
		this.textViewTitle = textViewTitle;
	}

	/**
	 * @return the imageViewReport
	 */
	public ImageView getImageViewReport() {
		return imageViewReport;
	}

	/**
	 * @param imageViewReport
	 *            the imageViewReport to set
	 */
	public void setImageViewReport(ImageView imageViewReport) {
		this.imageViewReport = imageViewReport;
	}

	/**
	 * @return the textViewSubTitle
	 */
	public SmallTextView getTextViewSubTitle() {
		return textViewSubTitle;
	}

	/**
	 * @param textViewSubTitle
	 *            the textViewSubTitle to set
	 */
	public void setTextViewSubTitle(SmallTextView textViewSubTitle) {
		this.textViewSubTitle = textViewSubTitle;
	}

	/**
	 * @return the textViewCreatedBy
	 */
	public SmallTextView getTextViewCreatedBy() {
		return textViewCreatedBy;
	}

	/**
	 * @param textViewCreatedBy
	 *            the textViewCreatedBy to set
	 */
	public void setTextViewCreatedBy(SmallTextView textViewCreatedBy) {
		this.textViewCreatedBy = textViewCreatedBy;
	}

	/**
	 * @return the icnStatus
	 */
	public ImageView getIcnStatus() {
		return icnStatus;
	}

	/**
	 * @return the txtPaymentStatus
	 */
	public TextViewBase getTxtPaymentStatus() {
		return txtPaymentStatus;
	}

	/**
	 * @param icnStatus
	 *            the icnStatus to set
	 */
	public void setIcnStatus(ImageView icnStatus) {
		this.icnStatus = icnStatus;
	}

	/**
	 * @param txtPaymentStatus
	 *            the txtPaymentStatus to set
	 */
	public void setTxtPaymentStatus(TextViewBase txtPaymentStatus) {
		this.txtPaymentStatus = txtPaymentStatus;
	}

	/**
	 * Has no javadoc like the other getters; returns the draft marker found in the constructor.
	 */
	public RelativeLayout getLytIsDraft() {
		return lytIsDraft;
	}

	/**
	 * Like every setter here, this replaces only the stored reference and leaves the row's view
	 * hierarchy untouched.
	 */
	public void setLytIsDraft(RelativeLayout lytIsDraft) {
		this.lytIsDraft = lytIsDraft;
	}
}
