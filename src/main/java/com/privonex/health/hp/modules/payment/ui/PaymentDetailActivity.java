/*
 * Shows one billing invoice fetched from the server and lets staff change its payment state or
 * remind the patient about it. onCreate reads the patient and bill id from the launching intent,
 * binds the views, attaches click handlers and then requests the invoice; the success callback
 * stores it in invoice and setInvoiceDetails fills the header, amounts, credits, discount, billed
 * item rows and status. setPaymentStatus decides which floating action buttons show, and it runs
 * again after each update response and whenever a payment dialog is dismissed. Actions go through
 * updatePatientBillNew or resendPatientBillInvoiceNew, which set isWaitingForResponse so Events
 * can refuse repeat taps, and set RESULT_CODE to RESULT_OK on success so the caller learns of the
 * change when the screen closes. Most methods read the shared invoice and currency fields, which
 * only the server responses fill in.
 */
package com.privonex.health.hp.modules.payment.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;


import api.ApiService;

import app.base.BaseActivity;

import app.config.ApiEndpoints;

import app.dialog.FourViewDialog;
import app.dialog.ListDialog;

import app.common.ActivityLauncher;

import com.android.volley.VolleyError;

import app.session.AppPrefs;

import java.nio.charset.StandardCharsets;

import app.util.ApiRequestParams;
import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;
import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionButton;
import com.privonex.health.hp.customview.floatingline.fab_menu.FloatingActionMenu;
import com.privonex.health.hp.customview.imageview.ImageViewBase;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewBase;
import com.privonex.health.hp.models.DropDownModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo;
import com.privonex.health.hp.modules.payment.dialog.NotifyPatientDialog;
import com.privonex.health.hp.modules.payment.model.BillingInvoiceItems;
import com.privonex.health.hp.modules.payment.model.ReportRecords;
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PaymentDetailActivity extends BaseActivity {
  public TextViewBase textMainTitle;
  
  public TextViewBase textMainValue;
  
  public TextViewBase textSubTitle;
  
  public TextViewBase textSubValue;
  
  /**
   * Set to this in onCreate and used as the Context for API calls, string lookups, clipboard and
   * dialogs, including inside the anonymous callbacks.
   */
  private Activity activity;
  
  /**
   * Set to true by setDiscount when the invoice carries a usable offer code; setPaymentStatus then
   * hides btnMarkPaid. Nothing in this class sets it back to false.
   */
  private boolean isDiscount;
  
  /**
   * Set to true by setCredits when a non-zero credit amount is shown; like isDiscount, it makes
   * setPaymentStatus hide btnMarkPaid at its last step.
   */
  private boolean isCredits;
  
  private TextViewBase txtCredits;
  
  private TextViewBase lblCredits;
  
  private TextViewBase lblDiscount;
  
  private TextViewBase lblDiscountCode;
  
  private TextViewBase txtDiscount;
  
  private RelativeLayout layDiscountValue;
  
  private LinearLayout layDiscount;
  
  private View layView;
  
  private TextViewBase lblTotal;
  
  @Nullable
  private SmallTextView txtInvoice;
  
  @Nullable
  private SmallTextView txtBillDate;
  
  @Nullable
  private MediumTextViewSecondary txtStatus;
  
  @Nullable
  private ImageView imgIcon;
  
  @Nullable
  private ImageView icnStatus;
  
  @Nullable
  private LinearLayout lytBilledItemsBase;
  
  @Nullable
  private LinearLayout lytBilledItems;
  
  /**
   * The most recent invoice parsed from a server response, replaced by the fetch in detailsBilling
   * and by a successful update in updatePatientBillNew. Almost every rendering and action method
   * reads it.
   */
  private ReportRecords invoice;
  
  /**
   * Base amount plus its tax, stored by addLayout for version "1.0" invoices and shown as both the
   * item price and the subtotal.
   */
  private double originalAmount;
  
  /**
   * Read from the "billId" extra and appended directly to the getPatientBilling endpoint to build
   * the fetch URL.
   */
  @Nullable
  private String billId = "";
  
  @Nullable
  private TextViewBase lblTitle;
  
  @Nullable
  private FloatingActionButton btnMarkPaid;
  
  private FloatingActionButton btnCancelInvoice;
  
  @Nullable
  private FloatingActionButton btnSendRemainder;
  
  private ScrollView scrollView;
  
  /**
   * True while an update or reminder request is in flight. Events checks it and shows a toast
   * instead of starting a second action; both callbacks of each request reset it to false.
   */
  private boolean isWaitingForResponse;
  
  /**
   * String resource of the toast Events shows while a request is pending. Each action handler sets
   * it to a message for that action before starting.
   */
  private int pleaseWaitMessage;
  
  @Nullable
  private FloatingActionMenu mnuInvoiceActions;
  
  /**
   * Payment method code sent as paymentMethodEnum. updatePatientBillNew sets it from the chosen
   * list code; with an empty code it keeps its earlier value, and while null the key is left out
   * of the request.
   */
  @Nullable
  private String selectPaymentMethod;
  
  /**
   * Amount prefix built from the trimmed currency code, with a trailing space added when the code
   * is longer than one character. For example "USD" gives "USD 12.50" and "$" gives "$12.50".
   */
  @Nullable
  private String currency;
  
  @Nullable
  private LinearLayout layPaymentMethod;
  
  @Nullable
  private SmallTextView txtPaymentMethod;
  
  @Nullable
  private LinearLayout layTransaction;
  
  @Nullable
  private TextViewBase txtSubTotal;
  
  @Nullable
  private LinearLayout view_3;
  
  @Nullable
  private TextViewBase txtTaxes;
  
  @Nullable
  private TextViewBase txtTotal;
  
  @Nullable
  private LinearLayout view_pdf;
  
  @Nullable
  private SmallTextView txtTransactionID;
  
  /**
   * Read from the "patient" serializable extra; the uuid of its profile info is sent as patientId
   * in both update and reminder requests.
   */
  @Nullable
  private PatientProfileInfo patient;
  
  @Nullable
  private LinearLayout download_pdf;
  
  @Nullable
  private View sub_view;
  
  @Nullable
  private LinearLayout lay_provider;
  
  @Nullable
  private LinearLayout lay_appointment;
  
  /**
   * Local path of this invoice's PDF, computed from the invoice id and the numeric patient id once
   * the fetch succeeds; openPdf opens it and callFileDownload passes it to the download helper.
   */
  @NotNull
  private String filePath = "";
  
  private ImageViewBase img_copy_code;
  
  private TextViewBase lblTaxes;
  
  /**
   * Starts at 0, which equals Activity.RESULT_CANCELED, and is set to RESULT_OK only in the
   * success callbacks of the update and reminder requests.
   */
  private int RESULT_CODE;
  
  /**
   * Taken from organizationInfoController in init, then refreshed by
   * onOrganizationInfoCallComplete and by a matching onActivityResult.
   */
  private boolean isPricingDisabled = true;
  
  @Nullable
  private OrganizationInfoController organizationInfoController;
  
  @NotNull
  public final String getFilePath() {
    return this.filePath;
  }
  
  public final void setFilePath(@NotNull String filePath) {
    this.filePath = filePath;
  }
  
  @Nullable
  public final LinearLayout getLay_appointment() {
    return this.lay_appointment;
  }
  
  public final void setLay_appointment(@Nullable LinearLayout lay_appointment) {
    this.lay_appointment = lay_appointment;
  }
  
  @Nullable
  public final LinearLayout getLay_provider() {
    return this.lay_provider;
  }
  
  public final void setLay_provider(@Nullable LinearLayout lay_provider) {
    this.lay_provider = lay_provider;
  }
  
  @Nullable
  public final View getSub_view() {
    return this.sub_view;
  }
  
  public final void setSub_view(@Nullable View sub_view) {
    this.sub_view = sub_view;
  }
  
  @Nullable
  public final LinearLayout getDownload_pdf() {
    return this.download_pdf;
  }
  
  public final void setDownload_pdf(@Nullable LinearLayout download_pdf) {
    this.download_pdf = download_pdf;
  }
  
  @Nullable
  public final LinearLayout getView_pdf() {
    return this.view_pdf;
  }
  
  public final void setView_pdf(@Nullable LinearLayout view_pdf) {
    this.view_pdf = view_pdf;
  }
  
  @Nullable
  public final String getSelectPaymentMethod() {
    return this.selectPaymentMethod;
  }
  
  public final void setSelectPaymentMethod(@Nullable String selectPaymentMethod) {
    this.selectPaymentMethod = selectPaymentMethod;
  }
  
  public LinearLayout layoutPaymentID;
  
  public TextViewBase tvPaymentIDData;
  
  @NotNull
  public final LinearLayout getLayoutPaymentID() {
    return this.layoutPaymentID;
  }
  
  public final void setLayoutPaymentID(@NotNull LinearLayout layoutPaymentID) {
    this.layoutPaymentID = layoutPaymentID;
  }
  
  @NotNull
  public final TextViewBase getTvPaymentIDData() {
    return this.tvPaymentIDData;
  }
  
  public final void setTvPaymentIDData(@NotNull TextViewBase tvPaymentIDData) {
    this.tvPaymentIDData = tvPaymentIDData;
  }
  
  @NotNull
  public final TextViewBase getTextMainTitle() {
    return this.textMainTitle;
  }
  
  public final void setTextMainTitle(@NotNull TextViewBase textMainTitle) {
    this.textMainTitle = textMainTitle;
  }
  
  @NotNull
  public final TextViewBase getTextMainValue() {
    return this.textMainValue;
  }
  
  public final void setTextMainValue(@NotNull TextViewBase textMainValue) {
    this.textMainValue = textMainValue;
  }
  
  @NotNull
  public final TextViewBase getTextSubTitle() {
    return this.textSubTitle;
  }
  
  public final void setTextSubTitle(@NotNull TextViewBase textSubTitle) {
    this.textSubTitle = textSubTitle;
  }
  
  @NotNull
  public final TextViewBase getTextSubValue() {
    return this.textSubValue;
  }
  
  public final void setTextSubValue(@NotNull TextViewBase textSubValue) {
    this.textSubValue = textSubValue;
  }
  
  @Override
  public int getLayoutResourceId() {
    return R.layout.vp_activity_payment_detail;
  }
  
  @Override
  @NotNull
  public String getActivityId() {
    return "PaymentDetailActivity";
  }
  
  /**
   * The order matters: extras must run before detailsBilling because the fetch URL uses billId,
   * and init must bind the views before setAction attaches listeners to them and before the fetch
   * callback writes into them.
   */
  @Override
  public void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    this.activity = this;
    extras();
    init();
    setAction();
    detailsBilling();
  }
  
  @Override
  public int setActionBarTitle() {
    return R.string.payment_detail_title;
  }
  
  @Override
  @NotNull
  public int[] setToolBarIcons() {
    return new int[] { R.drawable.logo_back, 0, 0, HELP_ICON };
  }
  
  @Override
  public void onMenuMainButtonClick() {
    ActivityLauncher.launch(this, 19);
  }
  
  /**
   * The menu item button only shows an informational dialog about PDF downloads.
   */
  @Override
  public void onMenuItemButtnCalick() {
    showInfoDialog(R.string.payment_pdf_download_dialog_desc);
  }
  
  /**
   * The toolbar back button and the system back key both go through onFinishingActivity, so the
   * result code is always set before the activity finishes.
   */
  @Override
  public void onBackButtonCLick() {
    onFinishingActivity();
  }
  
  @Override
  public void onBackPressed() {
    onFinishingActivity();
  }
  
  @Override
  public void onSearchButtonClick(@NotNull String key) {}
  
  @Override
  public void searchBackClicked() {}
  
  @Override
  public void searchInitialClicked() {}
  
  /**
   * Always returns RESULT_CODE, which is RESULT_OK only after a successful update or reminder.
   */
  private final void onFinishingActivity() {
    setResult(this.RESULT_CODE, new Intent());
    finish();
  }
  
  /**
   * Reads both values the rest of the screen depends on: the patient used by the action requests
   * and the bill id used by the fetch.
   */
  private final void extras() {
    this.patient = (PatientProfileInfo) getIntent().getSerializableExtra("patient");
    Bundle extras = getIntent().getExtras();
    this.billId = extras.getString("billId");
  }
  
  /**
   * Fetches the invoice with ApiService.fetch. On success the JSON is parsed into ReportRecords,
   * stored, used to compute the PDF path, and then rendered; the scroll view is made visible just
   * before rendering. An exception anywhere in the success handler is caught and dropped, so the
   * screen keeps whatever had been filled by that point.
   */
  private final void detailsBilling() {
    try {
      String url = ApiEndpoints.getPatientBilling + this.billId;
      ApiService apiService = new ApiService(url, false, getProgressViewLayout());
      apiService.fetch(this.activity, 1, new ApiService.ResponseCallback() {
        @Override
        public void responseFailure(@NotNull VolleyError failureResponse) {
          failureResponse.toString();
          AppUtils.handleApiError(failureResponse, activity);
        }
        
        @Override
        public void responseSuccess(@NotNull String successResponse) {
          try {
            ReportRecords records = AppController.getObjectMapper().readValue(successResponse, ReportRecords.class);
            Objects.requireNonNull(records);
            invoice = records;
            // Integer.parseInt throws NumberFormatException for a non-numeric patient id; the
            // catch below absorbs it, and the scroll view then stays in its layout state.
            String path = AppUtils.getBillPDFpath(activity, invoice.getId(), Integer.parseInt(invoice.getPatientId()));
            setFilePath(path);
            scrollView.setVisibility(View.VISIBLE);
            setInvoiceDetails(invoice);
          } catch (Exception e) {
            e.toString();
          }
        }
      });
    } catch (Exception exception) {}
  }
  
  /**
   * Binds every view field and reads initial state. The cancel button visibility is fixed here
   * from the edit permission, and the waiting flag and wait message are reset before any action
   * can run.
   */
  private final void init() {
    this.organizationInfoController = new OrganizationInfoController(this);
    this.imgIcon = (ImageView) findViewById(R.id.imgIcon);
    this.icnStatus = (ImageView) findViewById(R.id.icnStatus);
    this.lytBilledItems = (LinearLayout) findViewById(R.id.lytBilledItems);
    this.lytBilledItemsBase = (LinearLayout) findViewById(R.id.lytBilledItemsBase);
    this.lblTitle = (TextViewBase) findViewById(R.id.lblTitle);
    this.txtBillDate = (SmallTextView) findViewById(R.id.txtBillDate);
    this.txtInvoice = (SmallTextView) findViewById(R.id.txtInvoice);
    this.txtStatus = (MediumTextViewSecondary) findViewById(R.id.txtStatus);
    this.mnuInvoiceActions = (FloatingActionMenu) findViewById(R.id.mnuInvoiceActions);
    this.view_3 = (LinearLayout) findViewById(R.id.view_3);
    this.btnSendRemainder = (FloatingActionButton) findViewById(R.id.btnSendRemainder);
    this.btnCancelInvoice = (FloatingActionButton) findViewById(R.id.btnCancelInvoice);
    this.layTransaction = (LinearLayout) findViewById(R.id.layTransaction);
    this.txtTransactionID = (SmallTextView) findViewById(R.id.txtTransactionID);
    this.txtPaymentMethod = (SmallTextView) findViewById(R.id.txtPaymentMethod);
    setTextMainTitle((TextViewBase) findViewById(R.id.textMainTitle));
    setTextMainValue((TextViewBase) findViewById(R.id.textMainValue));
    setTextSubTitle((TextViewBase) findViewById(R.id.textSubTitle));
    setTextSubValue((TextViewBase) findViewById(R.id.textSubValue));
    this.layPaymentMethod = (LinearLayout) findViewById(R.id.layPaymentMethod);
    Boolean canCancel = AppUtils.checkPermission("emp.payment.clinic_bill.edit");
    // Users without the "emp.payment.clinic_bill.edit" permission never see the cancel button;
    // setPaymentStatus does not change its visibility.
    this.btnCancelInvoice.setVisibility(canCancel.booleanValue() ? View.VISIBLE : View.GONE);
    this.btnMarkPaid = (FloatingActionButton) findViewById(R.id.btnMarkPaid);
    this.isWaitingForResponse = false;
    this.pleaseWaitMessage = 0;
    Boolean pricingDisabled = this.organizationInfoController.isPricingDisabled();
    this.isPricingDisabled = pricingDisabled.booleanValue();
    this.txtSubTotal = (TextViewBase) findViewById(R.id.txtSubTotal);
    this.txtTaxes = (TextViewBase) findViewById(R.id.txtTaxes);
    this.txtTotal = (TextViewBase) findViewById(R.id.txtTotal);
    this.scrollView = (ScrollView) findViewById(R.id.scrollView);
    this.view_pdf = (LinearLayout) findViewById(R.id.view_pdf);
    this.download_pdf = (LinearLayout) findViewById(R.id.download_pdf);
    this.sub_view = findViewById(R.id.sub_view);
    this.lay_provider = (LinearLayout) findViewById(R.id.lay_provider);
    this.lay_appointment = (LinearLayout) findViewById(R.id.lay_appointment);
    this.img_copy_code = (ImageViewBase) findViewById(R.id.img_copy_code);
    this.lblTaxes = (TextViewBase) findViewById(R.id.lblTaxes);
    setLayoutPaymentID((LinearLayout) findViewById(R.id.layoutPaymentID));
    setTvPaymentIDData((TextViewBase) findViewById(R.id.tvPaymentIDData));
    this.lblDiscount = (TextViewBase) findViewById(R.id.lblDiscount);
    this.lblDiscountCode = (TextViewBase) findViewById(R.id.lblDiscountCode);
    this.txtDiscount = (TextViewBase) findViewById(R.id.txtDiscount);
    this.layDiscountValue = (RelativeLayout) findViewById(R.id.layDiscountValue);
    this.layDiscount = (LinearLayout) findViewById(R.id.layDiscount);
    this.lblCredits = (TextViewBase) findViewById(R.id.lblCredits);
    this.txtCredits = (TextViewBase) findViewById(R.id.txtCredits);
    this.layView = findViewById(R.id.layView);
    this.lblTotal = (TextViewBase) findViewById(R.id.lblTotal);
  }
  
  /**
   * A single Events instance handles all three floating buttons by view id. The two PDF rows are
   * null-checked before a listener is attached to them.
   */
  private final void setAction() {
    Events events = new Events();
    this.btnSendRemainder.setOnClickListener(events);
    this.btnCancelInvoice.setOnClickListener(events);
    this.btnMarkPaid.setOnClickListener(events);
    this.img_copy_code.setOnClickListener(this::copyTransactionId);
    LinearLayout viewPdf = this.view_pdf;
    if (viewPdf != null)
      viewPdf.setOnClickListener(this::openPdf); 
    LinearLayout downloadPdf = this.download_pdf;
    if (downloadPdf != null)
      downloadPdf.setOnClickListener(this::onDownloadPdfClicked); 
  }
  
  /**
   * Copies whatever txtTransactionID currently shows, which setInvoiceDetails fills with the order
   * id when present and otherwise the transaction id.
   */
  private final void copyTransactionId(View view) {
    AppUtils.copyToClipboard(this.activity, this.txtTransactionID.getText().toString());
  }
  
  /**
   * The viewer header falls back to an empty title when resources or the string are unavailable.
   */
  private final void openPdf(View view) {
    String path = this.filePath;
    Resources resources = this.activity.getResources();
    String title;
    if (resources == null || (title = resources.getString(R.string.view_pdf)) == null)
      title = ""; 
    AppUtils.openPdfWithHeader(path, this.activity, title);
  }
  
  private final void onDownloadPdfClicked(View view) {
    callFileDownload();
  }
  
  /**
   * Applies only when the status is not 1 (unpaid), and a null status counts as not unpaid. With a
   * valid offer code it shows the discount rows, the coupon label and the negated amount. For
   * example, a discount of 5 with currency "USD " shows "-USD 5.00".
   */
  private final void setDiscount() {
    Integer paymentStatus = this.invoice.getPaymentStatus();
    if (paymentStatus == null || paymentStatus.intValue() != 1) {
      if (AppUtils.isValidString(this.invoice.getOfferCode())) {
        this.isDiscount = true;
        this.layDiscountValue.setVisibility(View.VISIBLE);
        this.layDiscount.setVisibility(View.VISIBLE);
        this.lblDiscountCode.setText(this.activity.getString(R.string.label_coupon_name, this.invoice.getOfferCode()));
        this.txtDiscount.setText("-" + setDoubleValue(Double.valueOf(this.invoice.getDiscountFromCode())));
        this.txtDiscount.setVisibility(View.VISIBLE);
      } 
    } 
  }
  
  /**
   * Fills the whole screen from one invoice. The currency must be resolved first because every
   * later amount is prefixed with it. setCredits and setDiscount must run before setPaymentStatus
   * because they set the flags it reads at its end to hide the mark-paid button.
   */
  @SuppressLint({"SetTextI18n"})
  private final void setInvoiceDetails(ReportRecords records) {
    if (records == null)
      return; 
    // A null or blank currency code leaves currency unchanged from its earlier value.
    if (records.getCurrencyCode() != null) {
      if (records.getCurrencyCode().trim().length() != 0) {
        String currencyCode = records.getCurrencyCode().trim();
        this.currency = currencyCode;
        if (currencyCode.length() > 1)
          this.currency = this.currency + " "; 
      } 
    } 
    if (records.getTransactionDateTime() != null) {
      // Reformats the transaction time from "dd MMM yyyy hh:mm a" into the dashed pattern and
      // appends the timezone code after a space.
      this.txtBillDate.setText(AppUtils.formatDateString(records.getTransactionDateTime(), "dd MMM yyyy hh:mm a", "dd-MMM-yyyy hh:mm a")
          + " " + records.getTimezoneCode());
    } else {
      this.txtBillDate.setVisibility(View.GONE);
    } 
    // Prefers the trimmed invoice number, then the trimmed id, and otherwise shows an empty
    // string.
    if (records.getInvoiceNumber() != null && records.getInvoiceNumber().trim().length() != 0) {
      this.txtInvoice.setText(records.getInvoiceNumber().trim());
    } else if (records.getId() != null) {
      if (records.getId().trim().length() != 0) {
        this.txtInvoice.setText(records.getId().trim());
      } else {
        this.txtInvoice.setText("");
      } 
    } else {
      this.txtInvoice.setText("");
    } 
    setCredits();
    setDiscount();
    // Clears rows from an earlier render so that re-rendering does not duplicate billed items.
    this.lytBilledItems.removeAllViews();
    // A null status is mapped to -1, which reaches the default branch of setPaymentStatus: no
    // icon, empty status text and no mark-paid button.
    Integer paymentStatus = (records.getPaymentStatus() == null) ? Integer.valueOf(-1) : records.getPaymentStatus();
    setPaymentStatus(paymentStatus.intValue());
    // Subtotal, tax and total use two decimals with AppUtils.locale; a charge of 12.5 with
    // currency "USD " shows "USD 12.50". addLayout may overwrite the subtotal and hide the tax for
    // version "1.0" invoices.
    if (records.getCharge() != null) {
      String amount = String.format(AppUtils.locale, "%.02f", records.getCharge());
      this.txtSubTotal.setText(this.currency + amount);
    } 
    if (records.getTaxAmount() != null) {
      String amount = String.format(AppUtils.locale, "%.02f", records.getTaxAmount());
      this.txtTaxes.setText(this.currency + amount);
    } 
    if (records.getTotalAmount() != null) {
      String amount = String.format(AppUtils.locale, "%.02f", records.getTotalAmount());
      this.txtTotal.setText(this.currency + amount);
    } 
    // The provider row shows whenever the name is not exactly ""; a null name also passes, because
    // Objects.equals(null, "") is false.
    if (!Objects.equals(records.getProviderName(), "")) {
      this.lay_provider.setVisibility(View.VISIBLE);
      getTextMainValue().setText(records.getProviderName());
      // The appointment row is skipped for QUESTION invoices. Hyphens in the service time are
      // replaced by spaces before display.
      if (records.getServiceDateTime() != null && !Objects.equals(records.getServiceDateTime(), "") && !Objects.equals(records.getServiceType(), "QUESTION")) {
        this.lay_appointment.setVisibility(View.VISIBLE);
        getTextSubValue().setText(records.getServiceDateTime().replace("-", " "));
      } 
    } 
    // Subscription invoices reuse the two rows: the main value becomes the service name and the
    // sub value becomes the payment frequency label, replacing anything set above.
    if (Objects.equals(records.getServiceType(), "RMSUBSCRIPTION")) {
      this.lay_provider.setVisibility(View.VISIBLE);
      this.lay_appointment.setVisibility(View.VISIBLE);
      getTextMainValue().setText(records.getConsultationServiceName());
      getTextSubValue().setText(AppUtils.getFrequencyLabel(records.getPaymentFrequency(), this.activity));
    } 
    populateBilledItems(records);
    String serviceType = records.getServiceType();
    // A null service type throws here; during the fetch that exception is caught in the callback,
    // and the transaction and payment id rows below are then never filled.
    Objects.requireNonNull(serviceType);
    setInvoiceType(serviceType);
    // The order id wins over the transaction id. When both are empty, the row keeps the visibility
    // that setPaymentStatus gave it.
    if (records.getOrderId() != null && !Objects.equals(records.getOrderId(), "")) {
      this.layTransaction.setVisibility(View.VISIBLE);
      this.txtTransactionID.setText(records.getOrderId());
    } else if (records.getTransactionId() != null && !Objects.equals(records.getTransactionId(), "")) {
      this.layTransaction.setVisibility(View.VISIBLE);
      this.txtTransactionID.setText(records.getTransactionId());
    } 
    if (AppUtils.isValidString(records.getPaymentId())) {
      getLayoutPaymentID().setVisibility(View.VISIBLE);
      getTvPaymentIDData().setText(records.getPaymentId());
    } 
  }
  
  /**
   * Formats a value to two decimals with AppUtils.locale and prefixes the current currency, so 7.0
   * with "USD " gives "USD 7.00". Credit and discount rows, billed items and the version "1.0"
   * subtotal all use it.
   */
  @NotNull
  public final String setDoubleValue(@Nullable Double value) {
    String formatted = String.format(AppUtils.locale, "%.02f", value);
    return this.currency + formatted;
  }
  
  /**
   * Maps a status code to an icon, a text, a colour and the label and icon of the mark-paid
   * button, then decides which action buttons show. Callers pass -1 to clear the status area while
   * an action is pending, and pass the invoice's status again to restore it.
   */
  private final void setPaymentStatus(int status) {
    // The reminder button is hidden first; only cases 1 and 3 call disableSendRemainder, which
    // shows it again for BILLING invoices.
    this.btnSendRemainder.setVisibility(View.GONE);
    int statusIcon = R.drawable.vp_payment_paid_icon;
    int statusColor = R.color.green;
    int statusText;
    int fabLabel;
    int fabIcon;
    switch (status) {
      // Unpaid invoices offer "mark paid" and hide the payment method and transaction rows, since
      // no payment exists yet.
      case 1:
        fabLabel = R.string.payment_detail_fab_mark_paid;
        this.layPaymentMethod.setVisibility(View.GONE);
        disableSendRemainder();
        this.layTransaction.setVisibility(View.GONE);
        statusText = R.string.payment_payment_status_unpaid;
        statusIcon = R.drawable.vp_payment_unpaid_icon;
        fabIcon = R.drawable.vp_payment_fab_mark_paid;
        statusColor = R.color.app_toast_stroke_color;
        break;
      // Paid invoices offer "mark unpaid". A payment method row is shown only for BILLING invoices
      // whose method enum is valid and not CHOOSE: OTHER shows the free-text method name, and any
      // other enum shows the provider payment method.
      case 2:
        statusText = R.string.payment_payment_status_paid;
        fabIcon = R.drawable.vp_payment_fab_mark_unpaid;
        fabLabel = R.string.payment_detail_fab_mark_unpaid;
        this.layPaymentMethod.setVisibility(View.GONE);
        if (AppUtils.isValidString(this.invoice.getPaymentMethodEnum())) {
          if (Objects.equals(this.invoice.getServiceType(), "BILLING")) {
            if (!Objects.equals(this.invoice.getPaymentMethodEnum(), PaymentMethod.CHOOSE.toString())) {
              if (!Objects.equals(this.invoice.getPaymentMethodEnum(), PaymentMethod.OTHER.toString())) {
                if (AppUtils.isValidString(this.invoice.getProviderPaymentMethod()))
                  enablePaymentMethod(String.valueOf(this.invoice.getProviderPaymentMethod())); 
              } else if (AppUtils.isValidString(this.invoice.getPaymentMethodName())) {
                enablePaymentMethod(String.valueOf(this.invoice.getPaymentMethodName()));
              } 
            } 
          } 
        } 
        break;
      // Failed, refunded, cancelled and pay-at-clinic states set fabIcon to 0, so the mark-paid
      // button is hidden further down.
      case 3:
        statusText = R.string.payment_payment_status_failed;
        disableSendRemainder();
        statusColor = R.color.app_toast_stroke_color;
        fabLabel = 0;
        statusIcon = R.drawable.vp_payment_unpaid_icon;
        fabIcon = 0;
        break;
      case 4:
        statusIcon = R.drawable.vp_payment_refund_icon;
        statusText = R.string.payment_payment_status_refunded;
        statusColor = R.color.app_dialog_label_color;
        fabIcon = 0;
        fabLabel = 0;
        break;
      case 5:
        statusText = R.string.payment_payment_status_cancelled;
        // Cancelled invoices hide the whole action menu, and the check below keeps it hidden.
        this.mnuInvoiceActions.setVisibility(View.GONE);
        this.view_3.setVisibility(View.GONE);
        statusColor = R.color.app_toast_stroke_color;
        fabLabel = 0;
        statusIcon = R.drawable.vp_payment_unpaid_icon;
        fabIcon = 0;
        break;
      case 6:
        statusText = R.string.payment_payment_status_pay_at_clinic;
        fabIcon = 0;
        fabLabel = 0;
        break;
      default:
        statusIcon = 0;
        statusText = 0;
        fabIcon = 0;
        fabLabel = 0;
        break;
    } 
    // The menu is forced visible only for BILLING, VIDEO and APPOINTMENT invoices that are not
    // cancelled; other types keep whatever visibility they had.
    if (Objects.equals(this.invoice.getServiceType(), "BILLING") || Objects.equals(this.invoice.getServiceType(), "VIDEO")
        || Objects.equals(this.invoice.getServiceType(), "APPOINTMENT")) {
      if (status != 5) {
        this.mnuInvoiceActions.showMenuButton();
        this.mnuInvoiceActions.setVisibility(View.VISIBLE);
        this.view_3.setVisibility(View.VISIBLE);
      } 
    } 
    this.icnStatus.setImageResource(statusIcon);
    // A zero text resource clears the status text and leaves its colour unchanged.
    if (statusText == 0) {
      this.txtStatus.setText("");
    } else {
      this.txtStatus.setText(statusText);
      this.txtStatus.setTextColor(getResources().getColor(statusColor, null));
    } 
    // An invoice with a non-empty payment id never shows the mark-paid button, whatever its
    // status.
    if (!Objects.equals(this.invoice.getPaymentId(), "") && this.invoice.getPaymentId() != null) {
      this.btnMarkPaid.setVisibility(View.GONE);
    } else if (fabIcon != 0) {
      this.btnMarkPaid.setColorNormal(AppUtils.getColor2(this, R.color.floating_action_button_active));
      // The button shows if the user has the offline view permission or the stored bill
      // consultation preference is "1"; otherwise it is hidden even though it was given an icon.
      Boolean canMarkOffline = AppUtils.checkPermission("emp.payment.clinic_bill_offline.view");
      this.btnMarkPaid.setVisibility((!canMarkOffline.booleanValue() && !Objects.equals(AppPrefs.getBillConsultation(this), "1"))
          ? View.GONE : View.VISIBLE);
      this.btnMarkPaid.setImageResource(fabIcon);
      this.btnMarkPaid.setLabelText(getString(fabLabel));
    } else {
      this.btnMarkPaid.setVisibility(View.GONE);
    } 
    // Runs last so that a shown credit or discount overrides every earlier decision about the
    // mark-paid button.
    if (this.isDiscount || this.isCredits)
      this.btnMarkPaid.setVisibility(View.GONE); 
  }
  
  /**
   * Adds one billed row for non-itemised invoices and also sets the summary tax label. The item
   * title and price come from the invoice fields here rather than from the formatted amount the
   * callers build.
   */
  private final void addLayout(String itemName, String formattedAmount, boolean showAmount) {
    Double taxRate = this.invoice.getTaxRate();
    String taxLabel;
    // A tax rate of exactly zero shows the nil label; any other rate, including null, is shown as
    // "(rate%)" through formatTwoDecimals.
    if (taxRate != null && taxRate.doubleValue() == 0.0) {
      taxLabel = "(" + this.activity.getString(R.string.label_nil) + ")";
    } else {
      taxLabel = "(" + AppUtils.formatTwoDecimals(this.invoice.getTaxRate()) + "%)";
    } 
    this.lblTaxes.setText(getResources().getString(R.string.tax_colon) + " " + taxLabel);
    View view = LayoutInflater.from(this).inflate(R.layout.payment_detail_billing_other, this.lytBilledItems, false);
    TextView txtServiceItem = (SmallTextView) view.findViewById(R.id.txtServiceItem);
    TextView txtAmount = (SmallTextView) view.findViewById(R.id.txtAmount);
    TextViewBase tvTax = (TextViewBase) view.findViewById(R.id.tvTax);
    String itemTitle;
    // Subscription rows use a second line for the setup fee, show the base amount as the main
    // price, and use "subscription cost (frequency)" as the title.
    if (Objects.equals(this.invoice.getServiceType(), "RMSUBSCRIPTION")) {
      SmallTextView txtSubItem = (SmallTextView) view.findViewById(R.id.txtSubItem);
      SmallTextView txtSubAmount = (SmallTextView) view.findViewById(R.id.txtSubAmount);
      ((RelativeLayout) view.findViewById(R.id.lyt2Row)).setVisibility(View.VISIBLE);
      txtSubItem.setVisibility(View.VISIBLE);
      txtSubAmount.setVisibility(View.VISIBLE);
      txtSubItem.setText(this.activity.getText(R.string.setup_fee));
      txtSubAmount.setText(setDoubleValue(Double.valueOf(this.invoice.getStartUpFees())));
      txtAmount.setText(setDoubleValue(Double.valueOf(this.invoice.getBaseAmount())));
      itemTitle = this.activity.getString(R.string.subscription_cost) + " ("
          + AppUtils.getFrequencyLabel(this.invoice.getPaymentFrequency(), this.activity) + ")";
    } else {
      Integer paymentStatus = this.invoice.getPaymentStatus();
      // Version "1.0" invoices that are not unpaid show the base amount plus its tax as one
      // tax-inclusive price. Example: base 100 and tax 18 give 118.00 for both the item and the
      // subtotal. The separate tax row is hidden. A null getTaxRate() is shown as 0%.
      if (Objects.equals(this.invoice.getInvoiceVersion(), "1.0") && (paymentStatus == null || paymentStatus.intValue() != 1)) {
        double baseAmount = this.invoice.getBaseAmount();
        this.originalAmount = this.invoice.getBaseAmountTax() + baseAmount;
        txtAmount.setText(setDoubleValue(Double.valueOf(this.originalAmount)));
        this.txtSubTotal.setText(setDoubleValue(Double.valueOf(this.originalAmount)));
        this.lblTaxes.setVisibility(View.GONE);
        this.txtTaxes.setVisibility(View.GONE);
        tvTax.setVisibility(View.VISIBLE);
        this.lblTotal.setPadding(0, 34, 0, 0);
        this.txtTotal.setPadding(0, 28, 0, 0);
        String inclusiveTax;
        if (this.invoice.getTaxRate() != null && this.invoice.getTaxRate().doubleValue() > 0.0) {
          inclusiveTax = getString(R.string.payment_inclusive, AppUtils.formatTwoDecimals(this.invoice.getTaxRate()) + "%");
        } else {
          inclusiveTax = getString(R.string.payment_inclusive, "0%");
        } 
        tvTax.setText(inclusiveTax);
      } else {
        // All other cases show the raw charge as the item price.
        txtAmount.setText(setDoubleValue(this.invoice.getCharge()));
      } 
      // A non-zero scheduled duration is appended to the title; 30 minutes gives "Name (30"
      // followed by the minutes string and ")".
      if (this.invoice.getScheduledDurationInMins() != 0) {
        itemTitle = new StringBuilder(itemName).append(" (")
            .append(this.invoice.getScheduledDurationInMins())
            .append(this.activity.getString(R.string.mins))
            .append(')')
            .toString();
      } else {
        itemTitle = itemName;
      } 
    } 
    txtServiceItem.setText(itemTitle);
    LinearLayout billedItems = this.lytBilledItems;
    if (billedItems != null)
      billedItems.addView(view); 
  }
  
  /**
   * Adds one row per itemised billing entry, with its charge, tax and discount. It hides layView
   * and switches the summary label to the plain taxes text.
   */
  private final void addLayoutBill(BillingInvoiceItems items) {
    this.layView.setVisibility(View.GONE);
    this.invoice.getTaxRate();
    this.lblTaxes.setText(getResources().getString(R.string.label_taxes));
    View view = LayoutInflater.from(this).inflate(R.layout.payment_detail_billing_item, this.lytBilledItems, false);
    TextView txtServiceItem = (SmallTextView) view.findViewById(R.id.txtServiceItem);
    TextView txtAmount = (SmallTextView) view.findViewById(R.id.txtAmount);
    TextView txtServiceTax = (SmallTextView) view.findViewById(R.id.txtServiceTax);
    TextView txtTaxAmount = (SmallTextView) view.findViewById(R.id.txtTaxAmount);
    txtServiceItem.setText(items.getTitle());
    txtAmount.setText(setDoubleValue(items.getCharge()));
    String taxRateLabel = "(" + AppUtils.formatTwoDecimals(this.invoice.getTaxRate()) + "%)";
    // String.valueOf turns a zero tax into "0.0", which selects the nil label; a null tax becomes
    // "null" and gets the rate label instead.
    String taxLabel = Objects.equals(String.valueOf(items.getTax()), "0.0")
        ? "(" + getResources().getString(R.string.label_nil) + ")" : taxRateLabel;
    txtServiceTax.setText(getResources().getString(R.string.tax_colon) + " " + taxLabel);
    txtTaxAmount.setText(setDoubleValue(items.getTax()));
    View layItemDiscount = (RelativeLayout) view.findViewById(R.id.layDiscount);
    TextView txtItemDiscountAmount = (SmallTextView) view.findViewById(R.id.txtDiscountAmount);
    TextView txtItemDiscount = (SmallTextView) view.findViewById(R.id.txtDiscount);
    // A per-item discount shows only when it is above zero and the invoice is not unpaid. For
    // example, 2.5 with currency "$" shows "-$ 2.50".
    if (items.getDiscountAmount() != null) {
      if (items.getDiscountAmount().doubleValue() > 0.0) {
        Integer paymentStatus = this.invoice.getPaymentStatus();
        if (paymentStatus == null || paymentStatus.intValue() != 1) {
          layItemDiscount.setVisibility(View.VISIBLE);
          String discount = String.format(AppUtils.locale, "%.02f", items.getDiscountAmount());
          txtItemDiscountAmount.setText("-" + this.currency + " " + discount);
          txtItemDiscount.setTextColor(this.activity.getColor(R.color.discount_text_green));
        } else {
          layItemDiscount.setVisibility(View.GONE);
        } 
      } else {
        layItemDiscount.setVisibility(View.GONE);
      } 
    } else {
      layItemDiscount.setVisibility(View.GONE);
    } 
    LinearLayout billedItems = this.lytBilledItems;
    if (billedItems != null)
      billedItems.addView(view); 
  }
  
  private final void enablePaymentMethod(String paymentMethod) {
    this.layPaymentMethod.setVisibility(View.VISIBLE);
    this.txtPaymentMethod.setText(paymentMethod);
  }
  
  /**
   * For BILLING invoices this makes the reminder button visible; setPaymentStatus calls it for the
   * unpaid and failed states.
   */
  private final void disableSendRemainder() {
    if (Objects.equals(this.invoice.getServiceType(), "BILLING"))
      this.btnSendRemainder.setVisibility(View.VISIBLE); 
  }
  
  /**
   * Appointment, video and question invoices each add one row named after the consultation
   * service, and a null charge is formatted as 0.00. String.valueOf turns a null service name into
   * the text "null".
   */
  private final void populateBilledItemsForAppointments(ReportRecords records) {
    if (records == null)
      return; 
    String serviceName = String.valueOf(records.getConsultationServiceName());
    String amount = String.format(AppUtils.locale, "%.02f", (records.getCharge() == null) ? Double.valueOf(0.0) : records.getCharge());
    addLayout(serviceName, this.currency + amount, true);
  }
  
  private final void populateBilledItemsForVideoConsultation(ReportRecords records) {
    if (records == null)
      return; 
    String serviceName = String.valueOf(records.getConsultationServiceName());
    String amount = String.format(AppUtils.locale, "%.02f", (records.getCharge() == null) ? Double.valueOf(0.0) : records.getCharge());
    addLayout(serviceName, this.currency + amount, true);
  }
  
  private final void populateBilledItemsForQuestionInvoice(ReportRecords records) {
    if (records == null)
      return; 
    String serviceName = String.valueOf(records.getConsultationServiceName());
    String amount = String.format(AppUtils.locale, "%.02f", (records.getCharge() == null) ? Double.valueOf(0.0) : records.getCharge());
    addLayout(serviceName, this.currency + amount, true);
  }
  
  /**
   * A non-blank package name replaces the consultation service name as the row title. The service
   * name itself must be non-null, or requireNonNull throws.
   */
  private final void populateBilledItemsForRemoteMonitoring(ReportRecords records) {
    if (records == null)
      return; 
    String serviceName = records.getConsultationServiceName();
    Objects.requireNonNull(serviceName);
    if (records.getPackageName() != null) {
      if (records.getPackageName().trim().length() != 0)
        serviceName = records.getPackageName().trim(); 
    } 
    String amount = String.format(AppUtils.locale, "%.02f", (records.getCharge() == null) ? Double.valueOf(0.0) : records.getCharge());
    addLayout(serviceName, this.currency + amount, true);
  }
  
  /**
   * Items with a null or blank title are skipped. An item's tax is unboxed only when it is not
   * null.
   */
  private final void populateBilledItemsForServiceBillings(ReportRecords records) {
    if (records == null)
      return; 
    if (records.getBillingInvoiceItems() != null) {
      if (!records.getBillingInvoiceItems().isEmpty()) {
        Iterator<BillingInvoiceItems> iterator = records.getBillingInvoiceItems().iterator();
        while (iterator.hasNext()) {
          BillingInvoiceItems items = iterator.next();
          if (items.getTitle() != null) {
            if (items.getTitle().trim().length() != 0) {
              addLayoutBill(items);
              if (items.getTax() != null)
                items.getTax().doubleValue(); 
            } 
          } 
        } 
      } 
    } 
  }
  
  /**
   * Shows the billed items section and then picks the row builder by service type. ALL and unknown
   * types add no rows but still leave the empty section visible.
   */
  private final void populateBilledItems(ReportRecords records) {
    if (records == null)
      return; 
    this.lytBilledItemsBase.setVisibility(View.VISIBLE);
    String serviceType = records.getServiceType();
    if (serviceType != null) {
      switch (serviceType) {
        case "RMSUBSCRIPTION":
          populateBilledItemsForRemoteMonitoring(records);
          break;
        case "QUESTION":
          populateBilledItemsForQuestionInvoice(records);
          break;
        case "ALL":
          break;
        case "VIDEO":
          populateBilledItemsForVideoConsultation(records);
          break;
        case "BILLING":
          populateBilledItemsForServiceBillings(records);
          break;
        case "APPOINTMENT":
          populateBilledItemsForAppointments(records);
          break;
        default:
          break;
      } 
    } 
  }
  
  /**
   * Chooses the header icon and title by service type. BILLING keeps the default service bill
   * icon, while ALL and unknown types keep that icon with a title of 0.
   */
  private final void setInvoiceType(String serviceType) {
    int icon = R.drawable.app_service_bill;
    int title = 0;
    switch (serviceType) {
      case "RMSUBSCRIPTION":
        icon = R.drawable.vp_payment_remote_monitoring_icon;
        title = R.string.payment_invoice_type_remote_monitoring;
        break;
      case "QUESTION":
        icon = R.drawable.vp_payment_question_icon;
        title = R.string.payment_invoice_type_patient_questions;
        break;
      case "ALL":
        break;
      case "VIDEO":
        icon = R.drawable.vp_payment_video_consultation_icon;
        title = R.string.payment_invoice_type_video_consultations;
        break;
      case "BILLING":
        title = R.string.label_service_bill;
        break;
      case "APPOINTMENT":
        icon = R.drawable.vp_payment_appointment_icon;
        title = R.string.payment_invoice_type_clinic_consultations;
        break;
      default:
        break;
    } 
    this.imgIcon.setBackgroundResource(icon);
    this.imgIcon.setColorFilter(R.color.app_label_color);
    this.lblTitle.setText(title);
  }
  
  /**
   * The dialog texts are, in order, title, email checkbox, SMS checkbox, cancel and remind. The
   * remind callback passes both checkbox states to resendPatientBillInvoiceNew, and the window
   * background is made transparent so that only the dialog's own layout is drawn.
   */
  private final void showEmailSMSDialog() {
    String[] texts = {
        getString(R.string.payment_detail_remind_patient_dialog_title),
        getString(R.string.payment_detail_remind_patient_dialog_cbx_email),
        getString(R.string.payment_detail_remind_patient_dialog_cbx_sms),
        getString(R.string.payment_detail_remind_patient_dialog_button_cancel),
        getString(R.string.payment_detail_remind_patient_dialog_button_remind) };
    int[] colors = {
        AppUtils.getColor2(this, R.color.app_label_color),
        AppUtils.getColor2(this, R.color.app_label_color_secondary),
        AppUtils.getColor2(this, R.color.app_label_color),
        AppUtils.getColor2(this, R.color.app_label_color) };
    Dialog dialog = new NotifyPatientDialog(this, texts, colors, 
        new NotifyPatientDialog.NotifyPatientDialogButtonListener() {
          @Override
          public void notifyClicked(boolean sendEmail, boolean sendSms) {
            PaymentDetailActivity.this.resendPatientBillInvoiceNew(sendEmail, sendSms);
          }
        });
    if (dialog.getWindow() != null) {
      Window window = dialog.getWindow();
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    } 
    dialog.show();
  }
  
  /**
   * An informational dialog whose two buttons do nothing beyond closing it. The third text is
   * empty. It is shown only while the activity is not destroyed.
   */
  private final void showInfoDialog(int messageRes) {
    String[] texts = { getString(R.string.payment_pdf_download_dialog_title), getString(messageRes), "",
        getString(R.string.payment_pdf_download_dialog_ok) };
    int[] colors = {
        AppUtils.getColor2(this, R.color.app_label_color),
        AppUtils.getColor2(this, R.color.app_label_color_secondary),
        AppUtils.getColor2(this, R.color.app_dialog_label_color),
        AppUtils.getColor2(this, R.color.app_dialog_label_color) };
    Dialog dialog = new FourViewDialog(this, (CharSequence[]) texts, colors, 
        new FourViewDialog.FourViewListener() {
          public void positiveClicked() {}
          
          public void negativeClicked() {}
        });
    if (dialog.getWindow() != null) {
      Window window = dialog.getWindow();
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    } 
    if (!isDestroyed())
      dialog.show(); 
  }
  
  /**
   * Shows credits only for invoices that are not unpaid, when the credit string is valid and not
   * exactly "0.0"; "0" or "0.00" would therefore still be shown. "12.5" with code "USD" gives
   * "-USD 12.50". This line uses the raw currency code and String.format with the default locale,
   * not the currency field.
   */
  private final void setCredits() {
    Integer paymentStatus = this.invoice.getPaymentStatus();
    if (paymentStatus == null || paymentStatus.intValue() != 1) {
      if (AppUtils.isValidString(this.invoice.getCreditAmount())) {
        String creditAmount = this.invoice.getCreditAmount();
        Objects.requireNonNull(creditAmount);
        if (!Objects.equals(creditAmount, "0.0")) {
          this.isCredits = true;
          this.lblCredits.setVisibility(View.VISIBLE);
          this.txtCredits.setVisibility(View.VISIBLE);
          StringBuilder stringBuilder = new StringBuilder().append('-');
          stringBuilder.append(this.invoice.getCurrencyCode()).append(' ');
          String creditAmountText = this.invoice.getCreditAmount();
          this.txtCredits.setText(stringBuilder.append(String.format("%.2f", Double.valueOf(Double.parseDouble(creditAmountText)))).toString());
        } 
      } 
    } 
  }
  
  /**
   * The snackbar is attached to baseLayout from the base class, and its action opens the file at
   * the path the download reported.
   */
  private final void showDownloadSnackbar(String path) {
    Snackbar snackbar = Snackbar.make(this.baseLayout, R.string.file_downloaded, Snackbar.LENGTH_LONG);
    snackbar.setAction(R.string.open_file, view -> openDownloadedFile(path));
    snackbar.show();
  }
  
  private final void openDownloadedFile(String path) {
    AppUtils.openFile(this.activity, path);
  }
  
  /**
   * Sends a status change. A non-empty payment code is parsed as an int and mapped to a method
   * name; an empty code keeps the previous selectPaymentMethod. Null values are dropped from the
   * request, so status 1 with no method selected sends billingInvoiceId, patientId, paymentStatus
   * and the always empty paymentMethodName.
   */
  private final void updatePatientBillNew(int status, String paymentCode) {
    if (!Objects.equals(paymentCode, ""))
      this.selectPaymentMethod = AppUtils.getPaymentMethod(Integer.parseInt(paymentCode)); 
    this.isWaitingForResponse = true;
    String[] keys = { "billingInvoiceId", "patientId", "paymentStatus", "paymentMethodEnum", "paymentMethodName" };
    String[] values = new String[5];
    values[0] = this.invoice.getUuid();
    values[1] = this.patient.getProfileInfo().getUuid();
    values[2] = getPaymentStatus(status);
    values[3] = this.selectPaymentMethod;
    values[4] = "";
    ArrayList<String> keyList = new ArrayList<>();
    ArrayList<Object> valueList = new ArrayList<>();
    for (int i = 0; i < 5; i++) {
      // only the parameters that have a value are sent
      if (values[i] != null) {
        keyList.add(keys[i]);
        valueList.add(values[i]);
      } 
    } 
    // The keys and values are stored in the static ApiRequestParams fields and then passed to put
    // from those fields.
    ApiRequestParams.keys = keyList.toArray(new String[0]);
    ApiRequestParams.values = valueList.toArray(new Object[0]);
    ApiService apiService = new ApiService(ApiEndpoints.updatePatientBilling, false, getProgressViewLayout());
    apiService.put(this.activity, ApiRequestParams.keys, ApiRequestParams.values, new ApiService.ResponseCallback() {
      @Override
      public void responseFailure(@NotNull VolleyError failureResponse) {
        // On failure the error is handled by AppUtils and the waiting flag is cleared; the invoice
        // and the status area stay as they were.
        AppUtils.handleApiError(failureResponse, activity);
        isWaitingForResponse = false;
        if (failureResponse.networkResponse != null) {
          byte[] data = failureResponse.networkResponse.data;
          new String(data, StandardCharsets.UTF_8);
        } 
      }
      
      @Override
      public void responseSuccess(@NotNull String response) {
        try {
          // The response body is the updated invoice, so it replaces the shared invoice before the
          // status area is redrawn from it. A null status in the response throws on intValue and
          // is caught silently, leaving the status area as it was.
          ReportRecords records = AppController.getObjectMapper().readValue(response, ReportRecords.class);
          Objects.requireNonNull(records);
          invoice = records;
          // onFinishingActivity hands RESULT_OK back so the caller knows the invoice changed.
          RESULT_CODE = Activity.RESULT_OK;
          invoice.setPaymentStatus(invoice.getPaymentStatus());
          isWaitingForResponse = false;
          setPaymentStatus(invoice.getPaymentStatus().intValue());
        } catch (Exception e) {}
      }
    });
  }
  
  /**
   * On RESULT_OK with request code 1900, the pricing flag is taken from the
   * "payPalConfigured" extra and the FAB colours are reset.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (resultCode == Activity.RESULT_OK && requestCode == 1900 && intent != null) {
      this.isPricingDisabled = intent.getBooleanExtra("payPalConfigured", false);
      this.btnMarkPaid.setColorNormal(AppUtils.getColor2(this, R.color.floating_action_button_active));
      this.btnMarkPaid.setColorPressed(AppUtils.getColor2(this, R.color.floating_action_button_active_tapped));
    } 
  }
  
  /**
   * After the organization info reloads, the pricing flag is read again and the mark-paid button
   * colours are reset to the active pair.
   */
  @Override
  public void onOrganizationInfoCallComplete(@NotNull String response) {
    super.onOrganizationInfoCallComplete(response);
    this.organizationInfoController.initOrganizationInfo();
    Boolean pricingDisabled = this.organizationInfoController.isPricingDisabled();
    this.isPricingDisabled = pricingDisabled.booleanValue();
    this.btnMarkPaid.setColorNormal(AppUtils.getColor2(this, R.color.floating_action_button_active));
    this.btnMarkPaid.setColorPressed(AppUtils.getColor2(this, R.color.floating_action_button_active_tapped));
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // For request code 1941 the download is retried only when the result list is non-empty and
    // every entry is granted.
    if (requestCode == 1941 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      boolean allGranted = true;
      for (int result : grantResults) {
        if (result == PackageManager.PERMISSION_DENIED) {
          allGranted = false;
          break;
        } 
      } 
      if (allGranted)
        callFileDownload(); 
    } 
  }
  
  /**
   * Delegates to the base class download helper with the current PDF path; when it reports a saved
   * path, a snackbar offers to open that file.
   */
  private final void callFileDownload() {
    setFileDownloadListiner(this.filePath, this.activity, path -> showDownloadSnackbar(path));
  }
  
  /**
   * Only closes the menu, sets the wait text and opens the dialog; the network request starts from
   * the dialog's remind callback.
   */
  public final void OnSendRemainderClicked() {
    this.mnuInvoiceActions.close(true);
    this.pleaseWaitMessage = R.string.payment_detail_notifing_message;
    showEmailSMSDialog();
  }
  
  /**
   * Clears the status area with -1 first. Invoices that are neither paid (2) nor pay-at-clinic (6)
   * get a payment method picker, where confirming sends status 2 with the chosen code and
   * cancelling restores the status area from the invoice. Paid and pay-at-clinic invoices skip the
   * picker and are sent back to status 1 with no method.
   */
  public final void OnMarkPaidClicked() {
    setPaymentStatus(-1);
    this.mnuInvoiceActions.close(true);
    Integer paymentStatus = this.invoice.getPaymentStatus();
    if (paymentStatus == null || paymentStatus.intValue() != 2) {
      Integer currentStatus = this.invoice.getPaymentStatus();
      if (currentStatus == null || currentStatus.intValue() != 6) {
        this.pleaseWaitMessage = R.string.payment_detail_mark_paid_message;
        ArrayList<DropDownModel> list = new ArrayList<>();
        String[] codes = getResources().getStringArray(R.array.payment_method_list);
        // Each array entry is "label,code". Entries whose code is "-1" are skipped, so for example
        // "Cash,2" becomes a row with text "Cash" and object "2".
        for (int i = 0; i < codes.length; i++) {
          if (!splitPaymentCode(codes[i])[1].equals("-1")) {
            DropDownModel model = new DropDownModel();
            model.setObject(splitPaymentCode(codes[i])[1]);
            model.setText(splitPaymentCode(codes[i])[0]);
            list.add(model);
          } 
        } 
        Dialog dialog = new ListDialog(this, list, getResources().getString(R.string.select_payment_method), 
            new ListDialog.ListDialogListener() {
              @Override
              public void negativeClicked() {
                PaymentDetailActivity.this.setPaymentStatus((invoice.getPaymentStatus() == null) ? -1 : invoice.getPaymentStatus().intValue());
              }
              
              @Override
              public void positiveClicked(@NotNull String code) {
                PaymentDetailActivity.this.updatePatientBillNew(2, code);
              }
            });
        Window window = dialog.getWindow();
        if (window != null)
          window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
        // Dismissing the picker by back or outside touch restores the status area as the negative
        // button does.
        dialog.setOnCancelListener(this::onPaymentDialogCancelled);
        dialog.show();
        return;
      } 
    } 
    this.pleaseWaitMessage = R.string.payment_detail_mark_unpaid_message;
    updatePatientBillNew(1, "");
  }
  
  private final void onPaymentDialogCancelled(DialogInterface dialogInterface) {
    setPaymentStatus((this.invoice.getPaymentStatus() == null) ? -1 : this.invoice.getPaymentStatus().intValue());
  }
  
  // Splits a payment method entry and drops the trailing empty parts.
  private static String[] splitPaymentCode(String code) {
    // Splitting with limit -1 keeps trailing empty parts, and the loop then removes them, so
    // "Card,3,," gives ["Card", "3"], the same as String.split(",") with no limit.
    List<String> parts = Arrays.asList(code.split(",", -1));
    int end = parts.size();
    while (end > 0 && parts.get(end - 1).length() == 0)
      end--; 
    return parts.subList(0, end).toArray(new String[0]);
  }
  
  /**
   * Cancels without asking for confirmation: it clears the status area and sends status 5, which
   * getPaymentStatus maps to "CANCELLED".
   */
  public final void OnCancelInvoiceClicked() {
    setPaymentStatus(-1);
    this.mnuInvoiceActions.close(true);
    this.pleaseWaitMessage = R.string.payment_detail_cancel_message;
    updatePatientBillNew(5, "");
  }
  
  /**
   * Sends both reminder channels as Boolean values, in the same order as the keys. On success
   * RESULT_CODE becomes RESULT_OK and a toast confirms; on failure only a failure toast shows.
   * Neither path reloads the invoice.
   */
  private final void resendPatientBillInvoiceNew(boolean sendEmail, boolean sendSms) {
    this.isWaitingForResponse = true;
    String[] keys = { "billingInvoiceId", "patientId", "sendSms", "sendEmail" };
    Object[] values = new Object[4];
    values[0] = this.invoice.getUuid();
    values[1] = this.patient.getProfileInfo().getUuid();
    values[2] = Boolean.valueOf(sendSms);
    values[3] = Boolean.valueOf(sendEmail);
    ApiService apiService = new ApiService(ApiEndpoints.resendPatientBillInvoice, false, getProgressViewLayout());
    apiService.put(this.activity, keys, values, new ApiService.ResponseCallback() {
      @Override
      public void responseFailure(@NotNull VolleyError failureResponse) {
        AppUtils.showToast(PaymentDetailActivity.this, getString(R.string.payment_detail_remind_patient_failed), Toast.LENGTH_SHORT);
        isWaitingForResponse = false;
      }
      
      @Override
      public void responseSuccess(@NotNull String response) {
        try {
          RESULT_CODE = Activity.RESULT_OK;
          AppUtils.showToast(PaymentDetailActivity.this, getString(R.string.payment_detail_remind_patient_success), Toast.LENGTH_SHORT);
          isWaitingForResponse = false;
        } catch (Exception e) {}
      }
    });
  }
  
  /**
   * Maps the screen's status codes to the server's names. Codes 3 and 6 and anything else return
   * null, and updatePatientBillNew then leaves paymentStatus out of the request.
   */
  private final String getPaymentStatus(int status) {
    switch (status) {
      case 1:
        return "UNPAID";
      case 2:
        return "PAID";
      case 4:
        return "REFUNDED";
      case 5:
        return "CANCELLED";
      default:
        return null;
    } 
  }
  
  /**
   * Routes the three floating buttons by view id. Each action runs only while no request is
   * pending; otherwise the toast for the current wait message is shown. Clicks from any other id
   * are ignored without a toast.
   */
  public final class Events implements View.OnClickListener {
    @Override
    public void onClick(@NotNull View v) {
      int id = v.getId();
      if (id == R.id.btnCancelInvoice) {
        if (!PaymentDetailActivity.this.isWaitingForResponse) {
          PaymentDetailActivity.this.OnCancelInvoiceClicked();
          return;
        } 
      } else if (id == R.id.btnMarkPaid) {
        if (!PaymentDetailActivity.this.isWaitingForResponse) {
          PaymentDetailActivity.this.OnMarkPaidClicked();
          return;
        } 
      } else if (id == R.id.btnSendRemainder) {
        if (!PaymentDetailActivity.this.isWaitingForResponse) {
          PaymentDetailActivity.this.OnSendRemainderClicked();
          return;
        } 
      } else {
        return;
      } 
      AppUtils.showToast(PaymentDetailActivity.this, getString(pleaseWaitMessage), Toast.LENGTH_SHORT);
    }
  }
  
  /**
   * toString gives "CHOOSE" or "OTHER", which setPaymentStatus compares with the invoice's payment
   * method enum to decide which method text to show.
   */
  public enum PaymentMethod {
    CHOOSE, OTHER
  }
}
