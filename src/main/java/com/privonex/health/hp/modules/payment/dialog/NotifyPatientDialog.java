/*
 * Dialog that asks which channels, email or SMS, to notify a patient on. The caller passes label
 * texts and colors as parallel arrays; onCreate loads the layout, then init finds views, wires
 * clicks and applies text and color. Checking either box recolors the send button, and send
 * reports both checkbox states to the listener before closing.
 */
package com.privonex.health.hp.modules.payment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;

public class NotifyPatientDialog extends Dialog {

	//Listener
	private NotifyPatientDialogButtonListener listener;

	//Variables
	private TextViewBase txtTitle;
	private CompoundCheckBox cbxEmail;
	private CompoundCheckBox cbxSMS;
	private SmallTextView lblEmail;
	private SmallTextView lblSMS;
	private DialogOkCancelTextView btnSend;
	private DialogOkCancelTextView btnCancel;
	/**
	 * Read by index: 0 title, 1 email label, 2 SMS label, 3 cancel, 4 send; needs at least five
	 * non-null entries, and an empty string hides that view.
	 */
	private String[] text;
	/**
	 * Read by index: 0 title, 1 both labels, 2 cancel, 3 send when enabled; 0 leaves the layout's
	 * color.
	 */
	private int[] color;

	public NotifyPatientDialog(Context context, String[] text, int[] color, NotifyPatientDialogButtonListener listener) {
		super(context);
		this.listener = listener;
		this.text = text;
		this.color = color;
	}

	//Enable disable action button
	private void enableDisableActionButton() {
		// With a box checked and color[3] equal to 0, send keeps its last color, which may still
		// be the disabled grey.
		if (cbxEmail.isChecked() || cbxSMS.isChecked()) {
			if (color[3] != 0)
				btnSend.setTextColor(color[3]);
		} else
			btnSend.setTextColor(AppUtils.getColor2(getContext(), R.color.checkbox_desable_color));
	}

	//Initialize everything
	private void init() {
		//Initialize
		txtTitle = findViewById(R.id.txtTitle);
		cbxEmail = findViewById(R.id.cbxEmail);
		cbxSMS = findViewById(R.id.cbxSMS);
		lblEmail = findViewById(R.id.lblEmail);
		lblSMS = findViewById(R.id.lblSMS);
		btnSend = findViewById(R.id.btnSend);
		btnCancel = findViewById(R.id.btnCancel);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Hide dialog
				dismiss();
			}
		});

		cbxEmail.setOnClickListener(new CompoundCheckBox.CheckBoxClickListener() {
			@Override
			public void onClick(View view) {
				enableDisableActionButton();
			}
		});

		cbxSMS.setOnClickListener(new CompoundCheckBox.CheckBoxClickListener() {
			@Override
			public void onClick(View view) {
				enableDisableActionButton();
			}
		});

		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The greyed-out send button stays clickable, so this check stops a click with
				// nothing selected.
				if (cbxEmail.isChecked() || cbxSMS.isChecked()) {
					//Notify patient
					listener.notifyClicked(cbxEmail.isChecked(), cbxSMS.isChecked());
					//Hide dialog
					dismiss();
				}
			}
		});

		//Set text
		setText();

		//Set color
		setColor();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Hide title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//Set layout
		setContentView(R.layout.vp_dialog_payment_notify_patient);
		setCancelable(true);

		//Initialize everything
		init();
	}

	//Set color
	public void setColor() {
		if (color[0] != 0)
			txtTitle.setTextColor(color[0]);
		if (color[1] != 0) {
			lblEmail.setTextColor(color[1]);
			lblSMS.setTextColor(color[1]);
		}
		if (color[2] != 0)
			btnCancel.setTextColor(color[2]);
		// Sets the starting send color from the current checkbox state.
		enableDisableActionButton();
	}

	//Set text
	public void setText() {
		if (text[0].length() != 0)
			txtTitle.setText(text[0]);
		else
			txtTitle.setVisibility(View.INVISIBLE);

		if (text[1].length() != 0)
			lblEmail.setText(text[1]);
		else {
			lblEmail.setVisibility(View.INVISIBLE);
			// Hides the box along with its label so a channel cannot be picked without its text.
			cbxEmail.setVisibility(View.INVISIBLE);
		}

		if (text[2].length() != 0)
			lblSMS.setText(text[2]);
		else {
			lblSMS.setVisibility(View.INVISIBLE);
			cbxSMS.setVisibility(View.INVISIBLE);
		}

		if (text[3].length() != 0)
			btnCancel.setText(text[3]);
		else
			btnCancel.setVisibility(View.INVISIBLE);

		if (text[4].length() != 0)
			btnSend.setText(text[4]);
		else
			btnSend.setVisibility(View.INVISIBLE);
	}

	//Public interface
	public interface NotifyPatientDialogButtonListener {
		/**
		 * Both flags are sent, so a caller can tell email-only, SMS-only and both apart.
		 */
		void notifyClicked(boolean emailSelected, boolean smsSelected);
	}
}
