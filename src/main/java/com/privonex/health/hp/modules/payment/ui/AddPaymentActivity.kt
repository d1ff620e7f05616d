/*
 * Builds and submits a patient bill made of billable service items, each with a charge and an
 * optional percentage tax. Organisation settings from OrganizationInfoController supply the tax
 * rate, the maximum total, the currency and whether pricing is available; they are read in init
 * and read again when the organisation info call completes. Service and branch dropdowns are
 * filled from network calls that retry on failure. Added items are kept in addServiceItems and
 * shown as rows, and the running total is changed by deltas as rows come and go. When the user
 * generates the bill, validate checks the date and amounts, then generateBillCCApi posts the items
 * and options and returns the created invoice to the caller.
 */
package com.privonex.health.hp.modules.payment.ui

import com.privonex.health.hp.managers.analytics.AnalyticsEvents
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import app.base.BaseActivity
import app.base.BaseModel
import app.config.ApiEndpoints
import app.session.AppPrefs
import app.util.ApiRequestParams
import app.util.AppUtils
import api.ApiService
import com.privonex.health.hp.R
import com.privonex.health.hp.controller.AppController
import com.privonex.health.hp.customview.checkbox.CompoundCheckBox
import com.privonex.health.hp.customview.dropdown.DropDownView
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary
import com.privonex.health.hp.customview.textview.SmallTextView
import com.privonex.health.hp.customview.textview.TextViewBase
import com.privonex.health.hp.models.DropDownModel
import com.privonex.health.hp.modules.consultations.appointments.appointment_service.AppointmentService
import com.privonex.health.hp.modules.consultations.appointments.models.BranchModel
import com.privonex.health.hp.modules.consultations.appointments.models.Consultation
import com.privonex.health.hp.modules.consultations.appointments.models.ConsultationsListOrOrg
import com.privonex.health.hp.modules.consultations.appointments.models.DetailsForOrgAppointment
import com.privonex.health.hp.modules.consultations.appointments.models.Organization
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo
import com.privonex.health.hp.modules.log_consultations.log_service.LogService
import com.privonex.health.hp.modules.payment.model.AddPatientBillingResponse
import com.privonex.health.hp.modules.payment.model.Billing
import com.privonex.health.hp.modules.payment.model.GetBillingList
import com.privonex.health.hp.modules.payment.model.ReportRecords
import com.privonex.health.hp.modules.payment.service.PaymentService
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController
import com.privonex.health.hp.modules.virtual_practice_settings.ui.PaymentSettingsActivity
import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds all form state in nullable or lateinit fields assigned in init and getExtras; most methods
 * dereference them with !!, so those two must run before anything else touches the views.
 */
class AddPaymentActivity : BaseActivity() {

    private lateinit var activity: Activity
    private lateinit var currency: String
    private var context: Context? = null

    /**
     * Highest try count that still allows another retry. The counter is incremented before each
     * request, so a run of failures makes at most six requests.
     */
    private val TRIES_LIMIT = 5
    /**
     * Counters shared by the first call and its retries. onCreate resets them to zero, and only
     * the failure callbacks read them.
     */
    private var getBillingListTries: Int = 0
    private var getConsultationListTries: Int = 0
    /**
     * Sent as the "from" property of the bill-created analytics events on both submission paths.
     */
    private val FROM_CONSULTATION_LOG = "consultation print"
    private var lytServiceItemsBase: LinearLayout? = null
    private var lytPaymentConfigurationMissingInfo: LinearLayout? = null
    private var lblPaymentConfigurationMissingInfo: TextViewBase? = null
    lateinit var lytPaymentStatusBase: LinearLayout
    private var lytPaymentMethod: RelativeLayout? = null
    var radPaid: RadioButtonCustom? = null
    var radUnpaid: RadioButtonCustom? = null
    private var lblError: TextViewBase? = null
    private var lblTotalAmount: TextViewBase? = null
    private var lblTaxDetails: MediumTextViewSecondary? = null
    private var lblCurrency: MediumTextViewSecondary? = null
    private var ddvPaymentMethod: DropDownView? = null
    private var ddvService: DropDownView? = null
    private var ddvConsultation: DropDownView? = null
    private var txtCharge: FloatingEditTextExt? = null
    lateinit var paymentMethodNameEditText: FloatingEditTextExt
    private var txtBillDate: FloatingEditTextExt? = null
    private var cbxEmail: CompoundCheckBox? = null
    private var cbxSMS: CompoundCheckBox? = null
    private var btnGenerateBill: RelativeLayout? = null
    private var btnAddItem: RelativeLayout? = null
    private var lytBillDate: RelativeLayout? = null
    private var consultationBase: RelativeLayout? = null

    /**
     * Items already added to the bill, in display order. Each entry has a row in
     * lytServiceItemsBase, and its charge plus tax is included in totalAmount.
     */
    private var addServiceItems: MutableList<ServiceItem>? = null
    private lateinit var patient: BaseModel
    private var patientProfile: PatientProfileInfo? = null
    private var billingItems: List<Billing>? = null
    private var selectedBilling: Billing? = null
    private var consultationId: String? = null

    private var sItemRowTax: String? = null
    private var sTotalAmount: String? = null
    private var sTax: String? = null
    /**
     * Set when a bill request starts and cleared only on failure, so Generate Bill does not send a
     * second request while one is pending.
     */
    private var isSent: Boolean = false
    /**
     * Running total of added items, with tax included. It is only changed by deltas through
     * updateTotalAmount or reset to 0 when the currency changes.
     */
    private var totalAmount: Double? = null
    /**
     * Tax rate as a percentage, for example 18.0 for 18%. It falls back to 0.0 when the
     * organisation has no in-clinic tax.
     */
    private var tax: Double = 0.0
    /**
     * Maximum bill total. It only applies when the organisation's paymentMode is 1, and it
     * defaults to 0.0 when the setting is absent.
     */
    private var TOTAL_AMOUNT_MAX: Double? = null
    private var ADDING_PAYMENT: String? = null
    private var isFromConsultationLog: Boolean = false

    private var branchList: ArrayList<HashMap<String, String>>? = null

    private var praticelocationArry: ArrayList<String>? = null
    /**
     * Branch id sent as branchId. When it is null, practiceLocationIdTemp from the
     * "practicelocationid" extra is used instead.
     */
    var practicelocationId: String? = ""
    private var practiceLocationIdTemp: String? = ""
    /**
     * Code of the chosen payment method, taken from the part after the comma in a
     * payment_method_list entry. It is null while the bill is unpaid.
     */
    private var strPaymentMethod: String? = null
    private var organizationInfo: OrganizationInfoController? = null

    override fun setActionBarTitle(): Int = R.string.payment_add_title

    override fun setToolBarIcons(): IntArray =
        intArrayOf(R.drawable.logo_back, 0, 0, 0)

    override fun getLayoutResourceId(): Int = R.layout.vp_activity_add_payment

    /**
     * Runs once fresh organisation info has arrived. It re-applies the pricing UI and reloads tax,
     * the maximum amount and the currency, replacing the values init read earlier. A currency
     * change re-renders every added row.
     */
    override fun onOrganizationInfoCallComplete(response: String) {
        super.onOrganizationInfoCallComplete(response)
        organizationInfo!!.initOrganizationInfo()
        setUIForPricing(organizationInfo!!.isPricingDisabled)
        tax = if (organizationInfo!!.inClinicTax == null) 0.0 else organizationInfo!!.inClinicTax!!.toDouble()
        TOTAL_AMOUNT_MAX = if (organizationInfo!!.inclinicOnlineMaxAmount == null) 0.0 else organizationInfo!!.inclinicOnlineMaxAmount
        onUpdatingCurrency(organizationInfo!!.organizationCurrencySymbol)
    }

    override fun getActivityId(): String = "AddPaymentActivity"

    /**
     * Call order matters. init binds the views and reads organisation info, getExtras loads the
     * patient and ids, and setAction wires the listeners. setValues and loadDefaultValues then
     * fill the form before the network loads start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.activity = this
        this.context = this
        init()
        getExtras()
        setAction()
        setValues()
        loadDefaultValues()
        getBillingListTries = 0
        getConsultationListTries = 0
        // A bill opened from a consultation log already has its context, so the branch picker is
        // hidden and the branch list is never fetched.
        if (!isFromConsultationLog)
            getConsultationsList()
        else {
            consultationBase!!.visibility = View.GONE
            ddvConsultation!!.visibility = View.GONE
        }

        // If the caller passed the billing catalogue in a BillingItemBundle, it is used directly;
        // otherwise it is fetched, allowing a cached response.
        if (billingItems == null)
            getBillingList(true)
        else
            setUpServiceItems(billingItems)
    }

    /**
     * Serializable wrapper that lets a List<Billing> travel in an Intent extra under
     * "billingItems".
     */
    class BillingItemBundle(val billingItems: List<Billing>) : Serializable

    /**
     * Reads the same "patient" extra twice: as BaseModel for getPatientID, and as
     * PatientProfileInfo, whose uuid generateBillCCApi sends. The two branch-id extras use
     * different keys ("practicelocation_id" and "practicelocationid").
     */
    private fun getExtras() {
        this.patient = intent.getSerializableExtra("patient") as BaseModel
        val intent = intent.extras!!
        this.patientProfile = intent.getSerializable("patient") as PatientProfileInfo?
        this.isFromConsultationLog =
            getIntent().getBooleanExtra("isFromConsultationLog", false)
        // A missing or blank consultationId becomes "0". setUpConsultations can overwrite it
        // later.
        this.consultationId = getIntent().getStringExtra("consultationId").ifNullOrEmptyToZeros()
        practiceLocationIdTemp = getIntent().getStringExtra("practicelocationid")
        practicelocationId = getIntent().getStringExtra("practicelocation_id")
        val billingItemBundle = getIntent().getSerializableExtra("billingItems") as BillingItemBundle?
        billingItems = billingItemBundle?.billingItems
    }

    /**
     * Trims characters up to space before testing. For example, null or "  " gives "0", and "42"
     * is returned unchanged.
     */
    private fun String?.ifNullOrEmptyToZeros(): String? =
        if (this == null || this.trim { it <= ' ' }.isEmpty()) "0" else this

    /**
     * Binds every view and resets the amount state. It also builds OrganizationInfoController and
     * takes the tax, maximum and currency from whatever it holds at that moment.
     */
    private fun init() {
        lytServiceItemsBase = findViewById(R.id.lytServiceItemsBase)
        lytPaymentConfigurationMissingInfo = findViewById(R.id.lytPaymentConfigurationMissingInfo)
        lblTotalAmount = findViewById(R.id.lblTotalAmount)
        lblError = findViewById(R.id.lblError)
        lblPaymentConfigurationMissingInfo = findViewById(R.id.lblPaymentConfigurationMissingInfo)
        cbxEmail = findViewById(R.id.cbxEmail)
        cbxSMS = findViewById(R.id.cbxSMS)
        radPaid = findViewById(R.id.radPaid)
        radUnpaid = findViewById(R.id.radUnpaid)
        btnAddItem = findViewById(R.id.btnAddItem)
        lytBillDate = findViewById(R.id.lytBillDate)
        btnGenerateBill = findViewById(R.id.btnGenerateBill)
        consultationBase = findViewById(R.id.consultationBase)
        ddvService = findViewById(R.id.ddvService)
        ddvConsultation = findViewById(R.id.ddvConsultation)
        txtCharge = findViewById(R.id.txtCharge)
        paymentMethodNameEditText = findViewById(R.id.paymentMethodNameEditText)
        paymentMethodNameEditText.visibility = View.GONE
        txtBillDate = findViewById(R.id.txtBillDate)
        lblCurrency = findViewById(R.id.lblCurrency)
        lblTaxDetails = findViewById<MediumTextViewSecondary>(R.id.lblTaxDetails)
        if (lblTaxDetails != null)
            lblTaxDetails!!.visibility = View.GONE
        this.lytPaymentStatusBase = findViewById<LinearLayout>(R.id.lytPaymentStatusBase)
        ddvPaymentMethod = findViewById(R.id.ddvPaymentMethod)
        lytPaymentMethod = findViewById(R.id.lytPaymentMethod)
        // The paid/unpaid section is shown when the user has the offline clinic bill view
        // permission or the bill-consultation preference equals "1"; otherwise it is hidden.
        lytPaymentStatusBase.visibility =
            if (AppUtils.checkPermission("emp.payment.clinic_bill_offline.view") || AppPrefs.getBillConsultation(
                    this
                ) == "1"
            )
                View.VISIBLE
            else
                View.GONE
        sTax = getString(R.string.payment_add_tax)
        sTotalAmount = getString(R.string.payment_add_total_amount)
        sItemRowTax = getString(R.string.payment_add_service_item_row_tax)
        isSent = false
        totalAmount = 0.0
        tax = 0.0
        currency = ""
        ADDING_PAYMENT = getString(R.string.payment_add_adding_in_process)
        addServiceItems = mutableListOf<ServiceItem>()

        organizationInfo = OrganizationInfoController(this)

        // A null in-clinic tax counts as 0.0, so getTaxForAmount yields zero for every item.
        tax = if (organizationInfo!!.inClinicTax == null) 0.0 else organizationInfo!!.inClinicTax!!.toDouble()
        TOTAL_AMOUNT_MAX = if (organizationInfo!!.inclinicOnlineMaxAmount == null) 0.0 else organizationInfo!!.inclinicOnlineMaxAmount
        currency = organizationInfo!!.organizationCurrencySymbol
        // Multi-character symbols get a trailing space so amounts read apart from them. For
        // example, "Rs" becomes "Rs " and shows "Rs 100.00", while "$" stays "$" and shows
        // "$100.00".
        currency = currency + if (currency.length > 1) " " else ""
    }

    /**
     * Pre-fills the bill date with today in "dd MMM yyyy". showDatePicker, validate and both
     * submit paths all parse that same pattern.
     */
    private fun loadDefaultValues() {
        txtBillDate!!.setText(
            AppUtils.formatTimestampInZone(
                AppUtils.getCurrentTimeMillis(),
                "dd MMM yyyy",
                null
            )
        )

        // Only a known pricing flag (not null) applies the pricing UI and defaults the status to
        // unpaid.
        val isPricingDisabled = organizationInfo!!.isPricingDisabled
        isPricingDisabled?.let {
            setUIForPricing(it)
            radPaid!!.checked = false
            radUnpaid!!.checked = true
        }

        // lets the clickable span inside the text receive clicks
        lblPaymentConfigurationMissingInfo!!.movementMethod = LinkMovementMethod.getInstance()

        // no highlight while the link is pressed
        lblPaymentConfigurationMissingInfo!!.highlightColor = Color.TRANSPARENT
    }

    /**
     * The currency label shows the symbol without its padding space. The tax label is filled only
     * for a non-zero rate; for example, 18.0 is formatted as "18.00" into the payment_add_tax
     * template.
     */
    private fun setValues() {
        lblCurrency!!.text = currency.trim { it <= ' ' }
        lblTaxDetails!!.text =
            if (tax == 0.0) "" else String.format(sTax!!, String.format(AppUtils.locale, "%.02f", tax))
        // With no items yet, a zero delta leaves the total at 0 and hides both the total and tax
        // labels.
        updateTotalAmount(0.0)
    }

    /**
     * Wires the radio buttons, buttons and charge field. RadioButtonCustom does not group its
     * buttons, so each listener unchecks the other one itself.
     */
    private fun setAction() {
        radPaid!!.setOnCheckedChangeListener(
            RadioButtonCustom.OnCheckedChangeListener { checked ->
                radPaid!!.postDelayed({
                    AppUtils.hideKeyboard(this)
                }, 100)
                radUnpaid!!.checked = false
                lytPaymentMethod!!.visibility = View.VISIBLE
                // Checking Paid reveals the payment-method section and resets its dropdown to the
                // first method each time.
                setPaymentMethodDropDown()
            })

        radUnpaid!!.setOnCheckedChangeListener(
            RadioButtonCustom.OnCheckedChangeListener { checked ->
                radUnpaid!!.postDelayed({
                    AppUtils.hideKeyboard(this)
                }, 100)
                radPaid!!.checked = false
                lytPaymentMethod!!.visibility = View.GONE
                // Clearing the method code makes generateBillCCApi drop paymentMethodEnum and
                // paymentMethodName from the request.
                strPaymentMethod = null
            })

        val events = Events()
        btnAddItem!!.setOnClickListener(events)
        btnGenerateBill!!.setOnClickListener(events)
        lytBillDate!!.setOnClickListener(events)

        // Any edit to the charge hides the current validation error. The other watcher callbacks
        // do nothing.
        txtCharge!!.textWatcher = object : FloatingEditTextExt.FloatingEditTextWatcher {
            override fun beforeTextChanged(cs: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
                lblError!!.visibility = View.GONE
            }

            override fun afterTextChanged(arg0: Editable) {

            }
        }
    }

    /**
     * Mutable record for one added bill line. The setters return the same instance, so calls can
     * be chained.
     */
    inner class ServiceItem {
        private var id: String? = null
        private var charge: Double? = null
        private var tax: Double? = null
        private var title: String? = null

        fun getId(): String? = id

        fun getCharge(): Double? = charge

        fun getTax(): Double? = tax

        fun getTitle(): String? = title

        fun setId(id: String?): ServiceItem {
            this.id = id
            return this
        }

        fun setCharge(charge: Double?): ServiceItem {
            this.charge = charge
            return this
        }

        fun setTax(tax: Double?): ServiceItem {
            this.tax = tax
            return this
        }

        fun setTitle(title: String?): ServiceItem {
            this.title = title
            return this
        }

        /**
         * Two items are equal when both ids are non-null and match ignoring case.
         * addServiceItems.remove relies on this, so deleting a row removes the first stored item
         * with the same billing id, not necessarily that row's own instance.
         */
        override fun equals(other: Any?): Boolean {
            return if (other == null || id == null || other !is ServiceItem || other.id == null) false else id.equals(
                other.id,
                true
            )
        }
    }

    /**
     * One click listener shared by the add, generate and date views, dispatched by view id. Other
     * ids are ignored.
     */
    inner class Events : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.btnAddItem -> validateServiceItem()
                R.id.btnGenerateBill -> onClickingGenerateBill()
                R.id.lytBillDate -> showDatePicker()
                else -> {
                }
            }
        }
    }

    /**
     * Clears the pending selection after an item is added. An empty service field is what validate
     * and the submit paths use to tell that no pending item exists.
     */
    private fun resetServiceItem() {
        ddvService!!.setText("")
        txtCharge!!.setText("")
        lblError!!.visibility = View.GONE
        selectedBilling = null
    }

    /**
     * Turns the billing catalogue into dropdown entries. Entries with a null or blank title are
     * skipped, and an empty or null list leaves the dropdown unchanged.
     */
    private fun setUpServiceItems(billingItems: List<Billing>?) {
        if (billingItems == null || billingItems.isEmpty()) return
        val billingArrayList = ArrayList<DropDownModel>()
        var model: DropDownModel
        for (billing in billingItems) {
            model = DropDownModel()
            billing.title?.let {
                if (it.trim { c -> c <= ' ' }.isNotEmpty()) {
                    model.text = it.trim { c -> c <= ' ' }
                    model.`object` = billing
                    billingArrayList.add(model)
                }
            }
        }
        ddvService!!.setItems(this, billingArrayList, object :
            DropDownView.DropDownSelectedListener {
            override fun OnItemSelected(code: DropDownModel) {
                // Selecting an entry fills the charge with the catalogue price at two decimals,
                // for example 500.0 becomes "500.00". The user may still edit it.
                selectedBilling = code.`object` as Billing?
                ddvService!!.text = selectedBilling!!.title!!.trim { it <= ' ' }
                txtCharge!!.text = String.format(AppUtils.locale, "%.02f", selectedBilling!!.charge)
                lblError!!.visibility = View.GONE
            }
        })
    }

    /**
     * Handles a single-organisation response. It preselects that organisation and stores its id as
     * consultationId; a blank name leaves an empty dropdown.
     */
    private fun setUpConsultations(organization: Organization?) {
        if (organization == null) return
        val list = ArrayList<DropDownModel>()
        val model = DropDownModel()
        if (organization.name != null && organization.name!!.trim { it <= ' ' }.isNotEmpty()) {
            model.text = organization.name!!.trim { it <= ' ' }
            model.`object` = organization
            list.add(model)
        }
        if (!list.isEmpty()) {
            ddvConsultation!!.text = list[0].text
            consultationId = (list[0].`object` as Organization).id
        }
        ddvConsultation!!.setItems(this, list, object :
            DropDownView.DropDownSelectedListener {
            override fun OnItemSelected(code: DropDownModel) {
                ddvConsultation!!.text = code.text
                consultationId = (code.`object` as Organization).id
            }
        })
    }

    /**
     * Builds one entry per consultation that has an organisation name, labelled "name, city" when
     * a city exists. For example, "Clinic A" with city "Pune" becomes "Clinic A, Pune". The first
     * entry is preselected and its id becomes consultationId.
     */
    private fun setUpConsultations(consultations: List<Consultation>?) {
        if (consultations == null || consultations.isEmpty()) return
        val list = ArrayList<DropDownModel>()
        var model: DropDownModel
        for (consultation in consultations) {
            model = DropDownModel()
            val organizationName = consultation.organizationName
            if (organizationName != null && organizationName.trim { it <= ' ' }.isNotEmpty()) {
                var strTitle = organizationName.trim { it <= ' ' }
                val city = consultation.location?.city
                if (city != null && city.trim { it <= ' ' }.isNotEmpty())
                    strTitle += ", " + city.trim { it <= ' ' }
                model.text = strTitle
                model.`object` = consultation
                list.add(model)
            }
        }
        if (!list.isEmpty()) {
            ddvConsultation!!.text = list[0].text
            consultationId = (list[0].`object` as Consultation).id
        }
        ddvConsultation!!.setItems(this, list, object :
            DropDownView.DropDownSelectedListener {
            override fun OnItemSelected(code: DropDownModel) {
                ddvConsultation!!.text = code.text
                consultationId = (code.`object` as Consultation).id
            }
        })
    }

    /**
     * Seeds a calendar from the current bill date when one is set, then hands txtBillDate to
     * DateCustomDialog.
     */
    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        if (txtBillDate!!.text.trim { it <= ' ' }.isNotEmpty())
            calendar.timeInMillis = AppUtils.getTimeInMillis(txtBillDate!!.text, "dd MMM yyyy")
        DateCustomDialog(
            this, txtBillDate
        )
    }

    @SuppressLint("StringFormatMatches")
    private fun validateServiceItem() {
        AppUtils.hideKeyboard(this)

        // billingItems must already be loaded, because a null list here throws.
        if (billingItems!!.isEmpty()) {
            lblError!!.setText(R.string.payment_add_nobilling)
            lblError!!.visibility = View.VISIBLE
            return
        }

        if (AppUtils.isEditTextEmpty(ddvService!!.editText)) {
            lblError!!.setText(R.string.payment_add_select_billable_item_error)
            lblError!!.visibility = View.VISIBLE
            return
        }

        lblError!!.visibility = View.GONE
        if (txtCharge!!.text.trim { it <= ' ' }.isEmpty()) {
            lblError!!.setText(R.string.payment_add_select_billable_item_charge_error)
            lblError!!.visibility = View.VISIBLE
            return
        }

        lblError!!.visibility = View.GONE
        val charge: Double
        try {
            charge = txtCharge!!.getText().toString().trim { it <= ' ' }.toDouble()
            // For example, with paymentMode 1, a maximum of 1000, a current total of 590 and a new
            // charge of 500, the sum 1090 exceeds the limit and the item is rejected.
            if (isExceedingTotalAmount(charge)) {
                lblError!!.text = getString(R.string.payment_add_select_billable_item_max_error_inr, currency, "" + TOTAL_AMOUNT_MAX)
                lblError!!.visibility = View.VISIBLE
                return
            }
            lblError!!.visibility = View.GONE
        } catch (nfe: NumberFormatException) {
            lblError!!.setText(R.string.payment_add_select_billable_item_charge_error)
            lblError!!.visibility = View.VISIBLE
            return
        }

        val serviceItem = ServiceItem()

        serviceItem.setId(selectedBilling!!.id)
        serviceItem.setCharge(charge)
        // Tax is applied only when the catalogue item's isTaxApplicable is exactly 1. For example,
        // a charge of 500 at 18% stores a tax of 90.0.
        serviceItem.setTax(getTaxForAmount(charge, selectedBilling!!.isTaxApplicable != null && selectedBilling!!.isTaxApplicable == 1))
        serviceItem.setTitle(ddvService!!.text)
        addItemToServices(serviceItem)

        // Clearing the pending fields here keeps validate and generateBillCCApi from sending the
        // same item a second time.
        resetServiceItem()
    }

    /**
     * While a request is pending, the button only shows the in-process toast.
     */
    private fun onClickingGenerateBill() {
        if (!isSent)
            validate()
        else
            AppUtils.showToast(this, ADDING_PAYMENT, Toast.LENGTH_SHORT)
    }

    /**
     * The rate is a percentage. For example, 18.0 / 100 * 200 = 36.0; when tax does not apply the
     * result is 0.0.
     */
    private fun getTaxForAmount(amount: Double, isTaxApplicable: Boolean): Double {
        return if (isTaxApplicable) tax / 100 * amount else 0.0
    }

    /**
     * The limit only applies when paymentMode is 1. totalAmount already includes tax while charge
     * is the bare amount. For example, 590 + 500 > 1000 returns true.
     */
    private fun isExceedingTotalAmount(charge: Double): Boolean {
        return organizationInfo!!.paymentMode == 1 && (totalAmount!! + charge) > TOTAL_AMOUNT_MAX!!
    }

    /**
     * Takes a signed delta: added rows pass charge plus tax, and deleted rows pass the negative.
     * The total label is shown only while at least one item exists; the tax label always ends up
     * hidden.
     */
    private fun updateTotalAmount(charge: Double) {
        totalAmount = totalAmount!! + charge
        if (addServiceItems!!.isEmpty()) {
            lblTotalAmount!!.visibility = View.GONE
            lblTaxDetails!!.visibility = View.GONE
        } else {
            lblTaxDetails!!.visibility = View.GONE
            lblTotalAmount!!.visibility = View.VISIBLE
            lblTotalAmount!!.text = String.format(
                sTotalAmount!!,
                currency,
                String.format(AppUtils.locale, "%.02f", totalAmount)
            )
        }
    }

    private fun addItemToServices(item: ServiceItem) {
        // Inflates the row against the container for its layout params without attaching it;
        // addView attaches it below.
        val serviceItemView = LayoutInflater.from(this).inflate(R.layout.vp_row_add_payment_service_item, lytServiceItemsBase, false)

        val txtServiceItem = serviceItemView.findViewById<SmallTextView>(R.id.txtServiceItem)
        val txtAmount = serviceItemView.findViewById<SmallTextView>(R.id.txtAmount)
        val txtTax = serviceItemView.findViewById<SmallTextView>(R.id.txtTax)
        val btnDeleteItem = serviceItemView.findViewById<RelativeLayout>(R.id.btnDeleteItem)

        val charge = item.getCharge()
        val tax = item.getTax()

        txtServiceItem.text = item.getTitle()?.trim { it <= ' ' }

        txtAmount.text = String.format(AppUtils.locale, "%s%.02f", currency, charge)

        // A tax of exactly 0.0 hides the tax line. Any other value, null included, is formatted
        // and shown.
        if (tax != null && tax == 0.0)
            txtTax.visibility = View.GONE
        else {
            txtTax.text = String.format(AppUtils.locale, sItemRowTax!!, currency, String.format(AppUtils.locale, "%.02f", tax))
            txtTax.visibility = View.VISIBLE
        }

        // The delete handler captures this item's charge and tax, so it subtracts exactly what was
        // added. For example, 500 + 90 adds 590 and delete passes -590.
        btnDeleteItem.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                lytServiceItemsBase!!.removeView(serviceItemView)
                addServiceItems!!.remove(item)
                updateTotalAmount(-(charge!!+tax!!))
            }
        })
        lytServiceItemsBase!!.addView(serviceItemView)
        addServiceItems!!.add(item)
        // The item is appended before the total is updated, so updateTotalAmount sees a non-empty
        // list and shows the total.
        updateTotalAmount(charge!!+tax!!)
    }

    @SuppressLint("StringFormatMatches")
    private fun validate() {
        AppUtils.hideKeyboard(this)

        // A bill date later than today is rejected on the date field itself, and nothing is sent.
        if (AppUtils.isDateInFuture(txtBillDate!!.text.toString(), "dd MMM yyyy")) {
            txtBillDate!!.setError(getString(R.string.err_future_date))
            return
        }

        var charge = 0.0
        // The pending-item checks run when nothing has been added yet or when a service is still
        // selected in the dropdown. Otherwise charge stays 0.0 and only the added items count.
        if (addServiceItems == null || addServiceItems!!.isEmpty() || !AppUtils.isEditTextEmpty(ddvService!!.editText)) {

            if ((addServiceItems == null || addServiceItems!!.isEmpty()) && billingItems!!.isEmpty()) {
                lblError!!.setText(R.string.payment_add_nobilling)
                lblError!!.visibility = View.VISIBLE
                return
            }

            if (AppUtils.isEditTextEmpty(ddvService!!.editText)) {
                lblError!!.setText(R.string.payment_add_select_billable_item_error)
                lblError!!.visibility = View.VISIBLE
                return
            }

            lblError!!.visibility = View.GONE
            if (txtCharge!!.text.trim { it <= ' ' }.isEmpty()) {
                lblError!!.setText(R.string.payment_add_select_billable_item_charge_error)
                lblError!!.visibility = View.VISIBLE
                return
            }

            lblError!!.visibility = View.GONE
            try {
                charge = txtCharge!!.getText().toString().trim { it <= ' ' }.toDouble()
                if (isExceedingTotalAmount(charge)) {
                    lblError!!.text = getString(R.string.payment_add_select_billable_item_max_error_inr, currency, "" + TOTAL_AMOUNT_MAX)
                    lblError!!.visibility = View.VISIBLE
                    return
                }
                lblError!!.visibility = View.GONE
            } catch (nfe: NumberFormatException) {
                lblError!!.setText(R.string.payment_add_select_billable_item_charge_error)
                lblError!!.visibility = View.VISIBLE
                return
            }

        }

        // The bill must be positive. For example, no items and no pending charge gives 0 and shows
        // the minimum error. The maximum is checked again against the total plus the pending
        // charge.
        if (totalAmount!! + charge <= 0) {
            lblError!!.setText(R.string.payment_add_select_billable_item_min_error_inr)
            lblError!!.visibility = View.VISIBLE
            return
        } else if (isExceedingTotalAmount(charge)) {
            lblError!!.text = getString(R.string.payment_add_select_billable_item_max_error_inr, currency, "" + TOTAL_AMOUNT_MAX)
            lblError!!.visibility = View.VISIBLE
            return
        }

        generateBillCCApi()
    }

    /**
     * Posts the bill as JSON. isSent is set first, so repeated taps are blocked until the server
     * replies.
     */
    private fun generateBillCCApi() {
        isSent = true

        var isFirstServiceId = true
        val servicesToJson = StringBuilder()
        try {
            var billingJsonOject: JSONObject
            for (serviceItem in addServiceItems!!) {
                billingJsonOject = JSONObject()
                billingJsonOject.put("id", serviceItem.getId())
                billingJsonOject.put("charge", serviceItem.getCharge())
                // Joins each item's JSON object with commas. The flag keeps a comma from appearing
                // before the first one, giving [{"id":..,"charge":..},{...}] once wrapped below.
                servicesToJson.append(if (isFirstServiceId) "" else ",").append(billingJsonOject.toString())
                isFirstServiceId = false
            }

            // A pending service selection is sent as an extra line with the trimmed charge text as
            // its string value. Its tax is not sent.
            if (!AppUtils.isEditTextEmpty(ddvService!!.editText)) {
                billingJsonOject = JSONObject()
                billingJsonOject.put("id", selectedBilling!!.id)
                billingJsonOject.put("charge", txtCharge!!.getText().toString().trim { it <= ' ' })
                servicesToJson.append(if (isFirstServiceId) "" else ",").append(billingJsonOject.toString())
            }
        } catch (e: JSONException) {
        }

        val servicesToJsonString = "[$servicesToJson]"

        // Values line up by index with paramNames below. The status is the string "PAID" or
        // "UNPAID", and the branch falls back to practiceLocationIdTemp when practicelocationId is
        // null.
        val params = arrayOf<Any?>(
            AppUtils.formatDateString(
                txtBillDate!!.text.toString(),
                "dd-MM-yyyy",
                "dd MMM yyyy"
            ),
            servicesToJsonString,
            cbxSMS!!.isChecked,
            AppPrefs.getOrganizationUuid(this),
            cbxEmail!!.isChecked,
            getPaymentStatus(if (radPaid!!.checked) true else false),
            patientProfile!!.profileInfo.uuid,
            if (practicelocationId == null) practiceLocationIdTemp else practicelocationId,
            if (strPaymentMethod != null) AppUtils.getPaymentMethod(strPaymentMethod!!.toInt()) else null,
            getOtherPaymentValue()
        )

        val paramNames = arrayOf(
            "billDate",
            "billingInvoiceItems",
            "sendSms",
            "organizationId",
            "sendEmail",
            "paymentStatus",
            "patientId",
            "branchId",
            "paymentMethodEnum",
            "paymentMethodName"
        )

        // filter null params
        val filteredList = ArrayList<String>()
        // Null values are dropped together with their names, so the index pairing survives. For
        // example, an unpaid bill with no branch omits branchId, paymentMethodEnum and
        // paymentMethodName.
        val filteredParams = ArrayList<Any?>()

        for (i in params.indices) {
            if (params[i] != null) {
                filteredList.add(paramNames[i])  // Collect only non-null parameter names
                filteredParams.add(params[i])    // Collect only non-null parameter values
            }
        }

        // Convert ArrayList to arrays
        val filteredParamNames = filteredList.toTypedArray()
        // The filtered names and values are stored in ApiRequestParams, which are shared settings
        // of that class, and read straight back for this call.
        ApiRequestParams.names = filteredParamNames
        ApiRequestParams.values = filteredParams.toTypedArray()

        val serviceEndPoint = ApiEndpoints.addPatientBilling

        // The progress view returned by getProgressViewLayout is handed to ApiService, with 1 as
        // the request-method argument.
        ApiService(
            serviceEndPoint,
            false,
            getProgressViewLayout()
        ).postJson(
            this,
            ApiRequestParams.names,
            ApiRequestParams.values,
            1, // POST
            object : ApiService.ResponseCallback {


                // Parses the response as ReportRecords and returns it to the caller under
                // "invoice" with RESULT_OK, then closes. A parse exception leaves the screen open
                // with isSent still true.
                override fun responseSuccess(successResponse: String) {
                    try {
                        val event = trackWithProperties(AnalyticsEvents.EVENT_BILL_CREATED_SUCCESS)
                        event.properties.put("from", FROM_CONSULTATION_LOG)
                        val invoise = AppController.getObjectMapper().readValue(successResponse, ReportRecords::class.java)
                        val intent = Intent()
                        intent.putExtra("invoice", invoise)
                        this@AddPaymentActivity.setResult(RESULT_OK, intent)
                        finish()
                    } catch (e: Exception) {
                    }
                }


                override fun responseFailure(failureResponse: com.android.volley.VolleyError) {
                    // Resetting isSent allows another submission. AppUtils.handleVolleyError
                    // handles reporting the error.
                    isSent = false
                    val err = failureResponse.networkResponse?.data?.let { String(it, Charsets.UTF_8) }
                    AppUtils.handleVolleyError(failureResponse, this@AddPaymentActivity)
                }
            })
    }

    /**
     * Maps the paid radio state to the status strings the billing endpoint takes.
     */
    private fun getPaymentStatus(paid: Boolean): Any {
        return if (paid) "PAID" else "UNPAID"
    }

    /**
     * A custom method name is sent only for method code "50" with non-blank text, which is when
     * the name field is visible. Otherwise paymentMethodName is left out of the request.
     */
    private fun getOtherPaymentValue(): String? {
        return if (strPaymentMethod == "50"
            && paymentMethodNameEditText.text.trim().isNotEmpty()
        ) {
            paymentMethodNameEditText.text.trim()
        } else {
            null
        }
    }

    /**
     * Alternative submission through PaymentService to addPatientBillingV2 with positional string
     * params. It builds the same items string as generateBillCCApi, but paymentStatus is "1" for
     * unpaid and "2" for paid, and it also sends consultationId, the auth token and time zone
     * fields.
     */
    private fun generateBill() {
        isSent = true

        var isFirstServiceId = true
        val servicesToJson = StringBuilder()
        try {
            var billingJsonOject: JSONObject
            for (serviceItem in addServiceItems!!) {
                billingJsonOject = JSONObject()
                billingJsonOject.put("id", serviceItem.getId())
                billingJsonOject.put("charge", serviceItem.getCharge())
                servicesToJson.append(if (isFirstServiceId) "" else ",").append(billingJsonOject.toString())
                isFirstServiceId = false
            }

            if (!AppUtils.isEditTextEmpty(ddvService!!.editText)) {
                billingJsonOject = JSONObject()
                billingJsonOject.put("id", selectedBilling!!.id)
                billingJsonOject.put("charge", txtCharge!!.getText().toString().trim { it <= ' ' })
                servicesToJson.append(if (isFirstServiceId) "" else ",").append(billingJsonOject.toString())
            }
        } catch (e: JSONException) {
        }

        val servicesToJsonString = "[$servicesToJson]"

        val params = arrayOf<String?>(
            AppUtils.formatDateString(
                txtBillDate!!.text.toString(),
                "dd-MM-yyyy",
                "dd MMM yyyy"
            ),
            servicesToJsonString,
            "" + cbxSMS!!.isChecked,
            AppPrefs.getOrganisationId(this),
            "" + cbxEmail!!.isChecked,
            "" + (if (!radPaid!!.checked) 1 else 2),
            getPatientID(),
            consultationId,
            AppPrefs.getUserAuthToken(this),
            if (practicelocationId == null) practiceLocationIdTemp else practicelocationId,
            AppUtils.getUtcOffset(),
            AppUtils.getTimeZoneId(),
            "123456789",
            strPaymentMethod
        )

        // These names pair by position with the params array above, so both lists must keep the
        // same order and length.
        PaymentService.getInstance().addPatientBilling(this,
            arrayOf(
                "billdate",
                "services",
                "sendSms",
                "organizationId",
                "sendEmail",
                "paymentStatus",
                "patientId",
                "consultationId",
                "token",
                "branchId",
                "timezoneOffset",
                "tz",
                "ts",
                "paymentMethod"
            ),
            params, object : PaymentService.ServiceListener<AddPatientBillingResponse> {

                // Records the failure reason in analytics and clears isSent so the user can retry.
                override fun serviceFailed(response: String) {
                    val event = trackWithProperties(AnalyticsEvents.EVENT_BILL_CREATED_FAILURE)
                    event.properties.put("from", FROM_CONSULTATION_LOG)
                    event.properties.put("reason", response)
                    isSent = false
                }

                override fun serviceSuccess(response: AddPatientBillingResponse) {
                    val event = trackWithProperties(AnalyticsEvents.EVENT_BILL_CREATED_SUCCESS)
                    event.properties.put("from", FROM_CONSULTATION_LOG)
                    val intent = Intent()
                    intent.putExtra("invoice", response.billingInvoice)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }, ApiEndpoints.addPatientBillingV2
        )
    }

    /**
     * Chooses the id field by the runtime type of the patient extra; any other model gives null.
     */
    private fun getPatientID(): String? {
        return when (patient) {
            is Patient -> (patient as Patient).id
            is PatientProfileInfo -> (patient as PatientProfileInfo).profileInfo.id
            else -> null
        }
    }

    /**
     * The toolbar back button simply closes the screen without setting a result, which the caller
     * sees as cancelled.
     */
    override fun onBackButtonCLick() {
        finish()
    }

    override fun onMenuMainButtonClick() {

    }

    override fun onMenuItemButtnCalick() {

    }

    override fun onSearchButtonClick(key: String) {

    }

    override fun searchInitialClicked() {

    }

    override fun searchBackClicked() {

    }

    /**
     * Accessors for the branch name/id maps filled by getBrachDetails.
     */
    fun getBranchList(): ArrayList<HashMap<String, String>>? {
        return branchList
    }

    fun setBranchList(mBranchList: ArrayList<HashMap<String, String>>?) {
        this.branchList = mBranchList
    }

    /**
     * Accessors for the branch-name list behind the branch dropdown.
     */
    fun getPraticelocationArry(): ArrayList<String>? {
        return praticelocationArry
    }

    fun setPraticelocationArry(Praticelocationarry: ArrayList<String>?) {
        this.praticelocationArry = Praticelocationarry
    }


    /**
     * Loads the billing catalogue with the organisation id and token as query parameters. On
     * success it stores the list for validation and fills the service dropdown.
     */
    fun getBillingList(cache: Boolean) {
        // Counted before the request is sent, so the retry check below sees the attempt that just
        // failed.
        getBillingListTries++
        val serviceEndPoint = (ApiEndpoints.getBillingList + "organizationId=" + AppPrefs.getOrganisationId(this)
                + "&token=" + AppPrefs.getUserAuthToken(this))
        PaymentService.getInstance()
            .getBillingList(cache, this, object : PaymentService.ServiceListener<GetBillingList> {
                override fun serviceSuccess(response: GetBillingList) {
                    billingItems = response.billingItems
                    setUpServiceItems(response.billingItems)
                }

                override fun serviceFailed(response: String) {
                    // Retries with the same cache flag while the activity is alive and the count
                    // is at most TRIES_LIMIT. For example, after the sixth failure the count is 6
                    // and retrying stops.
                    if (!this@AddPaymentActivity.isDestroyed && getBillingListTries <= TRIES_LIMIT) this@AddPaymentActivity.getBillingList(
                        cache
                    )
                }
            }, serviceEndPoint)
    }

    /**
     * Fetches the organisation's branches and turns each BranchModel into a map with "name" and
     * "id" keys. Failures are ignored.
     */
    private fun getBrachDetails(orgId: String){
        val serviceEndPoint = ApiEndpoints.ccBranchListByOrganization + orgId
        LogService.getInstance()
            .getPracticeLocation(false, this, object : LogService.ServiceListenerUpdated<List<BranchModel>> {
                override fun serviceSuccess(baseModel: List<BranchModel>) {
                    var i = 0
                    branchList = ArrayList<java.util.HashMap<String, String>>()
                    val len = baseModel.size
                    while (i < len) {
                        val hashmap = java.util.HashMap<String, String>()
                        hashmap["name"] = baseModel.get(i).name
                        hashmap["id"] = baseModel.get(i).id
                        branchList!!.add(hashmap)
                        i++
                    }
                    // Rebuilding branchList from scratch on each success keeps repeated loads from
                    // duplicating entries.
                    loadDropDownViews_Branch(branchList!!)
                }

                override fun serviceFailed() {}
            }, serviceEndPoint)
    }
    /**
     * Shows the branch picker only when branches exist. It lists their names and preselects the
     * first, storing that branch's id as practicelocationId.
     */
    private fun loadDropDownViews_Branch(mArryPraticelocationlist: ArrayList<java.util.HashMap<String, String>>) {
        praticelocationArry=ArrayList<String>()
        var i: Int
        var len: Int
        if(mArryPraticelocationlist.size!=0) {
            consultationBase!!.visibility = View.VISIBLE
            ddvConsultation!!.visibility = View.VISIBLE
            i = 0
            len = mArryPraticelocationlist.size
            while (i < len) {
                praticelocationArry!!.add(mArryPraticelocationlist.get(i).get("name")!!)
                i++
            }

            val view: DropDownView = ddvConsultation!!
            view?.apply {
                setPracticeLocationDropDownItems(this, praticelocationArry)
                text = praticelocationArry!!.get(0)
                // The id comes from the map at index 0, the same position as the name shown, so
                // the preselected label and id match.
                practicelocationId = mArryPraticelocationlist!![0]["id"]
            }
        }else{
            // With no branches the picker stays hidden, and practicelocationId keeps the value
            // from the intent.
            consultationBase!!.visibility = View.GONE
            ddvConsultation!!.visibility = View.GONE
        }

    }
    /**
     * Stores the context used by getConsultationsList to read the organisation UUID.
     */
    fun setContext(context: Context?) {
        this.context = context
    }

    fun getContext(): Context? {
        return context
    }

    /**
     * Counts an attempt and loads branches for the organisation UUID. The consultation-list
     * failure handler also calls this to retry.
     */
    fun getConsultationsList() {
        getConsultationListTries++
        val orgId = AppPrefs.getOrganizationUuid(context)
        getBrachDetails(orgId)
    }

    /**
     * The dummy argument only fixes T for AppointmentService. The result is routed by runtime
     * type: a consultation list fills the picker entry by entry, and organisation details fill it
     * with one entry.
     */
    private fun <T> getDoctorOrConsultationList(dummy: T, serviceEndPoint: String) {
        AppointmentService.getInstance()
            .getOrgOrConsultationsList(true, this, object : AppointmentService.ServiceListener<T> {
                override fun serviceSuccess(consultationsListOrOrg: T) {
                    if (consultationsListOrOrg is ConsultationsListOrOrg)
                        setUpConsultations(consultationsListOrOrg.consultation)
                    else if (consultationsListOrOrg is DetailsForOrgAppointment)
                        setUpConsultations(consultationsListOrOrg.organization)
                }

                override fun serviceFailed(response: String) {
                    // Same retry rule as getBillingList, bounded by getConsultationListTries and
                    // skipped once the activity is destroyed.
                    if (!this@AddPaymentActivity.isDestroyed && getConsultationListTries <= TRIES_LIMIT) this@AddPaymentActivity.getConsultationsList()
                }
            }, dummy, serviceEndPoint)
    }

    /**
     * Handles the return from PaymentSettingsActivity. The request code 1900 matches the
     * startActivityForResult call in the settings link.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1900) {
                var payPalConfigured = false
                data?.also {
                    payPalConfigured = it.getBooleanExtra("payPalConfigured", false)
                    val organizationCurrency = it.getStringExtra("organizationCurrency")
                    // Only a non-blank currency that differs, ignoring case and padding, from the
                    // current one triggers a re-render.
                    if (organizationCurrency != null && organizationCurrency.trim { c -> c <= ' ' }.isNotEmpty()
                        && !currency.trim { c -> c <= ' ' }
                            .equals(organizationCurrency.trim { c -> c <= ' ' }, true)
                    )
                        onUpdatingCurrency(organizationCurrency.trim { c -> c <= ' ' })
                }
                // Pricing is treated as disabled unless the result reports payPalConfigured;
                // missing data counts as false.
                setUIForPricing(!payPalConfigured)
            }
        }
    }

    /**
     * Switches the currency symbol and rebuilds every row so each amount shows the new symbol.
     * Charges are not converted.
     */
    private fun onUpdatingCurrency(organizationCurrency: String) {
        // Compares ignoring case and the padding space. For example, current "Rs " against "rs" is
        // a match and nothing changes.
        if (!currency.trim { it <= ' ' }.equals(organizationCurrency, true)) {
            // Updating currency
            currency = organizationCurrency
            currency = "" + currency + if (currency.length > 1) " " else ""
            lblCurrency!!.text = "" + currency

            // Updating service items with new currency
            val list = ArrayList(addServiceItems!!)
            // addItemToServices appends to addServiceItems and adds each item's charge plus tax to
            // the total, so the total and list are reset first. The loop walks a copy because the
            // original list is being refilled.
            totalAmount = 0.0
            addServiceItems!!.clear()
            lytServiceItemsBase!!.removeAllViews()
            for (serviceItem in list)
                addItemToServices(serviceItem)
        }
    }

    /**
     * Shows the configuration notice when pricing is disabled or paymentMode is 0; a null flag
     * leaves the UI unchanged. The notice's wording depends on whether the user may open payment
     * settings.
     */
    private fun setUIForPricing(isPricingDisabled: Boolean?) {
        if (isPricingDisabled == null)
            return
        // When pricing is disabled and Unpaid is already checked, the pair is set again to unpaid
        // with Paid cleared.
        lytPaymentConfigurationMissingInfo!!.visibility = if (isPricingDisabled || organizationInfo!!.paymentMode == 0) {
            if (isPricingDisabled && radUnpaid!!.checked) {
                radPaid!!.checked = false
                radUnpaid!!.checked = true
            }
            View.VISIBLE
        } else
            View.GONE
        setAccessToPaymentServiceSettings(isPricingDisabled, organizationInfo!!.canAccessPaymentServiceSettings())
    }

    /**
     * Picks the notice text. Users with settings access get a tappable "payment settings" link;
     * others get an admin message. paymentMode 0 with pricing enabled gets one of two
     * paymentMode-0 messages, chosen by that same access.
     */
    private fun setAccessToPaymentServiceSettings(
        isPricingDisabled: Boolean,
        canAccessPaymentServiceSettings: Boolean
    ) {
        if (isPricingDisabled)
            if (canAccessPaymentServiceSettings) {
                val missingConfigInfo = SpannableString(getString(R.string.payment_configuration_missing_info_patient_billing_creator))
                val paymentConfigText = SpannableString(getString(R.string.payment_configuration_missing_info_payment_settings))

                // The span covers the whole link text, and tapping it opens
                // PaymentSettingsActivity with request code 1900 so onActivityResult can refresh
                // pricing and currency.
                paymentConfigText.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent = Intent(this@AddPaymentActivity, PaymentSettingsActivity::class.java)
                        startActivityForResult(intent, 1900)
                    }

                    // Draws the link in the link colour without an underline.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        ds.setColor(AppUtils.getColor2(this@AddPaymentActivity, R.color.link_type_textview))
                    }
                }, 0, paymentConfigText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // Replaces the literal "%1$s" placeholder in the template with the clickable text.
                // TextUtils.replace keeps the span, which a plain String.format would not.
                lblPaymentConfigurationMissingInfo!!.text =
                    TextUtils.replace(missingConfigInfo, arrayOf("%1\$s"), arrayOf(paymentConfigText))
            } else
                lblPaymentConfigurationMissingInfo!!.setText(R.string.payment_configuration_missing_admin_info_patient_billing)
        else if (organizationInfo!!.paymentMode == 0)
            lblPaymentConfigurationMissingInfo!!.setText(if (canAccessPaymentServiceSettings) R.string.payment_configuration_missing_creator_info_paypal_not_supported else R.string.payment_configuration_missing_non_creator_info_paypal_not_supported)
    }

    /**
     * Fills the payment-method dropdown from a string array whose entries are "text,code" pairs.
     * The first entry is preselected and its code becomes strPaymentMethod.
     */
    private fun setPaymentMethodDropDown() {
        val paymentMethodList = resources.getStringArray(R.array.payment_method_list)
        // each entry splits into [0] display text and [1] payment method code
        ddvPaymentMethod!!.setText(paymentMethodList[0].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0])
        strPaymentMethod = paymentMethodList[0].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]

        val paymentMethodItems = ArrayList<DropDownModel>()
        paymentMethodList.forEach { paymentMethod ->
            paymentMethodItems.add(DropDownModel().apply {
                `object` = paymentMethod.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                text = paymentMethod.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            })
        }
        ddvPaymentMethod!!.setItems(this, paymentMethodItems, object :
            DropDownView.DropDownSelectedListener {
            override fun OnItemSelected(code: DropDownModel) {
                strPaymentMethod = "" + code.`object`
                ddvPaymentMethod!!.text = code.text
                // Code "50" reveals the free-text method name field, which getOtherPaymentValue
                // reads; any other code hides it.
                paymentMethodNameEditText.visibility = if (strPaymentMethod == "50") View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * Builds branch entries whose text and object are both the branch name. On selection,
     * practicelocationId takes that object, so it then holds the chosen name string.
     */
    private fun setPracticeLocationDropDownItems(ddv: DropDownView, praticelocationArry: ArrayList<String>?) {
        if (praticelocationArry == null)
            return
        praticelocationArry.let {
            val dropDownItemList = ArrayList<DropDownModel>()
            for (item in it) {
                dropDownItemList.add(DropDownModel().apply {
                    `object` = item
                    text = item
                })
            }
            ddv.setItems(this@AddPaymentActivity, dropDownItemList, object : DropDownView.DropDownSelectedListener {
                override fun OnItemSelected(code: DropDownModel) {
                    ddv.setText(code.text)
                    practicelocationId = code.`object`.toString()
                }
            })
        }
    }

}
