/*
 * Collects a note of at least two non-blank characters, hands it to OnSaveListener and closes;
 * cancel closes without calling the listener.
 */
package com.privonex.health.hp.modules.consultations.questions.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;

public class QuestionIgnoreDialog extends Dialog {

	public EditText editTextNote;
	public OnSaveListener saveListener;
	public DialogOkCancelTextView buttonCancel, buttonOk;
	public TextViewBase error;
	public Activity activity;

	public interface OnSaveListener {
		void saveClicked(String note);
	}

		public QuestionIgnoreDialog(Activity context, OnSaveListener saveListener) {
		super(context);
		this.saveListener = saveListener;
		activity = context;
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_question_ignore_dialog_layout);
		setCancelable(true);
		init();
	}

		private void init() {
				editTextNote = (EditText) findViewById(R.id.editTextNotes);
				error = (TextViewBase) findViewById(R.id.error);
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
								// The error is hidden first so that a corrected retry clears a
								// message left by an earlier attempt.
								error.setVisibility(View.INVISIBLE);

								// The length is checked after trimming, so " a " (one character)
								// is rejected and "ok" passes.
								if (editTextNote.getText().toString().trim().length() < 2) {
										error.setVisibility(View.VISIBLE);
										return;
									}

								// The note is passed as typed, including any surrounding spaces
								// that the length check ignored.
								saveListener.saveClicked(editTextNote.getText().toString());
								dismiss();
							}
					});
			}
	}
