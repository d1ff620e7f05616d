/*
 * Validates the registration form on submit and sends the create-account request once every check
 * passes. The checks run in a fixed order and stop at the first failure: practice name, first and
 * last name, email, password presence and length, mobile presence and format, and then the
 * emailChecked and nameChecked flags that other listeners maintain. Some failures set errId on
 * errorView at the end. Others show a message, scroll to the top and post a focus runnable, then
 * return. On success, parallel key and value arrays go through RegistrationManager, and
 * CreateAccountResponseHandler passes the result to CreateAccountListener.
 */
package app.registration.listeners;

import android.view.View;
import android.widget.ScrollView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.home.registration.ui.UserRegistrationActivity;

import api.ServiceRequest;
import app.config.ApiEndpoints;
import app.network.CreateAccountResponseHandler;
import app.network.RegistrationManager;
import app.util.AppUtils;

/**
 * Click handler for the button that completes the registration.<br>
 *
 * This class first looks for any missing/un-acceptable information in the registration data.<br>
 *
 * Once all such checks have been made, it sends the account creation request and passes the result to {@link CreateAccountListener}.
 */
public final class RegistrationSubmitClickListener implements View.OnClickListener
{
	public final UserRegistrationActivity activity;

	public RegistrationSubmitClickListener(UserRegistrationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		String[] keys, values;
		// The defaults, the mandatory-field message on the practice name field, are used unless a
		// later branch replaces them before the final setError calls.
		int errId = R.string.error_mandatory_field_missing;
		FloatingEditTextExt errorView = activity.vpNameInput;
		AppUtils.hideKeyboard(activity);

		// An empty name skips every other check and falls through to the final error with the
		// defaults.
		if (AppUtils.isEditTextEmpty(activity.vpNameInput.getEditText()))
		{
			errorView = activity.vpNameInput;
		}
		else
		{
			String vpName = activity.vpNameInput.getText().trim();

			// The length is taken after trimming, so " a " counts as 1 character and gets the
			// length error.
			if (vpName.length() < 2)
			{
				errId = R.string.err_virtual_practice_name_length;
			}
			else if (AppUtils.matchesRegex(vpName, "[a-zA-Z0-9]+[a-zA-Z0-9.\\s,:\'!@&\\-()_/]*"))
			{
				// Reached only when the name matched the allowed pattern; hides any earlier name
				// error before the personal-name checks.
				activity.fullNameError.setVisibility(View.GONE);

				if (AppUtils.isEditTextEmpty(activity.firstNameInput.getEditText()))
				{
					activity.fullNameError.setText(activity.getString(R.string.error_mandatory_field_missing));
					// A single-space error marks the field, while the readable message goes into
					// fullNameError.
					activity.firstNameInput.setError(" ");
					activity.fullNameError.setVisibility(View.VISIBLE);
					// Scrolls first, and posting the focus request defers it until after the
					// current click is handled.
					activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
					activity.firstNameInput.getAppCompatEditText().post(new FirstNameFocusRunnable(activity));
					return;
				}

				if (AppUtils.isEditTextEmpty(activity.lastNameInput.getEditText()))
				{
					activity.fullNameError.setText(activity.getString(R.string.error_mandatory_field_missing));
					activity.lastNameInput.setError(" ");
					activity.fullNameError.setVisibility(View.VISIBLE);
					activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
					activity.lastNameInput.getAppCompatEditText().post(new LastNameFocusRunnable(activity));
					return;
				}

				if (AppUtils.isEditTextEmpty(activity.emailInput.getEditText()))
				{
					activity.emailInput.setError(activity.getString(R.string.error_mandatory_field_missing));
					activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
					activity.emailInput.getAppCompatEditText().post(new EmailFocusRunnable(activity));
					return;
				}

				// A blank password shows the mandatory message; a filled one hides any earlier
				// message before the length check.
				if (AppUtils.isEditTextEmpty(activity.passwordInput.getEditText()))
				{
					activity.passwordError.setVisibility(View.VISIBLE);
					activity.passwordError.setText(R.string.error_mandatory_field_missing);
					activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
					activity.passwordInput.getAppCompatEditText().post(new PasswordFocusRunnable(activity));
					return;
				}
				else activity.passwordError.setVisibility(View.INVISIBLE);

				// Uses the same trimmed 8 to 64 rule as PasswordFocusChangeListener.
				if (activity.passwordInput.getText().trim().length() < 8
						|| activity.passwordInput.getText().trim().length() > 64)
				{
					activity.passwordError.setVisibility(View.VISIBLE);
					activity.passwordError.setText(R.string.vp_confirm_Password_length);
					activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
					activity.passwordInput.getAppCompatEditText().post(new PasswordLengthFocusRunnable(activity));
					return;
				}
				else activity.passwordError.setVisibility(View.INVISIBLE);

				// The mobile number is mandatory: an empty field leaves errId at the mandatory
				// message and moves errorView to the mobile field.
				if (AppUtils.isEditTextEmpty(activity.mobileInput.getEditText()))
				{
					errorView = activity.mobileInput;
				}
				else if (!AppUtils.isEditTextEmpty(activity.mobileInput.getEditText()) && !AppUtils.isValidPhoneNumber(activity.mobileInput.getText().trim()))
				{
					// A filled number that isValidPhoneNumber rejects gets the invalid-number
					// message instead.
					errId = R.string.error_invalid_number;
					errorView = activity.mobileInput;
				}
				else if (!activity.emailChecked)
				{
					// The flag stays false until UsernameCheckResponseListener accepts the current
					// address, and any email edit clears it again.
					activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
					activity.emailInput.getAppCompatEditText().post(new EmailCheckFocusRunnable(activity));
					return;
				}
				else if (!activity.nameChecked)
				{
					// The focus runnable for a failed name check is posted on the password field's
					// edit text.
					activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
					activity.passwordInput.getAppCompatEditText().post(new NameCheckFocusRunnable(activity));
					return;
				}
				else
				{
					// Keys and values are matched by position, so an entry added to one array must
					// go at the same index in the other.
					keys = new String[]{
							"registrationSource",
							"virtualPracticeName",
							"honorific",
							"firstName",
							"lastName",
							"email",
							"password",
							"address",
							"countryId",
							"stateName",
							"city",
							"zip",
							"timezone",
							"phoneCallingCode",
							"phone",
					};

					// The calling code is the dropdown text minus its first character, e.g. "+44"
					// is sent as "44".
					values = new String[]{
							"VirtualPracticeMob",
							activity.vpNameInput.getText().trim(),
							activity.selectedId,
							activity.firstNameInput.getText().toString(),
							activity.lastNameInput.getText().toString(),
							activity.emailInput.getText().toString(),
							activity.passwordInput.getText().trim(),
							activity.addressInput.getText().toString(),
							activity.selectedCountryId,
							activity.stateInput.getText().toString(),
							activity.cityInput.getText().toString(),
							activity.pincodeInput.getText().toString(),
							activity.selectedTimezoneName,
							AppUtils.isEditTextEmpty(activity.mobileInput.getEditText()) ? "" : activity.mobileCodeDropdown.getText().substring(1, activity.mobileCodeDropdown.getText().length()),
							activity.mobileInput.getText().toString()
					};

					// The request is stored on the shared manager before the call, and the reply
					// goes through CreateAccountResponseHandler to CreateAccountListener.
					RegistrationManager manager = RegistrationManager.getInstance();
					((ServiceRequest) (manager.request = new ServiceRequest(activity, ApiEndpoints.createAccount, activity.getProgressViewLayout())))
							.callWithParams(keys, values, 0, new CreateAccountResponseHandler(manager, new CreateAccountListener(activity)));
					return;
				}
				// Reached only from the two mobile-number failures; the error is set and the
				// mobile field focused, without scrolling.
				errorView.setError(activity.getString(errId));
				activity.mobileInput.getAppCompatEditText().requestFocus();
				return;
			}
			else
			{
				// Reached when the name fails the pattern; if the name starts with something other
				// than a letter or digit, e.g. "#clinic", the more specific alphanumeric message
				// replaces the symbol message.
				errId = R.string.err_invalid_vp_name_invalid_symbol;
				char c = vpName.charAt(0);
				if (!Character.isLetter(c) && !Character.isDigit(c))
					errId = R.string.err_invalid_vp_name_alphanumeric;
			}
		}
		// Shared end for an empty, too-short or pattern-failing practice name.
		errorView.setError(activity.getString(errId));
		activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
	}
}
