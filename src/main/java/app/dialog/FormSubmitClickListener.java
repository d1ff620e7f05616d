/*
 * Validates the InviteDoctorDialog form only while the dialog's cancellable flag is true, checking
 * email, doctor name and phone in that order. The first failing check shows an error on its own
 * field and stops. When every check passes, the flag is cleared, so later clicks skip validation
 * entirely.
 */
package app.dialog;

import android.view.View;

import com.privonex.health.hp.R;

import app.util.AppUtils;

public final class FormSubmitClickListener implements View.OnClickListener {
    public final InviteDoctorDialog dialog;

    public FormSubmitClickListener(final InviteDoctorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        // With cancellable already false, a click does nothing at all.
        if (dialog.cancellable) {
            if (AppUtils.isEditTextEmpty(dialog.emailField)) {
                dialog.emailField.showError(dialog.activity.getResources().getString(R.string.error_text_email_error_empty));
            } else if (!AppUtils.isValidEmail(dialog.emailField.getText().toString())) {
                dialog.emailField.showError(dialog.activity.getResources().getString(R.string.error_text_email_error));
            } else if (AppUtils.isEditTextEmpty(dialog.doctorNameField)) {
                dialog.doctorNameField.showError(dialog.activity.getResources().getString(R.string.error_text_name_field_empty));
            } else if (AppUtils.isEditTextEmpty(dialog.phoneField)) {
                dialog.phoneField.showError(dialog.activity.getResources().getString(R.string.error_text_mandatory_field));
            } else if (!AppUtils.isValidPhoneNumber(dialog.phoneField.getText().toString())) {
                dialog.phoneField.showError(dialog.activity.getResources().getString(R.string.error_phone_number_));
            } else {
                // Clearing the flag is the only effect of a successful validation.
                dialog.cancellable = false;
            }
        }
    }
}
