/*
 * Lets a user request a password reset by username. Either the submit button or the keyboard's
 * enter/done action calls submitReset. submitReset rejects an empty field and otherwise posts the
 * username, the device id and a stored temporary organisation id to the forgot-password endpoint
 * through ForgotPasswordResponseHandler. showDialog builds a confirmation message from resetType
 * and the entered username. The activity closes when that dialog's OK button is pressed or when it
 * is dismissed.
 */
package com.privonex.health.hp.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.base.BaseActivity;
import app.dialog.FourViewDialog;
import app.home.handlers.ForgotPasswordResponseHandler;
import app.config.ApiEndpoints;
import app.util.AppUtils;

import api.ContinuousCareController;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.customview.edittext.FloatingEditText;

public class ContinuousCareForgotPassword extends BaseActivity {

    /**
     * Cleared when a request is sent. Only the keyboard path checks it; the submit button calls
     * submitReset regardless.
     */
    public boolean canSubmit = true;
    /**
     * submitReset sets this to "" or "EMAIL". showDialog uses phone wording only when it equals
     * "MOBILE", ignoring case, and email wording otherwise.
     */
    public String resetType="";

    public FloatingEditText userNameField;

    /**
     * Passed as the state argument of the reset request.
     */
    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public final void init() {

        userNameField = (FloatingEditText) findViewById(R.id.editTextUserName);
        final RipplesButton submitButton = (RipplesButton) findViewById(R.id.submitFrgtPass);
        submitButton.setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public final void onClick(View view) {
                submitReset(ContinuousCareForgotPassword.this);
            }
        });

        userNameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // keyEvent is null for most IME actions. The check accepts either a hardware Enter
                // key or the Done action.
                if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (i == EditorInfo.IME_ACTION_DONE)) {
                    if (canSubmit) {
                        submitReset(ContinuousCareForgotPassword.this);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Takes the activity explicitly so it can read and update that activity's fields.
     */
    public static void submitReset(ContinuousCareForgotPassword activity) {

        // An empty field shows the mandatory-field error and sends nothing.
        if (AppUtils.isEditTextEmpty(activity.userNameField)) {
            activity.userNameField.showError(activity.getResources().getString(R.string.error_text_mandatory_field));
            activity.resetType="";
        }  else {
                activity.resetType="EMAIL";
        // Set before the request goes out, so further Enter or Done presses do not send it again.
        activity.canSubmit = false;
        AppUtils.hideKeyboard(activity);
        ContinuousCareController controller =
                new ContinuousCareController(activity,
                        ApiEndpoints.forgotPassword,
                        activity.getProgressViewLayout());
        // Keys and values are parallel arrays. organizationId reads "TEMP_ORGANISATION_ID" from
        // the "CONTINUOUSCARE" preferences and falls back to an empty string when that key is
        // unset.
        controller.fetchWithParams(
                new String[]{"username", "deviceId", "organizationId"},
                new String[]{activity.userNameField.getText().toString(),
                        AppUtils.getDeviceId(activity),activity.getSharedPreferences("CONTINUOUSCARE",MODE_PRIVATE).getString("TEMP_ORGANISATION_ID", "")}, DEFAULT_STATE, new ForgotPasswordResponseHandler(activity));
    }
    }

    public final void showDialog() {
        // The four texts are title, message, an empty third slot and "OK", and the colour array
        // lines up with them. The message's "%PHONEOREMAIL" is replaced by phone or email wording,
        // and the username is appended. With "EMAIL" and "jdoe", the email wording is inserted and
        // " jdoe" is added.
        Dialog dialog = new FourViewDialog(this, new String[]{
                getResources().getString(R.string.forgot_title_bar_text_new),
                getResources().getString(R.string.password_reset_instructions_new).replace("%PHONEOREMAIL",resetType.equalsIgnoreCase("MOBILE")?getResources().getString(R.string.password_reset_instructions_new_phone):getResources().getString(R.string.password_reset_instructions_new_email)) + " " +userNameField.getText().toString(),
                "",
                "OK"}, new int[]{
                getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color_secondary),
                0,
                getResources().getColor(R.color.app_dialog_label_color)}, new FourViewDialog.FourViewListener() {
            @Override
            public final void positiveClicked() {
                // OK and the dismiss listener below both finish the activity, so any way of
                // closing the dialog leaves this screen.
                finish();
            }

            @Override
            public final void negativeClicked() {
            }
        }
        );

        // Clears the window's default background so only the dialog's own layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                ContinuousCareForgotPassword.this.finish();
            }
        });
        dialog.show();
    }

    @Override
    public final String getActivityId() {
        return "ContinuousCareForgotPassword";
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_cc_forgot_password;
    }

    @Override
    public final void onMenuMainButtonClick() {

    }

    @Override
    public final void onMenuItemButtnCalick() {

    }

    @Override
    public final void onBackButtonCLick() {
        finish();
    }

    @Override
    public final int setActionBarTitle() {
        return R.string.forgot_title_bar_text_title;
    }

    @Override
    public final int[] setToolBarIcons() {
        int[] drawables = {R.drawable.logo_back, 0, 0, 0};
        return drawables;
    }

    @Override
    public final void onSearchButtonClick(String query) {

    }

    @Override
    public final void searchInitialClicked() {

    }

    @Override
    public final void searchBackClicked() {

    }
}
