/*
 * Title-less, cancelable dialog for inviting a doctor, with a country calling-code dropdown,
 * phone, email and doctor-name fields, and cancel and OK buttons. onCreate inflates the layout,
 * fills the dropdown from AppUtils's country list with a preset calling code, and passes this
 * dialog to CancelInviteClickListener and FormSubmitClickListener.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.FloatingEditText;
import com.privonex.health.hp.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;

public final class InviteDoctorDialog extends Dialog {

	public InviteListener listener;
	public DialogOkCancelTextView cancelButton, okButton;
	public boolean cancellable = true;
	public FloatingEditText phoneField, emailField, doctorNameField;
	/**
	 * The BaseActivity the dialog was built with; it supplies the country list, the calling code
	 * and the host for the selection dialog.
	 */
	public BaseActivity activity;

	public InviteDoctorDialog(BaseActivity context, InviteListener inviteListener) {
		super(context);
		listener = inviteListener;
		activity = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_invte_my_doctor_ui);
		setCancelable(true);

		DropDownView mobileCodeField = (DropDownView) findViewById(R.id.editTextMobileCode);
		ArrayList<DropDownModel> country = AppUtils.getCountryCodeList(activity);
		// Shown as the initial dropdown text; later picks reach DropDownItemSelectedListener.
		String countryCode = AppUtils.getPhoneCallingCodeOrFetch(activity);
		mobileCodeField.setText(countryCode);
		mobileCodeField.setupSelectionDialog(activity, country, new DropDownItemSelectedListener(mobileCodeField));
		// These fields are set only here, so they stay null until onCreate runs, which Dialog does
		// on the first show or create.
		phoneField = (FloatingEditText) findViewById(R.id.viewTextPhoneNum);
		emailField = (FloatingEditText) findViewById(R.id.viewTextEmailId);
		doctorNameField = (FloatingEditText) findViewById(R.id.viewTextDrName);
		cancelButton = (DialogOkCancelTextView) findViewById(R.id.buttonCancel);
		okButton = (DialogOkCancelTextView) findViewById(R.id.buttonOk);
		cancelButton.setOnClickListener(new CancelInviteClickListener(this));
		okButton.setOnClickListener(new FormSubmitClickListener(this));
	}

	public interface InviteListener {
	}
}
