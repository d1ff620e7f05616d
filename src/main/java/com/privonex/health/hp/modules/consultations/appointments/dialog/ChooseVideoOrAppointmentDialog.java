/*
 * Shows a title-less, cancelable dialog with two ripple buttons and a cancel text, and forwards
 * each tap to the listener given to the constructor. onCreate inflates the layout, then init looks
 * up the three views and setAction attaches their handlers, so init must run first. Each handler
 * calls exactly one listener method and then dismisses the dialog.
 */
package com.privonex.health.hp.modules.consultations.appointments.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;

public class ChooseVideoOrAppointmentDialog extends Dialog {

    public Activity activity;
    public RipplesButton rippleAppo;
    public RipplesButton rippleVideo;
    public DialogOkCancelTextView buttonCancel;
    public OnButtonClickListener onButtonClickListener;

    public ChooseVideoOrAppointmentDialog(Activity context, OnButtonClickListener onButtonClickListener) {
        super(context);
        this.onButtonClickListener = onButtonClickListener;
        this.activity = context;
    }

    /**
     * Callback contract: one method per button, each called just before the dialog dismisses
     * itself.
     */
    public interface OnButtonClickListener
    {
        public void selectVideo();
        public void selectAppointment();
        public void negativeClicked();
    }


    /**
     * Must run after setContentView, because findViewById searches the inflated layout; before
     * that the three fields would stay null.
     */
    private void init()
    {
        rippleVideo = findViewById(R.id.rippleVideo);
        rippleAppo = findViewById(R.id.rippleAppo);
        buttonCancel = findViewById(R.id.buttonCancel);
    }

    private void setAction()
    {
        rippleVideo.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.selectVideo();
                dismiss();
            }
        });
        rippleAppo.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.selectAppointment();
                dismiss();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.negativeClicked();
                dismiss();
            }
        });



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_video_or_appointment_dialog);
        // Back press or an outside touch closes the dialog without calling any listener method, so
        // negativeClicked fires only from the cancel text.
        setCancelable(true);
        init();
        setAction();


    }


}
