/*
 * Bare RecyclerView view holder that only passes its item view to the superclass.
 */
package com.privonex.health.hp.models;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
	
	
	public RecyclerViewHolder(View iteView) {
		super(iteView);
	}
	
}
