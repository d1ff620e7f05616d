/*
 * Shows one RecyclerView row per currency, with the map key in one label and its total to two
 * decimals in the other. The map is read live on every count and bind, so its iteration order sets
 * the row order.
 */
package com.privonex.health.hp.modules.payment.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.modules.payment.adapter.viewholder.PaymentTotalAmountListViewHolder;

import java.util.Map;

//Currency adapter
public class PaymentTotalAmountListAdapter extends RecyclerView.Adapter<PaymentTotalAmountListViewHolder> {
	//Total amount
	private Map<String, Double> totalAmount;

	//Constructor
	public PaymentTotalAmountListAdapter(Map<String, Double> totalAmount) {
		this.totalAmount = totalAmount;
	}

	@SuppressLint("InflateParams")
	@Override
	public PaymentTotalAmountListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PaymentTotalAmountListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_adapter_patient_billing_total_amount, null));
	}

	@Override
	public void onBindViewHolder(final PaymentTotalAmountListViewHolder holder, final int position) {
		// Builds an array from the key set on every bind and picks the entry at position, so with
		// keys iterating "USD", "EUR", position 1 binds "EUR".
		String key = totalAmount.keySet().toArray(new String[0])[position];
		holder.getLblCurrency().setText(key);
		// Two decimals using AppUtils.locale's separator: 12.5 becomes "12.50".
		holder.getLblTotal().setText(String.format(AppUtils.locale, "%.02f", totalAmount.get(key)));
	}

	@Override
	public int getItemCount() {
		return totalAmount.size();
	}
}
