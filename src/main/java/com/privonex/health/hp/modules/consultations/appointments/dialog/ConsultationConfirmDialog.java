/*
 * Collects an optional note and hands it to the listener when OK is tapped. onCreate inflates the
 * layout, init finds the views and wires OK and Cancel, and setAction then attaches a text watcher
 * that shows a hint only while the note field is empty. OK passes the field text to saveClicked
 * and dismisses; Cancel only dismisses.
 */
package com.privonex.health.hp.modules.consultations.appointments.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;

public class ConsultationConfirmDialog extends Dialog {

    public Activity activity;
    public OnSaveListener saveListener;
    public DialogOkCancelTextView buttonOk, buttonCancel;
    public EditText editTextNote;
    public TextViewBase hintTextConsultationConfirm;
    public ConsultationConfirmDialog(Activity context, OnSaveListener saveListener) {
        super(context);
        this.saveListener = saveListener;
        this.activity = context;
    }

    /**
     * Receives the note text on OK; nothing is reported when the dialog is cancelled.
     */
    public interface OnSaveListener
    {
        public void saveClicked(String note);
    }


    private void init()
    {
        hintTextConsultationConfirm = findViewById(R.id.hintTextConsultationConfirm);
        editTextNote = findViewById(R.id.editTextNotes);
        buttonCancel = findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttonOk = findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is passed as an empty string, so the listener must handle "" as
                // "no note".
                saveListener.saveClicked(editTextNote.getText().toString());
                dismiss();
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_consultation_confirm_dialog_layout);
        setCancelable(true);
        init();
        // setAction uses editTextNote and the hint view found by init, so this order must hold.
        setAction();
    }

    /**
     * Calling this before onCreate would fail, since editTextNote is still null then.
     */
    public void setAction() {

        editTextNote.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Until the first edit the hint's visibility comes from the layout, because the
                // watcher only runs on a change.
                if (s.length() == 0)
                    hintTextConsultationConfirm.setVisibility(View.VISIBLE);
                else
                    hintTextConsultationConfirm.setVisibility(View.GONE);
            }

        });
    }


}
