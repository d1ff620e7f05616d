/*
 * Collects an optional note and passes it to OnSaveListener when OK is pressed; cancel closes
 * without calling the listener. However the dialog closes, whether by OK, cancel or a back press
 * (it is cancelable), the dismiss listener hides the soft keyboard from the activity's window.
 */
package com.privonex.health.hp.modules.consultations.questions.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;

public class SendPaymentReminderDialog extends Dialog {

	public EditText editTextNote;
	public OnSaveListener saveListener;
	public DialogOkCancelTextView buttonCancel, buttonOk;
	public Activity activity;

	public interface OnSaveListener {
		void saveClicked(String noteFromDr);
	}

	public SendPaymentReminderDialog(Activity context, OnSaveListener saveListener) {
		super(context);
		this.saveListener = saveListener;
		activity = context;
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_send_payment_remider_layout);
		setCancelable(true);
		init();
	}

	private void init() {
		editTextNote = (EditText) findViewById(R.id.editTextNotes);
		buttonCancel = (DialogOkCancelTextView) findViewById(R.id.buttonCancel);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		buttonOk = (DialogOkCancelTextView) findViewById(R.id.buttonOk);
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is not validated, so an empty note reaches the listener as an empty
				// string.
				saveListener.saveClicked(editTextNote.getText().toString());
				dismiss();
			}
		});
		// Registered on the dialog itself, so it runs for every dismissal path, not just the two
		// buttons.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The keyboard service and the window token both come from the host activity,
				// since that window is the one the listener hides the keyboard from.
				InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard, if it is showing, from the activity's window.
				imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
			}
		});
	}

}
