/*
 * Lets a practice edit how patients may ask paid or free questions: response time, patient
 * guidance text, follow-up limits, prices, disclaimer and an on/off status. On creation the
 * activity finds its views, wires listeners, then asks AllSettingsService for the saved settings,
 * which setSettingsOnUi copies into the form. OrganizationInfoController supplies currency, tax
 * and payment state, and setUIForPricing uses it to lock pricing and show a payment-setup notice,
 * which may link to PaymentSettingsActivity. Saving runs through validate, which calls
 * saveQuestionSettings only after every check passes. The IS_FREE_SERVICE flag is shared by the
 * radio listeners, validation and the save request.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privonex.health.hp.managers.analytics.AnalyticsEvents;
import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.dialog.FourViewDialog;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingMultiLineEditTextExt;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.switchview.ThickSwitch;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetQuestionSettings;
import com.privonex.health.hp.modules.virtual_practice_settings.model.QuestionConfig;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

/**
 * Screen that loads, edits and saves question settings; its state lives in the view fields and the
 * IS_FREE_SERVICE flag.
 */
public class PatientQuestionsSettings extends BaseActivity {

    /**
     * Set to true by the priced radio button and to false by the free one, and loaded from the
     * server's isFlatPrice value. It is sent back as isFlatPrice. While it is null or false,
     * validate skips the price checks.
     */
    public Boolean IS_FREE_SERVICE;
    //Views
    public FloatingEditTextExt editTextFieldDuration;
    public FloatingMultiLineEditTextExt DetailsPatientShouldInclude;
    public FloatingMultiLineEditTextExt NoteToPatients;
    public FloatingEditTextExt editTextNoOfFolloWupNotes;
    public RadioButtonCustom radioButtonFree;
    public RadioButtonCustom radioButtonPriced;
    public RelativeLayout textViewNoOfFolloWupNotes;
    public LinearLayout pricedBase;
    public LinearLayout freeServiceInfoBase;
    private ThickSwitch switchOnOff;
    private ThickSwitch switchDisplayDisclaimer;
    public FloatingMultiLineEditTextExt DisclaimerStatement;
    public LinearLayout lytFUPPriceBase;
    public LinearLayout lytPaymentConfigurationMissingInfo;
    private TextViewBase lblPaymentConfigurationMissingInfo;
    private TextViewBase errResponseTime;
    private TextViewBase errPricedQuestion;
    private TextViewBase lblCurrency;
    private TextViewBase lblFCurrency;
    private FloatingEditTextExt txtCurrency;
    private FloatingEditTextExt txtFCurrency;
    /**
     * Created in init before any view text is set, because the tax and currency labels read from
     * it at once.
     */
    private OrganizationInfoController organizationInfo;
    private MediumTextViewSecondary priceLabel4;

    @Override
    public int setActionBarTitle() {
        return R.string.settings_label_text_consultation_settings;
    }

    @Override
    public int[] setToolBarIcons() {
        // Four toolbar slots: back at the first and save at the last, with the two middle slots
        // left empty as 0.
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_question_settings;
    }

    @Override
    public void onBackButtonCLick() {
        // Leaves the screen without saving, the same as onBackPressed.
        finish();
    }

    @Override
    public void onSearchButtonClick(String data) {
        // Do Nothing
    }

    @Override
    public void searchBackClicked() {
        // Do Nothing
    }

    @Override
    public void searchInitialClicked() {
        // Do Nothing
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onMenuMainButtonClick() {
        // The main toolbar button saves, but only through validate, so a form that fails
        // validation is never sent.
        validate();
    }

    /**
     * Pricing is locked when it is disabled or the payment mode is 0. In both cases the notice row
     * is shown. The priced radio button and both price fields are disabled only when
     * pricingDisabled is true.
     */
    private void setUIForPricing(boolean pricingDisabled) {
        // Example: pricing enabled but payment mode 0 gives a visible notice while the price
        // inputs stay enabled.
        lytPaymentConfigurationMissingInfo.setVisibility(pricingDisabled || organizationInfo.getPaymentMode() == 0 ? View.VISIBLE : View.GONE);
        radioButtonPriced.setEnabled(!pricingDisabled);
        txtCurrency.setEnabled(!pricingDisabled);
        txtFCurrency.setEnabled(!pricingDisabled);
        setAccessToPaymentServiceSettings(pricingDisabled, organizationInfo.canAccessPaymentServiceSettings());
    }

    /**
     * Picks the notice text. With pricing disabled, users who can open payment settings get a
     * message with a tappable link, and the rest get an admin-only message. With pricing enabled
     * and payment mode 0, a PayPal-not-supported message is chosen by access. In any other case
     * the text is left as it was, and the row is hidden anyway.
     */
    private void setAccessToPaymentServiceSettings(boolean pricingDisabled, boolean canAccessPaymentServiceSettings) {
        if (pricingDisabled) {
            if (canAccessPaymentServiceSettings) {
                String strPaymentConfigurationMissingInfoQuestions = getString(R.string.payment_configuration_missing_info_questions);
                SpannableString spannableStringQuestions = new SpannableString(strPaymentConfigurationMissingInfoQuestions);
                SpannableString spannableStringPaymentSettings = new SpannableString(getString(R.string.payment_configuration_missing_info_payment_settings));
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(PatientQuestionsSettings.this, PaymentSettingsActivity.class);
                        // Request code 1900 is what onActivityResult checks to refresh pricing
                        // when the user returns from payment settings.
                        startActivityForResult(intent, 1900);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(AppUtils.getColor2(PatientQuestionsSettings.this, R.color.link_type_textview));
                    }
                };
                // The whole link phrase is clickable. It only responds to taps because setAction
                // gives the label a LinkMovementMethod.
                spannableStringPaymentSettings.setSpan(clickableSpan, 0, spannableStringPaymentSettings.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // TextUtils.replace puts the styled link text in place of the "%1$s" placeholder
                // and keeps its span. String.format would drop the span.
                CharSequence formattedString = TextUtils.replace(spannableStringQuestions, new String[]{"%1$s"},
                        new CharSequence[]{spannableStringPaymentSettings});
                lblPaymentConfigurationMissingInfo.setText(formattedString);
            } else {
                lblPaymentConfigurationMissingInfo.setText(R.string.payment_configuration_missing_admin_info_questions);
            }
        } else {
            // Only reached when pricing is enabled; payment mode 0 still needs a notice even
            // though the price fields stay usable.
            if (organizationInfo.getPaymentMode() == 0) {
                lblPaymentConfigurationMissingInfo.setText(canAccessPaymentServiceSettings ?
                        R.string.payment_configuration_missing_creator_info_paypal_not_supported : R.string.payment_configuration_missing_non_creator_info_paypal_not_supported);

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from payment settings (code 1900) is handled. Cancelled results
        // leave the pricing UI unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1900) {
                boolean payPalConfigured = false;
                if (data != null) {
                    payPalConfigured = data.getBooleanExtra("payPalConfigured", false);
                    // A missing or blank currency keeps the current labels. Otherwise both the
                    // question price and follow-up price labels switch to the trimmed code.
                    if (data.getStringExtra("organizationCurrency") != null && !data.getStringExtra("organizationCurrency").trim().isEmpty()) {
                        lblCurrency.setText(data.getStringExtra("organizationCurrency").trim());
                        lblFCurrency.setText(data.getStringExtra("organizationCurrency").trim());
                    }
                }
                // With no result data, payPalConfigured stays false, so pricing is disabled again.
                setUIForPricing(!payPalConfigured);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize all views in the layout
        init();

        // Recorded once per creation, before any server data arrives.
        track(AnalyticsEvents.EVENT_QUESTION_SETTINGS_CLICKED);

        // Set listener on all views
        setAction();

        // Get already saved question settings
        getQuestionSettings();
    }

    /**
     * Find all views and set their initial labels
     */
    private void init() {
        // Payment mode, tax, currency and access rights for the pricing UI all come from this
        // controller.
        organizationInfo = new OrganizationInfoController(this);

        //Edit Texts
        editTextFieldDuration = (FloatingEditTextExt) findViewById(R.id.editTextFieldDuration);
        DetailsPatientShouldInclude = (FloatingMultiLineEditTextExt) findViewById(R.id.DetailsPatientShouldInclude);
        NoteToPatients = (FloatingMultiLineEditTextExt) findViewById(R.id.NoteToPatients);
        editTextNoOfFolloWupNotes = (FloatingEditTextExt) findViewById(R.id.editTextNoOfFolloWupNotes);

        //RadioButtons
        radioButtonFree = (RadioButtonCustom) findViewById(R.id.radioButtonFree);
        radioButtonPriced = (RadioButtonCustom) findViewById(R.id.radioButtonPriced);

        textViewNoOfFolloWupNotes = (RelativeLayout) findViewById(R.id.textViewNoOfFolloWupNotes);

        //LinearLayouts
        pricedBase = (LinearLayout) findViewById(R.id.pricedBase);
        freeServiceInfoBase = (LinearLayout) findViewById(R.id.freeServiceInfoBase);

        switchOnOff = (ThickSwitch) findViewById(R.id.switchOnOff);
        switchDisplayDisclaimer = (ThickSwitch) findViewById(R.id.switchDisplayDisclaimer);
        DisclaimerStatement = (FloatingMultiLineEditTextExt) findViewById(R.id.DisclaimerStatement);

        lytFUPPriceBase = (LinearLayout) findViewById(R.id.lytFUPPriceBase);
        lytPaymentConfigurationMissingInfo = (LinearLayout) findViewById(R.id.lytPaymentConfigurationMissingInfo);
        lblPaymentConfigurationMissingInfo = (TextViewBase) findViewById(R.id.lblPaymentConfigurationMissingInfo);
        errResponseTime = (TextViewBase) findViewById(R.id.errResponseTime);
        errPricedQuestion = (TextViewBase) findViewById(R.id.errPricedQuestion);
        lblCurrency = (TextViewBase) findViewById(R.id.lblCurrency);
        lblFCurrency = (TextViewBase) findViewById(R.id.lblFCurrency);
        txtCurrency = (FloatingEditTextExt) findViewById(R.id.txtCurrency);
        txtFCurrency = (FloatingEditTextExt) findViewById(R.id.txtFCurrency);
        errPricedQuestion = (TextViewBase) findViewById(R.id.errPricedQuestion);
        // Error labels use INVISIBLE rather than GONE, so they keep their space and showing one
        // does not shift the form.
        errResponseTime.setVisibility(View.INVISIBLE);
        errPricedQuestion.setVisibility(View.INVISIBLE);
        priceLabel4 = (MediumTextViewSecondary) findViewById(R.id.priceLabel4);
        // Fills the tax placeholder at once; onOrganizationInfoCallComplete refreshes it once
        // fresher organization data arrives.
        priceLabel4.setText(getString(R.string.vp_incl_of_tax, getQuestionTax()));
        lblCurrency.setText(organizationInfo.getOrganizationCurrencyCode());
        lblFCurrency.setText(organizationInfo.getOrganizationCurrencyCode());
    }

    /**
     * Set all UI item action
     */
    private void setAction() {
        // The isChecked argument is ignored. Any change makes Free the selected option, unchecks
        // Priced, shows the free info panel and sets IS_FREE_SERVICE to false.
        radioButtonFree.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Re-checks this button 100 ms later, so tapping an already selected option cannot
                // leave both options unchecked.
                radioButtonFree.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonFree.setChecked(true);
                    }
                }, 100);
                radioButtonPriced.setChecked(false);
                radioButtonFreeOnCheckChanged(true);
                IS_FREE_SERVICE = false;
            }
        });

        radioButtonPriced.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                radioButtonPriced.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButtonPriced.setChecked(true);
                    }
                }, 100);
                radioButtonFree.setChecked(false);
                radioButtonFreeOnCheckChanged(false);
                // Choosing Priced sets IS_FREE_SERVICE to true, which makes validate require a
                // positive price.
                IS_FREE_SERVICE = true;
            }
        });

        textViewNoOfFolloWupNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog(getString(R.string.vp_dialog_no_of_follow_up_notes_title),
                        getString(R.string.hint_no_of_follow_up_notes));
            }
        });
        // Needed for the ClickableSpan built in setAccessToPaymentServiceSettings. The transparent
        // highlight stops the tapped link text from being tinted.
        lblPaymentConfigurationMissingInfo.setMovementMethod(LinkMovementMethod.getInstance());
        lblPaymentConfigurationMissingInfo.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * This function validate all required data before proceed fro save question settings
     */
    private void validate() {
        // Error labels are reset one stage at a time. The first failing check returns early, so at
        // most one error shows per attempt.
        AppUtils.hideKeyboard(this);
        errResponseTime.setVisibility(View.INVISIBLE);
        // An empty response time gives the mandatory-field error; non-empty text goes on to the
        // numeric check below.
        if (AppUtils.isEditTextEmpty(editTextFieldDuration.getEditText())){
            errResponseTime.setText(R.string.error_mandatory_field_missing);
            errResponseTime.setVisibility(View.VISIBLE);
            return;
        }
        try {
            // Response time must parse as a positive int: "12" passes, while "0", "-3", "1.5" and
            // "abc" all show the invalid response time error.
            Integer duration = Integer.valueOf(Integer.parseInt(editTextFieldDuration.getText().trim()));
            if (duration <= 0) throw new NumberFormatException();
        } catch (NumberFormatException ex) {
            errResponseTime.setText(R.string.err_invalid_response_time);
            errResponseTime.setVisibility(View.VISIBLE);
            return;
        }
        errPricedQuestion.setVisibility(View.INVISIBLE);
        // Price rules apply only when the priced option is active. A null flag fails this check,
        // so the price is not validated.
        if (Boolean.TRUE.equals(IS_FREE_SERVICE)) {
            try {
                // An empty field throws the custom checked exception, so it gets the
                // mandatory-field message rather than the invalid-price one.
                if (AppUtils.isEditTextEmpty(txtCurrency.getEditText()))
                    throw new EmptyTextFieldException(txtCurrency);
                // A value that does not parse as a number, or is not above zero, becomes an
                // IllegalArgumentException for the outer handler. For example, "0" and "x" both
                // show the invalid price error, while "4.5" passes.
                try {
                    Double amount = Double.valueOf(Double.parseDouble(txtCurrency.getText().trim()));
                    if (amount <= 0) throw new IllegalArgumentException();
                } catch (NumberFormatException ex) {
                    throw new IllegalArgumentException();
                }
            } catch (IllegalArgumentException ex) {
                errPricedQuestion.setText(R.string.err_invalid_question_price);
                errPricedQuestion.setVisibility(View.VISIBLE);
                return;
            } catch (EmptyTextFieldException e) {
                errPricedQuestion.setText(R.string.error_mandatory_field_missing);
                errPricedQuestion.setVisibility(View.VISIBLE);
                // Focus is requested in a posted Runnable, so it runs after the current event and
                // the error update finish.
                e.getView().post(new Runnable(){
                    @Override
                    public void run(){
                        e.getView().requestFocus();
                    }
                });
                return;
            }
        }
        saveQuestionSettings();
    }

    /**
     * Carries the empty field, so the handler in validate can move focus to it.
     */
    public class EmptyTextFieldException extends Exception{
        private View view;
        public EmptyTextFieldException(View view){
            this.view = view;
        }
        public View getView(){
            return this.view;
        }
    }

    /**
     * true shows the free info panel and hides the priced panel, and false does the reverse. A
     * null argument changes nothing.
     */
    private void radioButtonFreeOnCheckChanged(Boolean isChecked) {
        if (isChecked == null) {
            return;
        }
        freeServiceInfoBase.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        pricedBase.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }

    /**
     * This API for save question settings
     */
    private void saveQuestionSettings() {
        // The flat price is always sent, even when the free option is selected.
        String strFlatPrice = txtCurrency.getText().trim();
        // An empty follow-up price is sent as "0" instead of an empty string.
        String strFollowupPaymentPrice = "0";
        if (!TextUtils.isEmpty(txtFCurrency.getText()) && txtFCurrency.getText().trim() != null
                && !txtFCurrency.getText().trim().equals("")) {
            strFollowupPaymentPrice = txtFCurrency.getText().trim();
        }
        // Keys and value below are parallel arrays; both hold 12 entries, and adding or reordering
        // one needs the same change in the other.
        String[] keys = {"organizationId", "flatPrice", "followupPaymentPrice", "maxFollowups", "responseTime",
                "description", "isFlatPrice", "noteToPatient", "disclaimer", "showDisclaimer", "status", "token"};

        // The note is wrapped in a single paragraph tag for the server. getNoteToPatient removes
        // it again on load, and an empty note stays empty.
        String strNotetoPatients = "";
        if (!NoteToPatients.getText().trim().isEmpty()) {
            strNotetoPatients = "<p>" + NoteToPatients.getText().trim() + "</p>";
        }

        // Status is sent as "1" when switched on and "-1" when off. The pricing flag and
        // disclaimer switch go as the string forms of their values.
        String[] value = {AppPrefs.getOrganisationId(this), strFlatPrice, strFollowupPaymentPrice, editTextNoOfFolloWupNotes.getText().trim(),
                editTextFieldDuration.getText().trim(), DetailsPatientShouldInclude.getText().trim(),
                IS_FREE_SERVICE + "",
                strNotetoPatients, DisclaimerStatement.getText().trim(),
                switchDisplayDisclaimer.checked + "", (switchOnOff.checked ? "1" : "-1") /* Status */,
                AppPrefs.getUserAuthToken(this)
        };

        // A toast appears only when the server reports success. Failures and false statuses are
        // silent and the form keeps its edits.
        AllSettingsService.getInstance().saveQuestionSettings(this, keys, value, new AllSettingsService.ServiceListener<ResponseModel>() {
            @Override
            public void serviceSuccess(ResponseModel model) {
                if (model.getStatus()) {
                    AppUtils.showToast(PatientQuestionsSettings.this, getString(R.string.vp_settings_Questions_settings_saved), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void serviceFailed() {
                // Do nothing
            }
        });
    }

    /**
     * This API call for get the question settings
     */
    private void getQuestionSettings() {
        // The request URL is built here as the endpoint plus organization id and auth token query
        // parameters, then passed to the service as its last argument.
        String params =
                ApiEndpoints.getQuestionSettings
                        + "organizationId=" + AppPrefs.getOrganisationId(this) + "" +
                        "&token=" + AppPrefs.getUserAuthToken(this);
        // The form is filled only when the response status is true. On failure the defaults from
        // init stay in place.
        AllSettingsService.getInstance().getQuestionSettings(false,this, new AllSettingsService.ServiceListener<GetQuestionSettings>() {
            @Override
            public void serviceSuccess(GetQuestionSettings getQuestionSettings) {
                if (getQuestionSettings.getStatus()) {
                    setSettingsOnUi(getQuestionSettings);
                }
            }

            @Override
            public void serviceFailed() {
                // Do nothing
            }
        }, params);
    }

    /**
     * Set received question settings on UI
     */
    private void setSettingsOnUi(GetQuestionSettings getQuestionSettings) {
        // The currency is applied before the config check, so a response with a currency but no
        // question config still updates the currency labels.
        if (getQuestionSettings == null) {
            return;
        }
        if (getQuestionSettings.getCurrency() != null && getQuestionSettings.getCurrency().getCode() != null
                && !getQuestionSettings.getCurrency().getCode().trim().isEmpty()) {
            lblCurrency.setText(getQuestionSettings.getCurrency().getCode().trim());
            lblFCurrency.setText(getQuestionSettings.getCurrency().getCode().trim());
        }
        // With no config, the form fields, radio buttons and pricing lock keep their current
        // state.
        if (getQuestionSettings.getQuestionConfig() == null) {
            return;
        }
        QuestionConfig questionConfig = getQuestionSettings.getQuestionConfig();
        if (questionConfig.getResponseTime() != null) {
            editTextFieldDuration.setText(questionConfig.getResponseTime());
        }
        if (questionConfig.getDescription() != null) {
            DetailsPatientShouldInclude.setText(questionConfig.getDescription());
        }
        if (questionConfig.getNoteToPatient() != null) {
            NoteToPatients.setText(getNoteToPatient(questionConfig.getNoteToPatient()));
        }
        if (questionConfig.getMaxFollowups() != null) {
            editTextNoOfFolloWupNotes.setText(questionConfig.getMaxFollowups());
        }
        // A missing or blank price shows as "0", so the field is never left empty after loading.
        if (questionConfig.getFlatPrice() != null && !questionConfig.getFlatPrice().trim().isEmpty()) {
            txtCurrency.setText(questionConfig.getFlatPrice().trim());
        } else {
            txtCurrency.setText("0");
        }
        if (questionConfig.getFollowupPaymentPrice() != null && !questionConfig.getFollowupPaymentPrice().trim().isEmpty()) {
            txtFCurrency.setText(questionConfig.getFollowupPaymentPrice().trim());
        } else {
            txtFCurrency.setText("0");
        }

        if (questionConfig.getDisclaimer() != null) {
            DisclaimerStatement.setText(questionConfig.getDisclaimer());
        }
        if (questionConfig.getFollowupPaymentPrice() != null && !questionConfig.getFollowupPaymentPrice().trim().isEmpty()) {
            txtFCurrency.setText(questionConfig.getFollowupPaymentPrice());
        } else {
            txtFCurrency.setText("0");
        }
        // Loaded settings set the flag directly, so validate follows the server's choice even if
        // no radio listener runs.
        IS_FREE_SERVICE = questionConfig.getIsFlatPrice();

        boolean isChecked;
        // A flat price selects Priced and shows the priced panel, and no flat price selects Free.
        // The panels are set explicitly here, because this does not rely on the radio listeners
        // running.
        if (questionConfig.getIsFlatPrice()) {
            isChecked = false;
            radioButtonFree.setChecked(false);
            radioButtonPriced.setChecked(true);
        } else {
            isChecked = true;
            radioButtonFree.setChecked(true);
            radioButtonPriced.setChecked(false);
        }
        radioButtonFreeOnCheckChanged(isChecked);
        // The server's disablePricing flag locks or unlocks pricing.
        // onOrganizationInfoCallComplete also sets this, so whichever runs last decides the state.
        setUIForPricing(getQuestionSettings.getDisablePricing());
        // A null status or disclaimer flag leaves the matching switch off.
        switchOnOff.setChecked(questionConfig.getStatus() != null ? questionConfig.getStatus() : false);
        switchDisplayDisclaimer.setChecked(questionConfig.getShowDisclaimer() != null ? questionConfig.getShowDisclaimer() : false);
    }

    /**
     * Reverses the wrapping done in saveQuestionSettings. "<p>Hi</p>" becomes "Hi", and a blank or
     * null note becomes "". Each tag is stripped only once, and the checks use the untrimmed text.
     */
    private String getNoteToPatient(String strNoteToPatient) {
        if (strNoteToPatient == null || strNoteToPatient.trim().isEmpty()) {
            return "";
        }
        // The 3 and 4 in the substrings are the lengths of "<p>" and "</p>".
        if (strNoteToPatient.startsWith("<p>")) {
            strNoteToPatient = strNoteToPatient.substring(3, strNoteToPatient.length());
        }
        if (strNoteToPatient.endsWith("</p>")) {
            strNoteToPatient = strNoteToPatient.substring(0, strNoteToPatient.length() - 4);
        }
        return strNoteToPatient;
    }


    /**
     * Display info of above description about consultation settings on item clicked
     */
    public void showInfoDialog(String title, String message) {
        // FourViewDialog takes four texts: title, message, an empty third slot and the OK button
        // label.
        String[] text = {title,
                message,
                "",
                getResources().getString(R.string.health_networks_dialog_sorry_title_buton_ok)
        };

        // One color per text entry, in the same order as the text array.
        int[] color = {getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color_secondary),
                getResources().getColor(R.color.app_dialog_label_color),
                getResources().getColor(R.color.app_dialog_label_color)};
        FourViewDialog feedbackDialog = new FourViewDialog(this, text, color, new FourViewDialog.FourViewListener() {
            @Override
            public void positiveClicked() {
                // Do nothing
            }

            @Override
            public void negativeClicked() {
                // Do nothing
            }
        });
        // A transparent window background means only the dialog's own layout is visible, not the
        // default window frame.
        if (feedbackDialog.getWindow() != null) {
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        feedbackDialog.show();
    }

    @Override
    public void onOrganizationInfoCallComplete(String output) {
        // Reloads the controller first, so the tax, currency and pricing updates below all read
        // the new organization data.
        super.onOrganizationInfoCallComplete(output);
        organizationInfo.initOrganizationInfo();
        priceLabel4.setText(getString(R.string.vp_incl_of_tax, getQuestionTax()));
        lblCurrency.setText(organizationInfo.getOrganizationCurrencyCode());
        lblFCurrency.setText(organizationInfo.getOrganizationCurrencyCode());
        // These currency labels replace any code set earlier by setSettingsOnUi or
        // onActivityResult.
        setUIForPricing(organizationInfo.isPricingDisabled());
    }

    private String getQuestionTax() {
        // A null tax counts as 0. The value is formatted with two decimals and a percent sign, for
        // example 5 becomes "5.00%" and null becomes "0.00%".
        double questionTax = organizationInfo.getQuestionTax() == null ? 0 : organizationInfo.getQuestionTax().doubleValue();
        return String.format(AppUtils.locale, "%.02f", questionTax) + "%";
    }

    @Override
    public String getActivityId() {
        return "PatientQuestionsSettings";
    }
}
