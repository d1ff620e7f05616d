/*
 * Loads the supported currencies, then the saved payment settings, into a currency picker and five
 * text fields, and sends them back when the save icon is tapped. onCreate starts the chain: the
 * currency request always goes on to the settings request, whether it succeeds or fails, so the
 * settings are fetched once per screen creation. Saving runs validate, then savePaymentSettings,
 * which posts parallel key and value arrays. currencyCode and requestSent are the state the
 * callbacks share, and getField routes server field errors to the matching input.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.ui;

import android.os.Bundle;
import android.widget.Toast;

import app.base.BaseActivity;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.home.model.OrganizationInfo.Currency;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.models.ErrorResponse;
import com.privonex.health.hp.models.ErrorResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.GetSupportedCurrencyListResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.model.PaymentSettingsResponseModel;
import com.privonex.health.hp.modules.virtual_practice_settings.settings_service.AllSettingsService;

import java.util.ArrayList;

/**
 * The practice's online payment settings: the billing currency, the PayPal account that receives
 * the payments and the tax added to the fees. Opened from the settings list and, with request
 * code 1900, from the screens that need payments configured; it finishes with RESULT_OK after a
 * successful save so they reload their prices.
 */
public class PaymentSettingsActivity extends BaseActivity {
    private DropDownView ddvCurrency;
    private FloatingEditTextExt txtPaypalMerchantAccount;
    private FloatingEditTextExt txtPaypalClientId;
    private FloatingEditTextExt txtPaypalSecretKey;
    private FloatingEditTextExt txtTaxName;
    private FloatingEditTextExt txtTax;
    /**
     * Code of the chosen currency, as sent to the server; empty until the settings or a pick set it.
     */
    private String currencyCode = "";
    /**
     * Guards against sending the request twice while one is pending.
     */
    private boolean requestSent;

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_payment_settings;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.vp_payment_settings_title;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon};
    }

    @Override
    public void onMenuMainButtonClick() {
        // A tap while a save is pending does nothing; requestSent is set in savePaymentSettings
        // and cleared by all three of its callbacks.
        if (!requestSent) {
            validate();
        }
    }

    @Override
    public void onMenuItemButtnCalick() {
    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void searchInitialClicked() {
    }

    @Override
    public void searchBackClicked() {
    }

    @Override
    public void onSearchButtonClick(String searchTerm) {
    }

    @Override
    public String getActivityId() {
        return "PaymentSettingsActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before any reply can arrive, since the callbacks write into them.
        init();
        // The currencies are loaded first, so the saved currency can be shown by its name.
        getCurrencyList();
    }

    private void init() {
        ddvCurrency = findViewById(R.id.ddvCurrency);
        txtPaypalMerchantAccount = findViewById(R.id.txtPaypalMerchantAccount);
        txtPaypalClientId = findViewById(R.id.txtPaypalClientId);
        txtPaypalSecretKey = findViewById(R.id.txtPaypalSecretKey);
        txtTaxName = findViewById(R.id.txtTaxName);
        txtTax = findViewById(R.id.txtTax);
    }

    private void getCurrencyList() {
        String url = ApiEndpoints.getSupportedCurrencyList + "token=" + AppPrefs.getUserAuthToken(this);
        AllSettingsService.getInstance().getSupportedCurrencyList(true, this, new AllSettingsService.ServiceListener<GetSupportedCurrencyListResponseModel>() {
            @Override
            public void serviceSuccess(GetSupportedCurrencyListResponseModel responseModel) {
                setCurrencies(responseModel);
                getPaymentSettings();
            }

            @Override
            public void serviceFailed() {
                // On failure setCurrencies is skipped, so the picker never gets its selection
                // dialog, but the saved settings are still loaded and shown.
                getPaymentSettings();
            }
        }, url);
    }

    private void setCurrencies(GetSupportedCurrencyListResponseModel responseModel) {
        ArrayList<DropDownModel> items = new ArrayList<DropDownModel>();
        // A null list still sets up the dialog, with no items.
        if (responseModel.getCurrencyList() != null) {
            for (Currency currency : responseModel.getCurrencyList()) {
                // The label is the formatted currency text; the code travels as the item's object
                // and is read back as a string when picked.
                items.add(new DropDownModel(getCurrencyText(currency), currency.getCode()));
            }
        }
        ddvCurrency.setupSelectionDialog(this, items, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                ddvCurrency.setText(model.getText());
                currencyCode = String.valueOf(model.getObject());
            }
        });
    }

    private void getPaymentSettings() {
        String url = ApiEndpoints.getPaymentSettings + "organizationId=" + AppPrefs.getOrganisationId(this) + "&token=" + AppPrefs.getUserAuthToken(this);
        AllSettingsService.getInstance().getPaymentSettings(false, this, new AllSettingsService.ServiceListener<PaymentSettingsResponseModel>() {
            @Override
            public void serviceSuccess(PaymentSettingsResponseModel responseModel) {
                setValues(responseModel);
            }

            @Override
            public void serviceFailed() {
            }
        }, url);
    }

    /**
     * Parts the server left out (no currency, PayPal account or tax yet) keep their empty fields.
     */
    private void setValues(PaymentSettingsResponseModel settings) {
        if (settings.getCurrency() != null) {
            // A currency without a code keeps currencyCode empty, so its name may show while
            // validate still rejects the save.
            currencyCode = settings.getCurrency().getCode() == null ? "" : settings.getCurrency().getCode();
            ddvCurrency.setText(getCurrencyText(settings.getCurrency()));
        }
        if (settings.getPaypalAccount() != null) {
            // nonNull also trims, so values are shown without surrounding spaces.
            txtPaypalMerchantAccount.setText(nonNull(settings.getPaypalAccount().getPaypalMerchantAccount()));
            txtPaypalClientId.setText(nonNull(settings.getPaypalAccount().getPaypalSdkClientId()));
            txtPaypalSecretKey.setText(nonNull(settings.getPaypalAccount().getPaypalSdkSecretKey()));
        }
        if (settings.getOrganizationTax() != null) {
            txtTaxName.setText(nonNull(settings.getOrganizationTax().getTaxName()));
            txtTax.setText(nonNull(settings.getOrganizationTax().getTax()));
        }
    }

    /**
     * A currency is mandatory. The PayPal fields go together: once one is filled, all must be; a
     * tax, when given, must be a number.
     */
    private void validate() {
        boolean valid = true;
        // currencyCode is set only by setValues or a pick, never by typing, so this checks the
        // picker rather than a text field.
        if (currencyCode.trim().isEmpty()) {
            AppUtils.showToast(this, getString(R.string.vp_payment_settings_err_currency), Toast.LENGTH_SHORT);
            valid = false;
        }
        // Example: with only a client id typed, anyPaypal is true and the loop below marks the
        // merchant account and secret key fields.
        boolean anyPaypal = !txtPaypalMerchantAccount.getText().trim().isEmpty()
                || !txtPaypalClientId.getText().trim().isEmpty()
                || !txtPaypalSecretKey.getText().trim().isEmpty();
        if (anyPaypal) {
            // Every empty field gets its own error, not just the first, so all missing ones show
            // at once.
            for (FloatingEditTextExt field : new FloatingEditTextExt[]{txtPaypalMerchantAccount, txtPaypalClientId, txtPaypalSecretKey}) {
                if (field.getText().trim().isEmpty()) {
                    field.setError(getString(R.string.error_mandatory_field_missing));
                    valid = false;
                }
            }
        }
        // Only parseability is checked; the parsed value is discarded and the trimmed text is what
        // gets sent. For example 7.5 passes and 7,5 fails.
        String tax = txtTax.getText().trim();
        if (!tax.isEmpty()) {
            try {
                Double.parseDouble(tax);
            } catch (NumberFormatException e) {
                txtTax.setError(getString(R.string.vp_payment_settings_err_tax));
                valid = false;
            }
        }
        // The checks do not stop at the first failure, so the toast and all field errors appear
        // together.
        if (valid) {
            savePaymentSettings();
        }
    }

    private void savePaymentSettings() {
        // Set before the request so further taps on save are ignored until a callback clears it.
        requestSent = true;
        AppUtils.hideKeyboard(this);
        // Keys and values are matched by position; a new field needs an entry at the same index in
        // both arrays.
        String[] keys = {"organizationId", "currencyCode", "paypalMerchantAccount", "paypalSdkClientId",
                "paypalSdkSecretKey", "taxName", "tax", "token"};
        String[] values = {AppPrefs.getOrganisationId(this), currencyCode, txtPaypalMerchantAccount.getText().trim(),
                txtPaypalClientId.getText().trim(), txtPaypalSecretKey.getText().trim(), txtTaxName.getText().trim(),
                txtTax.getText().trim(), AppPrefs.getUserAuthToken(this)};
        AllSettingsService.getInstance().savePaymentSettings(this, keys, values, new AllSettingsService.ResponseListener<PaymentSettingsResponseModel>() {
            @Override
            public void onSuccess(PaymentSettingsResponseModel res) {
                requestSent = false;
                // RESULT_OK tells the caller the settings changed; finish follows the toast, which
                // stays visible after the screen closes.
                setResult(RESULT_OK);
                AppUtils.showToast(PaymentSettingsActivity.this, getString(R.string.vp_payment_settings_saved), Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onFailure(ErrorResponseModel errorResponseModel) {
                requestSent = false;
                // Without detailed errors the fields keep what was typed and nothing is shown.
                if (errorResponseModel == null || errorResponseModel.getErrors() == null)
                    return;
                // Field errors are shown on their fields; others as a toast.
                for (ErrorResponse error : errorResponseModel.getErrors()) {
                    // Null or unknown field names, currencyCode included, fall back to a toast.
                    FloatingEditTextExt field = getField(error.getField());
                    if (field != null)
                        field.setError(error.getMessage());
                    else if (error.getMessage() != null)
                        AppUtils.showToast(PaymentSettingsActivity.this, error.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError() {
                // Only the guard is reset, so the user can tap save again.
                requestSent = false;
            }
        });
    }

    private FloatingEditTextExt getField(String name) {
        if (name == null)
            return null;
        // The names match the keys sent in savePaymentSettings, so a server error for one of those
        // keys lands on the field it came from.
        switch (name) {
            case "paypalMerchantAccount":
                return txtPaypalMerchantAccount;
            case "paypalSdkClientId":
                return txtPaypalClientId;
            case "paypalSdkSecretKey":
                return txtPaypalSecretKey;
            case "taxName":
                return txtTaxName;
            case "tax":
                return txtTax;
            default:
                return null;
        }
    }

    /**
     * For example "USD - US Dollar ($)"; missing parts are left out.
     */
    private static String getCurrencyText(Currency currency) {
        // Trace: no code, name Euro and symbol € give Euro (€); a code alone gives just the code.
        // The dash is added only when the text already holds a code.
        String text = nonNull(currency.getCode());
        if (currency.getName() != null && !currency.getName().trim().isEmpty())
            text += (text.isEmpty() ? "" : " - ") + currency.getName().trim();
        if (currency.getSymbol() != null && !currency.getSymbol().trim().isEmpty())
            text += " (" + currency.getSymbol().trim() + ")";
        return text;
    }

    private static String nonNull(String value) {
        // Whitespace-only values become empty.
        return value == null ? "" : value.trim();
    }
}
