/*
 * Shows and edits an organization's notification contact settings: an SMS switch with calling code
 * and phone number, a contact email, and switches for appointment-request and vital-tracker
 * notifications. onCreate looks up the views, logs an analytics event, attaches the info-icon
 * listeners, then requests the current configuration; a successful response adds the save icon to
 * the action bar and fills the fields. Pressing the main action-bar button validates the inputs
 * and either marks one field with an error or posts every value to the settings service. The
 * "emp.notification.contact_settings.edit" permission decides, both in init and when the response
 * arrives, whether the contact-editing section is shown and filled.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import android.text.TextUtils;

import com.privonex.health.hp.managers.analytics.AnalyticsEvents;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.FourViewDialog;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.switchview.ThickSwitch;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.mytrackers.ui.activity_trackers_entry.WindowDialogHelper;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetOrganizationConfiguration;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

import java.util.ArrayList;

public class NotificationsSettings extends BaseActivity implements View.OnClickListener {

    /**
     * The save step reads the public checked field of each switch directly, so these must reflect
     * what the user sees.
     */
    public ThickSwitch checkBoxSms, checkBoxRequestingAnAppointment, checkBoxSendMeVitalTracker, checkBoxEmail;
    public LinearLayout laySub;
    public FloatingEditTextExt editTextMobileNumber, editTextEmail;
    public DropDownView ddvMobileCode;
    /**
     * Used at save time only through isAdmin, which picks the switch that supplies
     * sendNotificationEmail.
     */
    private OrganizationInfoController organizationInfoController;
    private View checkBoxBaseRequestingAnAppointment, checkBoxBaseSendMeVitalTracker, lytEmail;
    private TextViewBase lblEmail;
    public RelativeLayout imageViewInfoSMS, imageViewInfoEmail;

    @Override
    public String getActivityId() {
        return "NotificationsSettings";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_notifications_settings_list_ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before setAction and the fetch, since both use the views it assigns and
        // would hit null references otherwise.
        init();
        track(AnalyticsEvents.EVENT_NOTIFICATION_SETTINGS_CLICKED);
        setAction();
        // The request is asynchronous, and the save icon is added only in its success callback, so
        // the toolbar starts with just the back icon.
        getOrganizationConfiguration();
    }

    public void init() {
        organizationInfoController = new OrganizationInfoController(this);
        checkBoxSms = (ThickSwitch) findViewById(R.id.checkBoxSms);
        ddvMobileCode = (DropDownView) findViewById(R.id.ddvMobileCode);
        editTextMobileNumber = (FloatingEditTextExt) findViewById(R.id.editTextMobileNumber);
        imageViewInfoSMS = (RelativeLayout) findViewById(R.id.imageViewInfoSMS);
        checkBoxEmail = (ThickSwitch) findViewById(R.id.checkBoxEmail);
        // The email switch is forced on and locked; for non-admin users its value is sent as
        // sendNotificationEmail, so it stays true unless other code changes it.
        checkBoxEmail.setChecked(true);
        checkBoxEmail.setEnabled(false);
        checkBoxEmail.setClickable(false);
        laySub = (LinearLayout) findViewById(R.id.laySub);
        editTextEmail = (FloatingEditTextExt) findViewById(R.id.editTextEmail);
        checkBoxRequestingAnAppointment = (ThickSwitch) findViewById(R.id.checkBoxRequestingAnAppointment);
        checkBoxSendMeVitalTracker = (ThickSwitch) findViewById(R.id.checkBoxSendMeVitalTracker);
        imageViewInfoEmail = (RelativeLayout) findViewById(R.id.imageViewInfoEmail);
        lblEmail = (TextViewBase) findViewById(R.id.lblEmail);
        lytEmail = findViewById(R.id.lytEmail);
        checkBoxBaseRequestingAnAppointment = findViewById(R.id.checkBoxBaseRequestingAnAppointment);
        checkBoxBaseSendMeVitalTracker = findViewById(R.id.checkBoxBaseSendMeVitalTracker);

        initMobileCode();
        // Users without the edit permission get the contact-editing section hidden; the server
        // response later fills lblEmail instead for them.
        laySub.setVisibility(!AppUtils.hasPermission("emp.notification.contact_settings.edit") ? View.GONE : View.VISIBLE);
    }


    public void initMobileCode() {

        ArrayList<DropDownModel> mCountryCodeList = AppUtils.getCountryCodeList(this);
        // This device-based default is replaced by the server's calling code once the
        // configuration loads.
        ddvMobileCode.setText(AppUtils.getPhoneCallingCodeOrFetch(this));
        ddvMobileCode.setupSelectionDialog(this, mCountryCodeList, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                // The model object is a comma-separated string whose first field is the calling
                // code, so an object "44,X" shows "+44"; a string without a comma is used whole.
                ddvMobileCode.setText("+" + ((String) model.getObject()).split(",")[0]);
            }
        });
    }


    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onMenuMainButtonClick() {
        // Saving always goes through validation, which decides whether the request is sent.
        validateText();
    }

    private void saveOrganizationConfiguration() {
        String organizationId = AppPrefs.getOrganisationId(this);
        // Admins' email-notification flag comes from the vital-tracker switch, everyone else's
        // from the locked email switch.
        boolean sendNotificationEmail = organizationInfoController.isAdmin() ? checkBoxSendMeVitalTracker.checked : checkBoxEmail.checked;
        boolean appointmentRecievedSMSNotification = checkBoxRequestingAnAppointment.checked;
        String phoneCallingCode = ddvMobileCode.getText().trim();
        String smsPhone = editTextMobileNumber.getText();
        String contactEmail = editTextEmail.getText();
        boolean status = checkBoxSms.checked;
        // The two arrays are parallel: each name pairs with the value at the same index, so any
        // new parameter must be added at the same position in both.
        String[] requestParamNames = {"organizationId", "sendNotificationEmail", "appointmentRecievedSMSNotification", "phoneCallingCode", "smsPhone", "contactEmail", "smsChecked", "configtype", "token"};
        // Booleans are sent as the strings "true"/"false", and configtype is fixed to
        // "notifications".
        String[] requestPostParamValues = {organizationId, sendNotificationEmail ? "true" : "false", appointmentRecievedSMSNotification ? "true" : "false", phoneCallingCode, smsPhone, contactEmail, status ? "true" : "false", "notifications", AppPrefs.getUserAuthToken(this)};
        AllSettingsService.getInstance().saveOrganizationConfiguration(this, requestParamNames, requestPostParamValues, new AllSettingsService.ServiceListener<ResponseModel>() {
            @Override
            public void serviceSuccess(ResponseModel model) {
                // A toast appears only when the response status is true; a false status or a
                // failed call gives the user no feedback.
                if (model.getStatus())
                    AppUtils.showToast(NotificationsSettings.this, getString(R.string.vp_settings_Notifications_settings_saved), Toast.LENGTH_SHORT);
            }

            @Override
            public void serviceFailed() {

            }
        });
    }

    private void validateText() {
        // Only the first failing check reports an error per attempt. The email is required only
        // while its field is visible; the phone may be empty, but a non-empty one must pass
        // isValidPhoneNumber, so an empty phone with a filled email goes straight to saving.
        if (editTextEmail.getVisibility() == View.VISIBLE && TextUtils.isEmpty(editTextEmail.getText())) {
            editTextEmail.setError(getString(R.string.error_text_email_error_empty));
        } else if (editTextMobileNumber.getVisibility() == View.VISIBLE && !AppUtils.isEditTextEmpty(editTextMobileNumber.getEditText()) && !AppUtils.isValidPhoneNumber(editTextMobileNumber.getText())){
            editTextMobileNumber.setError(getString(R.string.error_invalid_number));
        }  else {
            saveOrganizationConfiguration();
        }
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    public void showInfoDialog(String title, String message) {
        String buttonOkText = getString(R.string.health_networks_dialog_sorry_title_buton_ok);
        // The dialog takes four entries by position: title, message, an empty third entry, and the
        // OK button text; the colors array follows the same order.
        String[] content = {title, message, "", buttonOkText};
        int[] colors = {
                AppUtils.getColor2(this, R.color.app_label_color),
                AppUtils.getColor2(this, R.color.app_label_color_secondary),
                AppUtils.getColor2(this, R.color.app_dialog_label_color),
                AppUtils.getColor2(this, R.color.app_dialog_label_color)
        };
        FourViewDialog dialog = new FourViewDialog(this, content, colors, null);
        WindowDialogHelper.showColoredPopup(0, dialog.getWindow(), dialog);
    }


    @Override
    public void onClick(View view) {
        // These are identity comparisons against the two info views, so each click opens at most
        // one dialog.
        if (view == imageViewInfoSMS) {
            showInfoDialog(getString(R.string.vp_Help), getString(R.string.vp_Configure_the_settings_of_the_SMS));
        }
        if (view == imageViewInfoEmail) {
            showInfoDialog(getString(R.string.vp_Help), getString(R.string.vp_Configure_the_settings_of_the_email));
        }
    }

    private void getOrganizationConfiguration() {
        // The appended parts begin with '&', so the endpoint string is expected to already carry a
        // query string.
        String url = ApiEndpoints.getOrganizationConfiguration + "&organizationId=" + AppPrefs.getOrganisationId(this) + "&token=" + AppPrefs.getUserAuthToken(this);
        AllSettingsService.getInstance().getOrganizationConfiguration(false, this, new AllSettingsService.ServiceListener<GetOrganizationConfiguration>() {
            @Override
            public void serviceSuccess(GetOrganizationConfiguration getOrganizationConfiguration) {
                // On a false status nothing is filled and the save icon is never added, so the
                // screen keeps its defaults and cannot be saved.
                if (getOrganizationConfiguration.getStatus()) {

                    setActionBarIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
                    ddvMobileCode.setText(getOrganizationConfiguration.getUser().getPhoneCallingCode());
                    editTextMobileNumber.setText(getOrganizationConfiguration.getUser().getPhone());
                    checkBoxSms.setChecked(getOrganizationConfiguration.getUser().getSmsChecked());
                    // Only permission holders receive the contact email and both notification
                    // switches from the server; this matches the section hidden in init.
                    if (AppUtils.hasPermission("emp.notification.contact_settings.edit")) {
                        editTextEmail.setText(getOrganizationConfiguration.getOrganization().getContactEmail());
                        checkBoxRequestingAnAppointment.setChecked(getOrganizationConfiguration.getAppointmentConfiguration().getSendAppointmentRecievedSMSNotifcation());
                        checkBoxSendMeVitalTracker.setChecked(getOrganizationConfiguration.getOrganization().getSendNotificationEmail());
                    } else {
                        // Without the permission, the user's username is shown as the email label
                        // in place of the editable contact email.
                        lblEmail.setText(getOrganizationConfiguration.getUser().getUsername());
                    }
                }

            }

            @Override
            public void serviceFailed() {

            }
        }, url);
    }

    /**
     * Only the two info icons are wired here; saving is triggered by the action-bar callback, not
     * by a view listener.
     */
    private void setAction() {
        imageViewInfoSMS.setOnClickListener(this);
        imageViewInfoEmail.setOnClickListener(this);

    }

    @Override
    public int setActionBarTitle() {
        return R.string.settings_label_notification_settings;
    }

    /**
     * Required by BaseActivity; this screen has no search, so the search callbacks do nothing.
     */
    @Override
    public void onSearchButtonClick(String searchText) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public void onBackButtonCLick() {
        // Back closes the screen without saving, so unsaved edits are lost.
        finish();
    }


}
