/*
 * Collects a doctor's email, name and phone number (with a dialing code) in a form and reports the
 * user's button choice to a caller-supplied listener. onCreate inflates the layout and calls init,
 * which looks up the views, fills the dialing-code drop-down and attaches both button handlers.
 * The OK handler runs validateText, which checks the fields in a fixed order and stops at the
 * first failure. Only a full pass calls positiveClicked and closes the dialog, and the listener
 * receives the click alone, not the entered values. Callers open the dialog through
 * showInviteDrDialog, which records an analytics entry before showing it.
 */
package com.privonex.health.hp.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.privonex.health.hp.R;
import com.privonex.health.hp.appconstant.JSONConstant;
import app.base.BaseActivity;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hp.managers.utils.Utils;
import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;

public class InviteMyDoctorDialog extends Dialog implements JSONConstant {

    DialogOkCancelTextView buttonCancel, buttonOk;

    FloatingEditText viewTextDrName, viewTextEmailId, viewTextPhoneNum;
    DropDownView editTextMobileCode;

    /**
     * Both button handlers call this listener without a null check, so the constructor must
     * receive a non-null one.
     */
    OnBttonClickListener onBttonClickListener;
    BaseActivity activity;
    /**
     * Starts true and is cleared after a passing validation, so OK taps on the same instance do
     * nothing once a submit has gone through.
     */
    boolean canSubmit = true;


    public interface OnBttonClickListener {
        void positiveClicked();

        void negativeClicked();
    }

    /**
     * Stores the activity for resource lookups and its analytics hook; the views are not looked up
     * until onCreate runs.
     */
    public InviteMyDoctorDialog(BaseActivity activity, OnBttonClickListener onBttonClickListener) {
        super(activity);
        this.onBttonClickListener = onBttonClickListener;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invte_my_doctor_ui);
        setCancelable(true);
        init();
    }


    private void init() {
        editTextMobileCode = (DropDownView) findViewById(R.id.editTextMobileCode);
        // The drop-down is filled before the other fields are looked up; setCountryCodeValues
        // touches only the view it is given.
        setCountryCodeValues(editTextMobileCode);
        viewTextPhoneNum = (FloatingEditText) findViewById(R.id.viewTextPhoneNum);
        viewTextEmailId = (FloatingEditText) findViewById(R.id.viewTextEmailId);
        viewTextDrName = (FloatingEditText) findViewById(R.id.viewTextDrName);

        buttonCancel = (DialogOkCancelTextView) findViewById(R.id.buttonCancel);
        buttonOk = (DialogOkCancelTextView) findViewById(R.id.buttonOk);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel tap is logged through the activity's analytics hook before the
                // listener is told and the dialog closes.
                String[][] MixpanelDetails = {{"type", activity.getResources().getString(R.string.Clicked_Cancel_from_Invite_Doctor)}};
                activity.setMixPanelEntry(MixpanelDetails);
                onBttonClickListener.negativeClicked();
                dismiss();
            }
        });


        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A successful pass clears canSubmit, notifies the listener and closes the
                // dialog.
                if (canSubmit)
                    validateText();
            }
        });

    }

    /**
     * Creates one DropDownModel per CountryCodes entry, using the full entry as both object and
     * display text, and sets the field's starting text from Utils.getCountryPhoneCode. Choosing an
     * item replaces the text with just the part before the first space.
     */
    void setCountryCodeValues(final DropDownView phoneCode) {

        ArrayList<DropDownModel> dropDownModelArrayList = new ArrayList<>();

        String[] arr = activity.getResources().getStringArray(R.array.CountryCodes);
        for (String country :
                arr) {


            DropDownModel categoryModel = new DropDownModel();
            categoryModel.setObject(country);
            categoryModel.setText(country);
            dropDownModelArrayList.add(categoryModel);
        }
        phoneCode.setText(Utils.getCountryPhoneCode(activity));

        phoneCode.setupSelectionDialog(activity, dropDownModelArrayList, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                // For an entry of the form "code name", only "code" is kept; an entry with no
                // space is kept whole, because split then returns the full string as element 0.
                phoneCode.setText(((String) model.getObject()).split(" ")[0]);
            }
        });
    }

    /**
     * Checks run in this order: email empty, email format, name empty, phone empty, phone format.
     * Each failure marks only that field with its message and returns, so a single tap shows at
     * most one error. The dialing-code drop-down is not checked.
     */
    private void validateText() {

        if (Utils.textIsEmpty(viewTextEmailId)) {
            viewTextEmailId.setValidateResult(false, activity.getResources().getString(R.string.error_text_email_error_empty));
            return;
        } else if (!Utils.isValidMail(viewTextEmailId.getText().toString())) {
            viewTextEmailId.setValidateResult(false, activity.getResources().getString(R.string.error_text_email_error));
            return;
        } else if (Utils.textIsEmpty(viewTextDrName)) {
            viewTextDrName.setValidateResult(false, activity.getResources().getString(R.string.error_text_name_field_empty));
            return;
        }  else if (Utils.textIsEmpty(viewTextPhoneNum)) {
            viewTextPhoneNum.setValidateResult(false, activity.getResources().getString(R.string.error_text_mandatory_field));
            return;
        } else if (!Utils.validatePhoneNumber(viewTextPhoneNum.getText().toString())) {
            viewTextPhoneNum.setValidateResult(false, activity.getResources().getString(R.string.error_phone_number_));
            return;
        }
        // Cleared before the listener runs, so a repeat OK tap cannot submit a second time.
        canSubmit = false;
        onBttonClickListener.positiveClicked();
        dismiss();
    }

    /**
     * Logs the open event, then gives the window a transparent background so the layout's own
     * shape shows instead of the default dialog frame. The first call to show triggers onCreate.
     */
    public void showInviteDrDialog() {

        String[][] MixpanelDetails = {{"type", activity.getResources().getString(R.string.Clicked_Invite_Doctor_from_My_Doctors_Tab)}};
        activity.setMixPanelEntry(MixpanelDetails);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        show();
    }
}
