/*
 * Shows a dialog that cannot be cancelled, with a free-text note field. OK passes the note's text
 * to an OnSaveListener and closes the dialog; Cancel closes it without calling the listener.
 */
package com.privonex.health.hp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;

public class RecommendDialog extends Dialog {

    DialogOkCancelTextView buttonCancel, buttonOk;

    EditText editTextNote;

    OnSaveListener saveListener;
    Activity activity;


    public RecommendDialog(Activity activity, OnSaveListener saveListener) {
        super(activity);
        this.saveListener = saveListener;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_consultation_dialog_layout);
        // The back key does not close it, so the user has to choose one of the two buttons.
        setCancelable(false);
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
                // The text is passed exactly as typed, with no trimming, so it may be an empty
                // string; saveListener must be non-null.
                saveListener.saveClicked(editTextNote.getText().toString());
                dismiss();
            }
        });

    }

    /**
     * Called only from the OK button, with the note's current text.
     */
    public interface OnSaveListener {
        void saveClicked(String note);
    }
}
