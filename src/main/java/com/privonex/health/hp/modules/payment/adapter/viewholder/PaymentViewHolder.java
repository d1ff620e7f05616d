/*
 * Holds the views of one payment row so binding code can reach them without repeated lookups. The
 * constructor finds every child view by id once, right after the row is inflated, and stores each
 * through a private setter; only the public getters are open to callers. The fields are filled
 * only in the constructor, so each holder keeps the same view references for as long as
 * RecyclerView reuses it.
 */
package com.privonex.health.hp.modules.payment.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.MediumTextViewTertiary;
import com.privonex.health.hp.customview.textview.TextViewBase;

public class PaymentViewHolder extends RecyclerView.ViewHolder {
	//Variable
	private RelativeLayout lytPaymentBase;
	/**
	 * Two separate images: imgIcon and icnStatus are looked up by different ids and can be set
	 * independently.
	 */
	private ImageView imgIcon;
	private ImageView icnStatus;
	private MediumTextViewTertiary txtInvoice;
	private TextViewBase txtPaymentType;
	private TextViewBase txtDetails;
	private MediumTextViewSecondary txtAmount;
	private MediumTextViewSecondary txtBillDate;
	private MediumTextViewSecondary txtStatus;

	//Constructor
	public PaymentViewHolder(View itemView) {
		super(itemView);

		// Each lookup runs once per holder, not per bind; a missing id leaves the field null, and
		// its getter then returns null to the caller.
		setLytPaymentBase(itemView.findViewById(R.id.lytPaymentBase));
		setImgIcon(itemView.findViewById(R.id.imgIcon));
		setIcnStatus(itemView.findViewById(R.id.icnStatus));
		setTxtInvoice(itemView.findViewById(R.id.txtInvoice));
		setTxtPaymentType(itemView.findViewById(R.id.txtPaymentType));
		setTxtDetails(itemView.findViewById(R.id.txtDetails));
		setTxtAmount(itemView.findViewById(R.id.txtAmount));
		setTxtBillDate(itemView.findViewById(R.id.txtBillDate));
		setTxtStatus(itemView.findViewById(R.id.txtStatus));
	}

	//Setter

	private void setIcnStatus(ImageView icnStatus) {
		this.icnStatus = icnStatus;
	}

	private void setImgIcon(ImageView imgIcon) {
		this.imgIcon = imgIcon;
	}

	private void setLytPaymentBase(RelativeLayout lytPaymentBase) {
		this.lytPaymentBase = lytPaymentBase;
	}

	private void setTxtAmount(MediumTextViewSecondary txtAmount) {
		this.txtAmount = txtAmount;
	}

	private void setTxtBillDate(MediumTextViewSecondary txtBillDate) {
		this.txtBillDate = txtBillDate;
	}

	private void setTxtDetails(TextViewBase txtDetails) {
		this.txtDetails = txtDetails;
	}

	private void setTxtInvoice(MediumTextViewTertiary txtInvoice) {
		this.txtInvoice = txtInvoice;
	}

	private void setTxtPaymentType(TextViewBase txtPaymentType) {
		this.txtPaymentType = txtPaymentType;
	}

	private void setTxtStatus(MediumTextViewSecondary txtStatus) {
		this.txtStatus = txtStatus;
	}

	//Getter
	public ImageView getIcnStatus() {
		return icnStatus;
	}

	public ImageView getImgIcon() {
		return imgIcon;
	}

	public RelativeLayout getLytPaymentBase() {
		return lytPaymentBase;
	}

	public MediumTextViewSecondary getTxtAmount() {
		return txtAmount;
	}

	public MediumTextViewSecondary getTxtBillDate() {
		return txtBillDate;
	}

	public TextViewBase getTxtDetails() {
		return txtDetails;
	}

	public MediumTextViewTertiary getTxtInvoice() {
		return txtInvoice;
	}

	public TextViewBase getTxtPaymentType() {
		return txtPaymentType;
	}

	public MediumTextViewSecondary getTxtStatus() {
		return txtStatus;
	}
}
