/*
 * Shows a confirmation dialog that the user cannot cancel, with its title, message, two button
 * labels and colors all taken from arrays the caller supplies. onCreate inflates the layout. init
 * then binds the views, attaches the button handlers and applies setText and then setColor. Each
 * button notifies the listener before it dismisses the dialog.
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

public class VerifyPhoneNumberDialog extends Dialog {

	Activity activity;
	OnBttonClickListener onBttonClickListener;
	/**
	 * Holds the title, message, cancel label and OK label at indices 0 to 3. At least four entries
	 * are required, or setText throws ArrayIndexOutOfBoundsException.
	 */
	String text[];
	/**
	 * Holds color ints at indices 0 to 3 for the title, message, OK button and cancel button. The
	 * two buttons come in the opposite order from text, where index 2 is cancel.
	 */
	int color[];

	//Views
	TextView viewTextTitle, viewTextSubjt;
	DialogOkCancelTextView buttonCancel, buttonOk;

	public VerifyPhoneNumberDialog(Activity activity,
                                   String text[],
                                   int color[],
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
		setContentView(R.layout.dialog_verify_phone_number_dialog);
		setCancelable(false);
		init();
	}

	/**
	 * Clears the cancel button's label. It works only after onCreate, because buttonCancel stays
	 * null until init runs.
	 */
	public void setCancelTExtColor(){
		buttonCancel.setText("");
	}

	private void init(){
		viewTextTitle 	= (TextView) findViewById(R.id.viewTextTitle);
		viewTextSubjt 	= findViewById(R.id.viewTextSubjt);

		buttonCancel	= findViewById(R.id.buttonCancel);
		buttonOk 		= findViewById(R.id.buttonOk);

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBttonClickListener.negativeClicked();
				VerifyPhoneNumberDialog.this.dismiss();
			}
		});
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBttonClickListener.positiveClicked();
				VerifyPhoneNumberDialog.this.dismiss();
			}
		});

		setText();
		setColor();
	}

	/**
	 * An empty entry hides its view with INVISIBLE, which keeps the view's space in the layout. A
	 * null entry throws NullPointerException on length().
	 */
	public void setText(){
		if (text[0].length() != 0){
			viewTextTitle.setText(text[0]);
		} else {
			viewTextTitle.setVisibility(View.INVISIBLE);
		}

		if (text[1].length() != 0){
			viewTextSubjt.setText(text[1]);
		} else {
			viewTextSubjt.setVisibility(View.INVISIBLE);
		}

		if (text[2].length() != 0){
			buttonCancel.setText(text[2]);
		} else {
			buttonCancel.setVisibility(View.INVISIBLE);
		}

		if (text[3].length() != 0){
			buttonOk.setText(text[3]);
		} else {
			buttonOk.setVisibility(View.INVISIBLE);
		}
	}

	public void setColor(){
		// Zero means keep the layout's color, so a fully transparent color cannot be requested
		// through this array.
		if(color[0] != 0){
			viewTextTitle.setTextColor(color[0]);
		}

		if(color[1] != 0){
			viewTextSubjt.setTextColor(color[1]);
		}

		if(color[2] != 0){
			buttonOk.setTextColor(color[2]);
		}

		if(color[3] != 0){
			buttonCancel.setTextColor(color[3]);
		}
	}

	public interface OnBttonClickListener{

		public void positiveClicked();

		public void negativeClicked();
    }

}
