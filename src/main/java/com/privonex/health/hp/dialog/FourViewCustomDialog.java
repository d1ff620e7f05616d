/*
 * Shows a cancelable dialog with a title, a subject line and two buttons, all filled from a text
 * array and a colour array passed to the constructor, and forwards button taps to an optional
 * listener. onCreate inflates the layout, then init finds the views, wires the buttons and applies
 * setText and then setColor. The text array must hold at least four entries. The colour array may
 * be shorter, and missing or zero entries fall back to app colours.
 */
package com.privonex.health.hp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hp.managers.utils.Utils;

public class FourViewCustomDialog extends Dialog {

	Activity activity;
	DialogOkCancelTextView buttonOk, buttonCancel;
	TextView viewTextTitle,viewTextSubjt;
	OnBttonClickListener onBttonClickListener;
	/**
	 * Entry order is title, subject, Cancel label, OK label.
	 */
	CharSequence [] text;
	/**
	 * Entry order is title, subject, OK, Cancel; a value of 0 means the default colour is used.
	 */
	int [] color;

	public static interface OnBttonClickListener {
		public void positiveClicked();

		public void negativeClicked();
	}


	public FourViewCustomDialog(Activity activity,CharSequence [] text,
			int [] color,
			OnBttonClickListener onBttonClickListener) {
		super(activity);
		this.onBttonClickListener = onBttonClickListener;
		this.activity = activity;
		this.text = text;
		this.color = color;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_four_view_dialog_layout);
		setCancelable(true);
		init();
	}

	 /**
	  * Blanks the Cancel label. buttonCancel exists only after init, so call this after show().
	  */
	 public void setCancelTExtColor() {
		 buttonCancel.setText("");
	}



	private void init() {
		viewTextTitle = (TextView) findViewById(R.id.viewTextTitle);
		viewTextSubjt = (TextView) findViewById(R.id.viewTextSubjt);
		buttonCancel = (DialogOkCancelTextView) findViewById(R.id.buttonCancel);
		buttonOk = (DialogOkCancelTextView) findViewById(R.id.buttonOk);

		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The listener may be null; the dialog closes either way.
				if (onBttonClickListener != null)
					onBttonClickListener.negativeClicked();
				dismiss();
			}
		});
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onBttonClickListener != null)
					onBttonClickListener.positiveClicked();
				dismiss();
			}
		});

		setText();
		setColor();
	}
	
	public void setText() {
		// An empty string hides the view with INVISIBLE, so the view still keeps its space in the
		// layout.
		if(text[0].length()!=0)
		viewTextTitle.setText(text[0]);
		else
		viewTextTitle.setVisibility(View.INVISIBLE);	
		if(text[1].length()!=0)
		viewTextSubjt.setText(text[1]);	
		else
		viewTextSubjt.setVisibility(View.INVISIBLE);
		if(text[2].length()!=0)
		buttonCancel.setText(text[2]);
		else
		buttonCancel.setVisibility(View.INVISIBLE);
		if(text[3].length()!=0)
		buttonOk.setText(text[3]);
		else
		buttonOk.setVisibility(View.INVISIBLE);
	} 
	
	
	
	public void setColor() {
		
		// The length checks let a short array work. With only two colours, both buttons take
		// app_dialog_label_color.
		if(color.length>0&&color[0] !=0)
		viewTextTitle.setTextColor(color[0]);
		else
		viewTextTitle.setTextColor(Utils.getColor(this.activity, R.color.app_label_color));
		
		if(color.length>1&&color[1] !=0)
		viewTextSubjt.setTextColor(color[1]);
		else
		viewTextSubjt.setTextColor(Utils.getColor(this.activity, R.color.app_label_color_secondary));
		 // Colour index 2 goes to OK and index 3 to Cancel, the reverse of the order used for the
		 // text.
		 if(color.length>2&&color[2] !=0)
		buttonOk.setTextColor(color[2]);
		else
		buttonOk.setTextColor(Utils.getColor(this.activity, R.color.app_dialog_label_color));
		 if(color.length>3&&color[3] !=0)
		buttonCancel.setTextColor(color[3]);
		else
		buttonCancel.setTextColor(Utils.getColor(this.activity, R.color.app_dialog_label_color));	
	}


}
