/*
 * Lets a user assign a monitoring package to one patient: pick a billing tier, a payment status, a
 * payment date and a note, then submit. onCreate reads the package and patient from the launching
 * intent, binds views, wires listeners and fills defaults, then requests the package's name and
 * per-tier prices and applies them. Plan clicks, radio buttons and the pricing setup all write the
 * shared fields paymentFrequency, paymentStatus and paymentMethod, and validate reads them before
 * addSubscriptionForPatient submits. A successful submit returns the server response to the caller
 * and closes the screen. Opening payment settings from the info link leads back through
 * onActivityResult, which reloads prices and redraws the pricing warning.
 */
package com.privonex.health.hp.modules.consultations.monitoring.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;


import app.base.BaseActivity;
import app.base.BaseModel;
import app.config.ApiEndpoints;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.dropdown.DropDownView;
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt;
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.consultations.appointments.dialog.kt.DialogHelper;
import com.privonex.health.hp.modules.consultations.monitoring.model.AddSubscriptionForPatient;
import com.privonex.health.hp.modules.consultations.monitoring.model.GetMonitoredPackageDetails;
import com.privonex.health.hp.modules.consultations.monitoring.model.MonitoringPrice;
import com.privonex.health.hp.modules.consultations.monitoring.service.MonitoringService;
import com.privonex.health.hp.modules.consultations.monitoring.template.MonitoringPricingPlanAssignPatient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.PaymentSettingsActivity;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Callers must supply the "package" extra, because getMonitoredPackageDetails and
 * addSubscriptionForPatient call monitoringPlan.getId() without a null check.
 */
public class MonitoringAddPatient extends BaseActivity {
    /**
     * Wrappers for the four billing tiers, each built over its own card view in init and rebuilt
     * on every onCreate.
     */
    private MonitoringPricingPlanAssignPatient month1, month3, month6, month12;
    /**
     * View id of the tier the user last clicked, or 0 before any click, in which case setPrice
     * leaves every tier unselected.
     */
    private int selectedPlan;
    private BaseModel patient;
    private com.privonex.health.hp.modules.consultations.monitoring.model.Package monitoringPlan;
    private DropDownView ddvPaymentMethod;
    private String[] PAYMENT_METHOD;
    private FloatingEditTextExt txtDate, txtNote;
    private RadioButtonCustom radPaid, radUnpaid, radFree;
    private TextViewBase lblError, btnAssignMonitoringPlan, lblMonitoringPlanName, lblPaymentConfigurationMissingInfo;
    private RelativeLayout lytPaymentStatus, ddvDate;
    private LinearLayout lytPaymentMethod, lytPaymentConfigurationMissingInfo;
    /**
     * paymentStatus codes used here: 1 unpaid, 2 paid, 7 free. paymentFrequency is 1, 2, 3 or 4
     * for the 1, 3, 6 and 12 month tiers, and -1 means no tier chosen. paymentMethod is -1 until a
     * dropdown entry sets it.
     */
    private Integer paymentMethod, paymentFrequency, paymentStatus;
    /**
     * Set before a subscription request starts and cleared only when it fails, so repeated taps
     * show a toast and do not send duplicates.
     */
    private boolean WAITING_FOR_RESPONSE;
    private OrganizationInfoController organizationInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read first because the later steps use monitoringPlan, and
        // getMonitoredPackageDetails dereferences it.
        getExtra();

        super.onCreate(savedInstanceState);
        // init must run before setAction and loadDefaultValues, since both use the views and the
        // organizationInfo controller it creates.
        init();
        setAction();
        loadDefaultValues();
        getMonitoredPackageDetails();
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, 0, 0, 0};
    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String message) {

    }

    @Override
    public void onBackButtonCLick() {
        finish();
    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vp_activity_monitoring_plan_assign_patient;
    }

    @Override
    public int setActionBarTitle() {
        return R.string.monitoring_detail_assign_patient_title;
    }

    @Override
    public String getActivityId() {
        return "MonitoringAddPatient";
    }

    @Override
    public void onOrganizationInfoCallComplete(String organizationInfo) {
        super.onOrganizationInfoCallComplete(organizationInfo);
        // Reloads the controller from the fresh organization data before the pricing warning is
        // redrawn, so isPricingDisabled reflects the new values.
        this.organizationInfo.initOrganizationInfo();
        setUIForPricing(this.organizationInfo.isPricingDisabled());
    }

    /**
     * Sets the initial form: the package name from the extra, today's date, Unpaid checked (status
     * 1) with the method row hidden, no tier chosen (frequency -1), and all four tiers unavailable
     * until prices arrive.
     */
    private void loadDefaultValues() {
        setPaymentMethodDropDownItems(ddvPaymentMethod);
        if (monitoringPlan != null) {
            lblMonitoringPlanName.setText(monitoringPlan.getName() != null && !monitoringPlan.getName().trim().isEmpty() ? monitoringPlan.getName():"");
        }
        txtDate.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), "dd MMM yyyy", null));

        setUIForPricing(organizationInfo.isPricingDisabled());
        radPaid.setChecked(false);
        radUnpaid.setChecked(true);
        paymentStatus = 1;
        lytPaymentMethod.setVisibility(View.GONE);

        WAITING_FOR_RESPONSE = false;
        paymentFrequency = -1;

        month1.setAvailable(false);
        month3.setAvailable(false);
        month6.setAvailable(false);
        month12.setAvailable(false);

        // Without LinkMovementMethod the ClickableSpan placed in this label by
        // setAccessToPaymentServiceSettings would not react to taps. The transparent highlight
        // stops the tapped span from being tinted.
        lblPaymentConfigurationMissingInfo.setMovementMethod(LinkMovementMethod.getInstance());
        lblPaymentConfigurationMissingInfo.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Opens the picker at the date already in the field, parsed from "dd MMM yyyy", or at the
     * current time if the field is empty. The chosen parts are joined as day/month/year and
     * rewritten in the display format.
     */
    private void onClickingDatePicker() {
        Calendar calendar = Calendar.getInstance();
        boolean isTxtDateEmpty = TextUtils.isEmpty(txtDate.getText());
        if (!isTxtDateEmpty) {
            calendar.setTimeInMillis(AppUtils.parseMillis(txtDate.getText(), "dd MMM yyyy"));
        }
        showDateDialog("ALL", calendar, new DateSetListener() {
            @Override
            public void onDateReceive(DatePicker picker, int year, int month, int day) {
                String date = day + "/" + (month) + "/" + (year);
                date = AppUtils.formatDateString(date, "dd MMM yyyy", "dd/MM/yyyy");
                txtDate.setText(date);
            }
        });

    }

    /**
     * Each resource entry has the form "label,code". For an entry "X,3", the dropdown shows "X",
     * and choosing it sets paymentMethod to 3.
     */
    private void setPaymentMethodDropDownItems(DropDownView ddvTaxRate) {
        ArrayList<DropDownModel> items = new ArrayList<>();
        for (int i = 0; i < PAYMENT_METHOD.length; ) {
            String code = PAYMENT_METHOD[i];
            DropDownModel model = DialogHelper.createDropDownModel(code);
            // labels the item with the text before the comma, adds it to the list and returns the next index
            model.setText(code.split(",")[0]);
            items.add(model);
            i++;
        }

        // The listener re-splits the selected entry string, so an entry without a comma, or with a
        // non-numeric code after it, would throw here.
        ddvTaxRate.setupSelectionDialog(this, items, new DropDownView.DropDownSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                ddvTaxRate.setText(((String) model.getObject()).split(",")[0]);
                paymentMethod = Integer.parseInt(((String) model.getObject()).split(",")[1]);
            }
        });
    }

    /**
     * paymentMethod defaults to -1 when the intent has no "paymentMethod" extra. Both serializable
     * extras are cast, so another type under those keys would throw.
     */
    private void getExtra() {
        paymentMethod = getIntent().getIntExtra("paymentMethod", -1);
        monitoringPlan = (com.privonex.health.hp.modules.consultations.monitoring.model.Package) getIntent().getSerializableExtra("package");
        patient = (BaseModel) getIntent().getSerializableExtra("patient");
    }

    /**
     * Only the two known patient models yield an id. Any other model, or a missing patient, gives
     * null, and that null is sent as patientId.
     */
    private String getPatientId() {
        if (patient == null) {
            return null;
        } else if (patient instanceof Patient) {
            return patient.getId();
        } else if (patient instanceof PatientProfileInfo) {
            // PatientProfileInfo keeps the id on its nested profile info, not on itself.
            return ((PatientProfileInfo) patient).getProfileInfo().getId();
        } else {
            return null;
        }
    }

    private void init() {
        organizationInfo = new OrganizationInfoController(this);
        ddvPaymentMethod = findViewById(R.id.ddvPaymentMethod);
        radPaid = findViewById(R.id.radPaid);
        radUnpaid = findViewById(R.id.radUnpaid);
        radFree = findViewById(R.id.radFree);
        txtDate = findViewById(R.id.txtDate);
        txtNote = findViewById(R.id.txtNote);
        lblMonitoringPlanName = findViewById(R.id.lblMonitoringPlanName);
        btnAssignMonitoringPlan = findViewById(R.id.btnAssignMonitoringPlan);
        lblError = findViewById(R.id.lblError);
        lblPaymentConfigurationMissingInfo = findViewById(R.id.lblPaymentConfigurationMissingInfo);
        lytPaymentMethod = findViewById(R.id.lytPaymentMethod);
        lytPaymentConfigurationMissingInfo = findViewById(R.id.lytPaymentConfigurationMissingInfo);
        lytPaymentStatus = findViewById(R.id.lytPaymentStatus);
        ddvDate = findViewById(R.id.ddvDate);
        // Each tier card is wrapped here, and setAction later attaches the shared click handler
        // through these wrappers.
        month1 = new MonitoringPricingPlanAssignPatient(findViewById(R.id.oneMonthPlan));
        month3 = new MonitoringPricingPlanAssignPatient(findViewById(R.id.threeMonthsPlan));
        month6 = new MonitoringPricingPlanAssignPatient(findViewById(R.id.sixMonthsPlan));
        month12 = new MonitoringPricingPlanAssignPatient(findViewById(R.id.oneYearPlan));
        PAYMENT_METHOD = getResources().getStringArray(R.array.monitoring_details_assign_patient_payment_method);

    }

    private void onClickingAssignMonitoringPlan() {
        validate();
    }

    /**
     * Marks exactly one tier selected, clears the "no plan" error, then adjusts the payment rows
     * for whether that tier is free. Clicking the three-month card, for example, sets
     * paymentFrequency to 2.
     */
    private void onClickingPlanItem(int viewID) {
        selectedPlan = viewID;

        month1.setSelected(viewID == R.id.oneMonthPlan);
        month3.setSelected(viewID == R.id.threeMonthsPlan);
        month6.setSelected(viewID == R.id.sixMonthsPlan);
        month12.setSelected(viewID == R.id.oneYearPlan);
        lblError.setVisibility(View.INVISIBLE);

        switch (viewID) {
            case R.id.oneMonthPlan:
                showOrHidePaymentDetails(month1.isFree());
                paymentFrequency = 1;
                break;
            case R.id.threeMonthsPlan:
                showOrHidePaymentDetails(month3.isFree());
                paymentFrequency = 2;
                break;
            case R.id.sixMonthsPlan:
                showOrHidePaymentDetails(month6.isFree());
                paymentFrequency = 3;
                break;
            case R.id.oneYearPlan:
                showOrHidePaymentDetails(month12.isFree());
                paymentFrequency = 4;
                break;
        }
    }

    /**
     * When pricing is disabled, an admin gets a message whose "%1$s" placeholder is replaced by a
     * tappable link to payment settings, and a non-admin gets a plain notice. When pricing is
     * enabled and payment mode is 0, a notice matching the user's role is shown. In every other
     * case the label text stays as it was.
     */
    private void setAccessToPaymentServiceSettings(boolean isPricingDisabled, boolean isAdmin) {
        if (isPricingDisabled) {
            if (isAdmin) {
                SpannableString finalPaymentInfo = new SpannableString(getString(R.string.payment_configuration_missing_info_patient_billing_detail_creator));
                SpannableString accessPaymentSettings = new SpannableString(getString(R.string.payment_configuration_missing_info_payment_settings));
                // Opens payment settings with request code 1900, which onActivityResult watches
                // for to refresh pricing on return.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(MonitoringAddPatient.this, PaymentSettingsActivity.class);
                        startActivityForResult(i, 1900);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(AppUtils.getColor(MonitoringAddPatient.this, R.color.link_type_textview));
                    }
                };
                // The span covers the whole link text, so tapping any part of it opens the
                // settings.
                accessPaymentSettings.setSpan(clickableSpan, 0, accessPaymentSettings.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                lblPaymentConfigurationMissingInfo.setText(TextUtils.replace(finalPaymentInfo,
                        new String[]{"%1$s"},
                        new CharSequence[]{accessPaymentSettings}));
            } else {
                lblPaymentConfigurationMissingInfo.setText(R.string.payment_configuration_missing_admin_info_remote_monitoring2);
            }
        } else {
            if (organizationInfo.getPaymentMode() == 0) {
                lblPaymentConfigurationMissingInfo.setText(isAdmin ?
                        R.string.payment_configuration_missing_creator_info_paypal_not_supported :
                        R.string.payment_configuration_missing_non_creator_info_paypal_not_supported);
            }
        }
    }

    /**
     * Each radio listener unchecks the other two, sets its status code (Paid 2, Unpaid 1, Free 7),
     * and shows the method row only for Paid. It then re-checks its own button after 50 ms, so
     * that button ends up checked whatever isChecked was when the listener ran.
     */
    private void setAction() {
        radPaid.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                radUnpaid.setChecked(false);
                radFree.setChecked(false);
                paymentStatus = 2;
                lytPaymentMethod.setVisibility(View.VISIBLE);
                radPaid.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radPaid.setChecked(true);
                    }
                }, 50);
            }
        });

        radUnpaid.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                radPaid.setChecked(false);
                radFree.setChecked(false);

                paymentStatus = 1;
                lytPaymentMethod.setVisibility(View.GONE);
                radUnpaid.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radUnpaid.setChecked(true);
                    }
                }, 50);
            }
        });

        radFree.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                radPaid.setChecked(false);
                radUnpaid.setChecked(false);

                paymentStatus = 7;
                lytPaymentMethod.setVisibility(View.GONE);

                radFree.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radFree.setChecked(true);
                    }
                }, 50);
            }
        });

        // One shared handler serves the four tier cards, the date row and the assign button, and
        // routes clicks by view id.
        Events events = new Events();
        month1.setOnClickListener(events);
        month3.setOnClickListener(events);
        month6.setOnClickListener(events);
        month12.setOnClickListener(events);
        ddvDate.setOnClickListener(events);
        btnAssignMonitoringPlan.setOnClickListener(events);
    }

    /**
     * Replaces the name from the intent with the server's trimmed name. A null or blank name keeps
     * the current text.
     */
    private void setPackageDetails(com.privonex.health.hp.modules.consultations.monitoring.model.Package packge) {
        if (packge == null) {
            return;
        }

        if (packge.getName() != null && !packge.getName().trim().isEmpty()) {
            lblMonitoringPlanName.setText(packge.getName().trim());
        }
    }

    /**
     * Enables each tier and sets its fee and label from the server price. The current selection is
     * then reapplied so a tier picked earlier stays highlighted after the refresh.
     */
    private void setPrice(MonitoringPrice price) {
        if (price == null) {
            return;
        }
        month1.setAvailable(price.getMonthlyAllowed());
        month3.setAvailable(price.getQuarterlyAllowed());
        month6.setAvailable(price.getHalfyearlyAllowed());
        month12.setAvailable(price.getYearlyAllowed());
        month1.setValue(price.getMonthlyFees(), R.string.monitoring_detail_assign_patient_price_one_month);
        month3.setValue(price.getQuarterlyFees(), R.string.monitoring_detail_assign_patient_price_three_month);
        month6.setValue(price.getHalfyearlyFees(), R.string.monitoring_detail_assign_patient_price_six_month);
        month12.setValue(price.getYearlyFees(), R.string.monitoring_detail_assign_patient_price_twelve_month);

        month1.setSelected(selectedPlan == R.id.oneMonthPlan);
        month3.setSelected(selectedPlan == R.id.threeMonthsPlan);
        month6.setSelected(selectedPlan == R.id.sixMonthsPlan);
        month12.setSelected(selectedPlan == R.id.oneYearPlan);
    }

    /**
     * The warning panel is hidden only when pricing is enabled and the payment mode is non-zero.
     * Otherwise the panel is shown, and if pricing is disabled a checked Paid option is switched
     * back to Unpaid. The panel text is refreshed in both branches.
     */
    private void setUIForPricing(boolean isPricingDisabled) {
        if (!isPricingDisabled && organizationInfo.getPaymentMode() != 0) {
            lytPaymentConfigurationMissingInfo.setVisibility(View.GONE);
        } else {
            // When pricing is disabled, "Unpaid" is checked, which sets status 1. This check
            // passes when Paid is selected, so it moves the selection back to unpaid.
            if (isPricingDisabled && radPaid.getChecked()) {
                radPaid.setChecked(false);
                radUnpaid.setChecked(true);
                paymentStatus = 1;
                lytPaymentMethod.setVisibility(View.GONE);
            }
            lytPaymentConfigurationMissingInfo.setVisibility(View.VISIBLE);
        }
        setAccessToPaymentServiceSettings(isPricingDisabled, organizationInfo.canAccessPaymentServiceSettings());
    }

    /**
     * Fills the name and prices from the package-details response. A null response, or a null
     * package or price part, leaves the matching fields as they are.
     */
    private void setValues(GetMonitoredPackageDetails monitoredPackageDetails) {
        if (monitoredPackageDetails == null) {
            return;
        }

        if (monitoredPackageDetails.getCcPackage() != null) {
            setPackageDetails(monitoredPackageDetails.getCcPackage());
        }

        if (monitoredPackageDetails.getPrice() != null) {
            setPrice(monitoredPackageDetails.getPrice());
        }
    }

    /**
     * The status row is hidden for a free tier. The method row is shown only for a non-free tier
     * while Paid is checked.
     */
    private void showOrHidePaymentDetails(boolean isFree) {
        // A free plan always sets status 7. Choosing a paid plan afterwards restores the status
        // shown by the checked radio button.
        if (isFree) {
            paymentStatus = 7;
        } else {
            paymentStatus = radPaid.getChecked() ? 2 : radFree.getChecked() ? 7 : 1;
        }
        lytPaymentStatus.setVisibility(isFree ? View.GONE : View.VISIBLE);
        lytPaymentMethod.setVisibility(isFree || !radPaid.getChecked() ? View.GONE : View.VISIBLE);
    }

    /**
     * Checks in this order: a tier must be chosen, then Paid needs a method. Only the first
     * failing check shows an error, and nothing is sent until both pass.
     */
    private void validate() {
        AppUtils.hideKeyboard(this);

        if (paymentFrequency == -1) {
            lblError.setVisibility(View.VISIBLE);
            return;
        }
        if (radPaid.getChecked() && paymentMethod == -1) {
            ddvPaymentMethod.setError(getString(R.string.error_mandatory_field_missing));
            return;
        }
        // Sends only when no earlier request is still pending. Otherwise it shows an informational
        // toast.
        if (!WAITING_FOR_RESPONSE) {
            addSubscriptionForPatient();
        } else {
            AppUtils.showToast(MonitoringAddPatient.this, getString(R.string.monitoring_plan_assign_patient_info_text), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Builds the request as two parallel arrays in which params[n] is the value for keys[n], so
     * any key added or moved must be matched in both arrays.
     */
    public void addSubscriptionForPatient() {
        WAITING_FOR_RESPONSE = true;
        String[] keys = {"patientId", "paymentFrequency", "paymentDate", "packageId", "paymentStatus", "paymentMethod",
                "note", "deviceType", "organizationId", "token", "timezoneOffset", "tz"};
        String[] params = new String[12];
        int i = 0;
        params[i++] = getPatientId();
        params[i++] = paymentFrequency + "";
        // Converts the displayed "dd MMM yyyy" date to "dd-MM-yyyy" for the request.
        params[i++] = AppUtils.formatDateString(txtDate.getText(), "dd-MM-yyyy", "dd MMM yyyy");
        params[i++] = monitoringPlan.getId();
        params[i++] = paymentStatus + "";
        // Sends a payment method only for status 2 (paid). Unpaid and free requests send "-1" even
        // if a method was picked earlier.
        params[i++] = (paymentStatus == 2 ? paymentMethod : "-1") + "";
        params[i++] = txtNote.getText().trim();
        params[i++] = "1";
        params[i++] = AppPrefs.getOrganisationId(this);
        params[i++] = AppPrefs.getUserAuthToken(this);
        params[i++] = AppUtils.getUtcOffset();
        params[i++] = AppUtils.getTimeZoneId();

        MonitoringService.getInstance().addSubscriptionForPatient(this, keys, params, new MonitoringService.ServiceListener<AddSubscriptionForPatient>() {
            @Override
            public void serviceFailed(String result) {
                // Clearing the flag allows a retry. Nothing else changes on screen here.
                WAITING_FOR_RESPONSE = false;
            }

            @Override
            public void serviceSuccess(AddSubscriptionForPatient response) {
                // Returns the server response to the calling screen under "response" with
                // RESULT_OK, then closes this one.
                Intent result = new Intent();
                result.putExtra("response", response);
                setResult(RESULT_OK, result);
                finish();
            }
        }, ApiEndpoints.addSubscriptionForPatient);
    }

    /**
     * Called from onCreate and again after returning from payment settings. A failure is ignored,
     * so the tiers stay unavailable until a later call succeeds.
     */
    public void getMonitoredPackageDetails() {
        // The package id and token are appended as query parameters straight onto the endpoint
        // string.
        String url = ApiEndpoints.getMonitoredPackageDetails
                + "packageId=" + monitoringPlan.getId()
                + "&token=" + AppPrefs.getUserAuthToken(this);

        MonitoringService.getInstance().getMonitoredPackageDetails(true, this, new MonitoringService.ServiceListener<GetMonitoredPackageDetails>() {
            @Override
            public void serviceFailed(String result) {
            }

            @Override
            public void serviceSuccess(GetMonitoredPackageDetails model) {
                setValues(model);
            }

        }, url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1900) {
                boolean isPaypalLinked = false;

                if (data != null) {
                    // A missing result intent counts as no PayPal link.
                    isPaypalLinked = data.getBooleanExtra("payPalConfigured", false);
                }
                getMonitoredPackageDetails();
                // Pricing is treated as disabled unless payment settings reported a configured
                // PayPal link. Prices are fetched again in the call just before.
                setUIForPricing(!isPaypalLinked);
            }
        }
    }

    /**
     * The private constructor limits creation to the enclosing activity. Clicks from views whose
     * ids are not listed are ignored.
     */
    public class Events implements View.OnClickListener {
        private Events() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.oneMonthPlan:
                case R.id.threeMonthsPlan:
                case R.id.sixMonthsPlan:
                case R.id.oneYearPlan:
                    onClickingPlanItem(v.getId());
                    break;
                case R.id.ddvDate:
                    onClickingDatePicker();
                    break;
                case R.id.btnAssignMonitoringPlan:
                    onClickingAssignMonitoringPlan();
                    break;
            }
        }
    }
}
