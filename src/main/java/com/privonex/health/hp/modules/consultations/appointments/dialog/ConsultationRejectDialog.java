/*
 * A title-less, cancelable dialog with one note field: OK passes the field's text to saveClicked
 * and dismisses, while Cancel, back or an outside touch just close it with no callback.
 */
package com.privonex.health.hp.modules.consultations.appointments.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;

public class ConsultationRejectDialog extends Dialog {

    public Activity activity;
    public OnSaveListener saveListener;
    public DialogOkCancelTextView buttonOk, buttonCancel;
    public EditText editTextNote;

    public ConsultationRejectDialog(Activity context, OnSaveListener saveListener) {
        super(context);
        this.saveListener = saveListener;
        this.activity = context;
    }

    public interface OnSaveListener
    {
        public void saveClicked(String note);
    }


    /**
     * Runs after setContentView so the lookups find views in the inflated layout.
     */
    private void init()
    {
        editTextNote =  findViewById(R.id.editTextNotes);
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
                // The note is passed as typed, so an empty field yields an empty string.
                saveListener.saveClicked(editTextNote.getText().toString());
                dismiss();
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_consultation_dialog_layout);
        setCancelable(true);
        // No text watcher is attached here, so the field has no hint toggling.
        init();
    }
}
