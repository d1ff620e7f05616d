/*
 * Row holder for the currency total list: looks up the currency and total labels once per inflated
 * row and hands them out through getters for binding.
 */
package com.privonex.health.hp.modules.payment.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.TextViewBase;

public class PaymentTotalAmountListViewHolder extends RecyclerView.ViewHolder {
	private TextViewBase lblCurrency;
	private TextViewBase lblTotal;

	//Constructor
	public PaymentTotalAmountListViewHolder(View itemView) {
		super(itemView);

		//Initialize
		lblCurrency = itemView.findViewById(R.id.lblCurrency);
		lblTotal = itemView.findViewById(R.id.lblTotal);
	}

	public TextViewBase getLblCurrency() {
		return lblCurrency;
	}

	public TextViewBase getLblTotal() {
		return lblTotal;
	}
}
