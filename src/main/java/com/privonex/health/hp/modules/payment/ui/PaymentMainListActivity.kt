/*
 * Shows one patient's payment records as a paged list, with a month and service filter and a
 * summary of the amount received. onCreate reads the patient extra and sets up the views. When
 * that extra is a plain Patient, it first loads the full profile, because the billing report
 * request needs the profile's identification number. It also loads the organization's billing
 * items, which must be present before the add-payment screen can open. getNewBillingList builds
 * the report request from the service, status, visibility and shown-month fields plus max and
 * offset, appends the returned records to the shared invoices list and refreshes the summary
 * panel. The filter screen, the month picker and returns from child screens call resetParameters
 * before fetching again, so a fresh first page replaces the old list instead of being appended to
 * it.
 */
package com.privonex.health.hp.modules.payment.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.DatePicker
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.BaseActivity
import app.base.BaseModel
import app.config.ApiEndpoints
import app.dialog.FourViewDialog
import app.session.AppPrefs
import app.util.AppUtils
import api.ApiService
import com.android.volley.VolleyError

import com.fasterxml.jackson.databind.ObjectMapper
import com.privonex.health.hp.R
import com.privonex.health.hp.controller.AppController
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt
import com.privonex.health.hp.customview.listview.VerticalRecyclerView
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary
import com.privonex.health.hp.customview.textview.TextViewTertiary
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ProfileInfo
import com.privonex.health.hp.modules.log_consultations.dialog.MultiItemListDialog
import com.privonex.health.hp.modules.patient_health_data.patient_details.PatientDetailsController
import com.privonex.health.hp.modules.patient_health_data.services.PatientHealthDataServices
import com.privonex.health.hp.modules.payment.adapter.PaymentMainListAdapter
import com.privonex.health.hp.modules.payment.adapter.PaymentTotalAmountListAdapter
import com.privonex.health.hp.modules.payment.model.Billing
import com.privonex.health.hp.modules.payment.model.BillingList
import com.privonex.health.hp.modules.payment.model.GetBillingList
import com.privonex.health.hp.modules.payment.model.Invoice
import com.privonex.health.hp.modules.payment.model.ReportRecords
import com.privonex.health.hp.modules.payment.service.PaymentService
import com.privonex.health.hp.modules.virtual_practice_settings.controller.OrganizationInfoController

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

import org.json.JSONObject

/**
 * Only the lytPaymentDetails id is handled in onClick, so this listener only matters for that
 * panel.
 */
class PaymentMainListActivity : BaseActivity(), View.OnClickListener {
    private lateinit var patient: BaseModel
    /**
     * Per-currency sums keyed by trimmed currency code, rebuilt by getTotalAmount and read by the
     * totals dialog in onClick; init sets it to an empty HashMap.
     */
    private var totalAmount: MutableMap<String, Double>? = null
    private lateinit var patientDetailsController: PatientDetailsController
    private var lytRightButtons: RelativeLayout? = null
    private var lytPaymentDetails: RelativeLayout? = null
    private var lstPayments: VerticalRecyclerView? = null
    private var relDateTop: RelativeLayout? = null
    private var imgArrow: View? = null
    internal var txtMonthYear: FloatingEditTextExt? = null
    private var txtFilterText: MediumTextViewSecondary? = null
    private var txtAmount: TextViewTertiary? = null
    private var lblPaymentReceived: TextViewTertiary? = null

    /**
     * The same list object is handed to the list adapter, so pages are appended here in place and
     * cleared by resetParameters rather than swapped for a new list.
     */
    private lateinit var invoices: MutableList<ReportRecords>
    /**
     * status, service and visibility hold the codes exchanged with PaymentFilterActivity; service
     * 0 means all services and 1 to 5 map to the keywords in getFilterKeywordForService.
     */
    private var status: Int = 0
    private var service: Int = 0
    private var visibility: Int = 0
    private val paymentServiceFilters = "&service=%s"

    private val paymentMonthFilters = "&startDateStr=%s&endDateStr=%s"

    private val paymentStatusFilters = "&status=%s"


    private lateinit var serviceTypes: Array<String>

    private var patientProfile: PatientProfileInfo? = null

    /**
     * Pattern of the text in txtMonthYear (short month name and four-digit year); API_DATE_FORMAT
     * is the day-month-year form sent in the report request.
     */
    internal val DATE_FORMAT = "MMM yyyy"
    private val API_DATE_FORMAT = "dd-MM-yyyy"
    /**
     * Request codes that onActivityResult uses to decide whether to take new filters or to reset
     * the list before reloading.
     */
    private val REQUEST_CODE_ADD = 1990
    private val REQUEST_CODE_FILTER = 1991
    private val REQUEST_CODE_DETAIL = 1992

    private var billingItems: List<Billing>? = null
    private var organizationInfoController: OrganizationInfoController? = null

    /**
     * Each getBillingList call increments this; a failed load retries only while the count is at
     * most TRIES_LIMIT and the activity is not destroyed.
     */
    private var getBillingListTries: Int = 0
    private val TRIES_LIMIT = 5

    lateinit var adapter: PaymentMainListAdapter

    /**
     * Start index sent as "offset" in the report request; callBillingListNextIndex advances it and
     * resetParameters sets it back to 0.
     */
    var offset = 0

    private lateinit var activity: BaseActivity
    lateinit var objectMapper: ObjectMapper
    lateinit var billingList: BillingList
    /**
     * max is the page size sent to the server and progression is the step offset moves by; both
     * start at 10, so pages line up.
     */
    var max = 10
    var progression = 10

    override fun getActivityId(): String
        = "PaymentMainListActivity"

    override fun getLayoutResourceId(): Int
        = R.layout.vp_activity_payment_main_list

    override fun setActionBarTitle(): Int {
        return R.string.payment_title
    }

    /**
     * Slot 0 is the back icon, slot 2 the filter icon and slot 3 the add icon; a 0 slot shows
     * nothing, so the add icon appears only with the clinic-bill permission or when the
     * bill-consultation preference is "1".
     */
    override fun setToolBarIcons(): IntArray {
        val array = IntArray(4)
        array[0] = R.drawable.logo_back
        array[1] = 0
        array[2] = R.drawable.filter_icon_white
        array[3] = if (AppUtils.hasPermission("emp.payment.clinic_bill.view") ||
                AppPrefs.getBillConsultation(this@PaymentMainListActivity) == "1")
            R.drawable.add_icon_white
        else
            0
        return array
    }

    /**
     * Builds the profile URL from the patient id, organization id and auth token. On success it
     * stores the full profile both as patient and as patientProfile, refreshes the header and only
     * then requests the first page, since the report query needs the profile.
     */
    private fun getPatientInfo(id: String?) {
        val url = (ApiEndpoints.getPatientProfileInfo +
                "patientId=" +
                id +
                "&organizationId=" +
                AppPrefs.getOrganisationId(this) +
                "&token=" +
                AppPrefs.getUserAuthToken(this))

        PatientHealthDataServices.getInstance().getPatientProfileInfo(this, object : PatientHealthDataServices.ServiceListener<PatientProfileInfo> {
            override fun serviceSuccess(patientProfileInfo: PatientProfileInfo) {
                patient = patientProfileInfo
                patientDetailsController.setValues(patient)
                // The bills are asked for by the profile's identification number, now at hand.
                patientProfile = patientProfileInfo
                getNewBillingList(false)
            }

            override fun serviceFailed() {

            }
        }, url)
    }

    /**
     * Sums invoice totals per currency, counting only invoices that pass isValidAmount and have a
     * non-blank code. For example, USD 10 at status 2, USD 5.5 at status 6 and EUR 3 at status 1
     * give {USD=15.5} and the text "USD 15.50". A one-character code such as "$" gets no space
     * ("$15.50"). Several currencies are joined with " / " in HashMap order, and sums of zero or
     * below are dropped. With nothing left, the organization's currency symbol plus "0.00" is
     * returned.
     */
    private fun getTotalAmount(invoices: List<Invoice>?): String {

        // A null list returns early with the symbol and no space and leaves totalAmount as it was.
        if (invoices == null) {
            return "" + organizationInfoController!!.organizationCurrencySymbol + "0.00"
        }
        // Cleared first so that repeated calls do not add the same invoices twice.
        totalAmount!!.clear()
        for (invoice in invoices) {
            if (isValidAmount(invoice) && invoice.currencyCode != null) {

                val a = invoice.currencyCode!!.trim { it <= ' ' }
                if (a.isNotEmpty())
                    totalAmount!![a] = invoice.totalAmount!!.toDouble() + if (totalAmount!!.containsKey(a)) totalAmount!![a]!! else 0.0
            }
        }

        val result = StringBuilder()
        for (v in totalAmount!!.keys) {
            if (totalAmount!![v]!! > 0) {
                if (result.toString().isNotEmpty())
                    result.append(" / ")
                result.append(v).append(if (v.length > 1) " " else "").append(String.format(AppUtils.locale, "%.02f", totalAmount!![v]))
            }
        }

        val currencySymbol: String = organizationInfoController!!.organizationCurrencySymbol
        return if (result.toString().trim { it <= ' ' }.isNotEmpty()) result.toString().trim { it <= ' ' } else TextUtils.concat(currencySymbol, if (currencySymbol.length > 1) " " else "", "0.00") as String
    }

    /**
     * Resets the shown amount to 0.00 and the month field to the current month, then syncs the
     * filter label and the date buttons with the current filter codes.
     */
    private fun setValues(patient: BaseModel?) {
        if (patient == null)
            return
        txtAmount!!.text = String.format(AppUtils.locale, "%.02f", 0.00)
        txtMonthYear!!.setText(AppUtils.formatTimestampInZone(AppUtils.getCurrentTimeMillis(), DATE_FORMAT, null))

        addFilterParamsToActivity()
    }

    /**
     * Sends one page of the patient billing report and appends its records to invoices. When
     * visibility is ALL, both dates are empty; otherwise the shown month becomes its first and
     * last day, for example April of any year gives 01-04 and 30-04 of that year. Any exception
     * thrown while building the request is caught by the outer try, so no request is sent.
     */
    fun getNewBillingList(refresh: Boolean) {
        try {
            objectMapper = AppController.getObjectMapper()

            val serviceFilter = if (service == 0) "ALL" else getFilterKeywordForService(service)

            val dateFrom: String
            if (visibility == PaymentFilterActivity.PAYMENT_VISIBILITY_ALL) {
                dateFrom = ""
            } else {
                // Turns the "MMM yyyy" text into API_DATE_FORMAT; if it cannot be parsed, the date
                // is sent empty.
                var day = AppUtils.formatDateString(txtMonthYear!!.text, API_DATE_FORMAT, DATE_FORMAT)
                var sdf: DateFormat = SimpleDateFormat(API_DATE_FORMAT, AppUtils.locale)
                try {
                    val d = sdf.parse(day)
                    val c = Calendar.getInstance()
                    c.time = d
                    c.set(Calendar.DAY_OF_MONTH, 1)
                    day = sdf.format(c.time)
                } catch (e: ParseException) {
                    e.printStackTrace()
                    day = ""
                }

                dateFrom = day
            }

            val dateTo: String
            if (visibility == PaymentFilterActivity.PAYMENT_VISIBILITY_ALL) {
                dateTo = ""
            } else {
                var day = AppUtils.formatDateString(txtMonthYear!!.text, API_DATE_FORMAT, DATE_FORMAT)
                var sdf: DateFormat = SimpleDateFormat(API_DATE_FORMAT, AppUtils.locale)
                try {
                    val d = sdf.parse(day)
                    val c = Calendar.getInstance()
                    c.time = d
                    // Moving to the next month, setting day 1 and stepping back one day lands on
                    // the true last day, whether the month has 28, 29, 30 or 31 days.
                    c.add(Calendar.MONTH, 1)
                    c.set(Calendar.DAY_OF_MONTH, 1)
                    c.add(Calendar.DAY_OF_MONTH, -1) // last day of month
                    day = sdf.format(c.time)
                } catch (e: ParseException) {
                    e.printStackTrace()
                    day = ""
                }

                dateTo = day
            }

            // Status 0 sends an empty paymentStatus; any other code is wrapped as "&status=" plus
            // the keyword.
            val statusFilter = if (status == 0) "" else String.format(paymentStatusFilters, getFilterKeywordForStatus(status))

            val url = ApiEndpoints.patientBillingReport
            val pathVariables = arrayOf("billId", "fromDate", "toDate", "departmentId", "locationId", "patientName", "providerId", "service", "transactionId", "paymentStatus", "max", "offset", "organizationId")
            // Values line up by index with the names in pathVariables. patientProfile must already
            // be set: while a plain Patient's profile is still loading, it is null, the outer
            // catch absorbs the exception and the fetch happens later from getPatientInfo.
            val pathVariablesData: Array<Any> = arrayOf("", dateFrom, dateTo, "", "", patientProfile!!.profileInfo.patientIdentificationNumber, "", serviceFilter, "", statusFilter, max, offset, AppPrefs.getOrganizationUuid(this))
            for (i in pathVariables.indices) {

                pathVariables.toString()
                pathVariablesData.toString()

            }


            val apiService = ApiService(url, false, activity.progressViewLayout)
            apiService.postJson(activity, pathVariables, pathVariablesData, 1, object : ApiService.ResponseCallback {

                override fun responseSuccess(responseString: String) {

                    try {
                        // Records are appended rather than replaced, so successive offsets build
                        // up one list; an empty page also stops the refresh indicator.
                        billingList = objectMapper.readValue(responseString, BillingList::class.java)
                        if (billingList.reportRecords != null) {
                            if (billingList.reportRecords != null && billingList.reportRecords!!.size == 0) {
                                lstPayments?.setRefreshingState(false)
                            }

                            billingList.reportRecords!!.size.let {
                                for (i in 0..it - 1) {
                                    invoices.add(billingList.reportRecords!!.get(i))
                                }
                            }
                        }

                        // The total maps are read again from the raw JSON as strings so that
                        // replaceVal can flatten them for display; this needs the parsed
                        // BillingList to hold non-null map objects whenever these keys are
                        // present.
                        var json: JSONObject = JSONObject(responseString)
                        if (AppUtils.hasValue(json, "totalAmountMap")) {
                            billingList.totalAmountMap!!.totalAmount = json.getString("totalAmountMap").toString()
                        }

                        if (AppUtils.hasValue(json, "totalPaidMap")) {
                            billingList.totalPaidMap!!.totalPaid = json.getString("totalPaidMap").toString()
                        }
                        if (AppUtils.hasValue(json, "totalUnpaidMap")) {
                            billingList.totalUnpaidMap!!.amountUnpaid = json.getString("totalUnpaidMap").toString()
                        }


                        // This is the activity's own method: it updates the summary panel and the
                        // list's empty state from the records just appended.
                        notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.toString()
                    }

                }

                // Errors from the request are passed to AppUtils.handleVolleyError with this
                // activity; the list keeps what it already had.
                override fun responseFailure(error: VolleyError) {
                    error.toString()
                    AppUtils.handleVolleyError(error, activity)
                }
            })

        } catch (e: Exception) {
        }

    }

    /**
     * Maps the service code to its label; codes outside 0 to 5 leave the previous text. The month
     * buttons are hidden for ALL visibility and shown for month visibility.
     */
    private fun addFilterParamsToActivity() {
        when (service) {
            0 -> txtFilterText!!.setText(R.string.vp_all)
            1 -> txtFilterText!!.setText(R.string.payment_invoice_type_remote_monitoring)
            2 -> txtFilterText!!.setText(R.string.payment_invoice_type_patient_questions)
            3 -> txtFilterText!!.setText(R.string.payment_invoice_type_video_consultations)
            4 -> txtFilterText!!.setText(R.string.payment_invoice_type_service_billings)
            5->txtFilterText!!.setText(R.string.payment_invoice_type_clinic_consultations)

        }

        when (visibility) {
            PaymentFilterActivity.PAYMENT_VISIBILITY_ALL -> lytRightButtons!!.visibility = View.GONE
            PaymentFilterActivity.PAYMENT_VISIBILITY_MONTH -> lytRightButtons!!.visibility = View.VISIBLE
        }
    }

    /**
     * The same "patient" extra is read both as a BaseModel and as a PatientProfileInfo. The second
     * read runs even when extras is null; a Patient (from the patients list) leaves it null until
     * getPatientInfo loads the profile.
     */
    private fun extras() {
        if (intent.extras != null) {
            patient = intent.extras!!.getSerializable("patient") as BaseModel
        }

        patientProfile = intent.extras!!.getSerializable("patient") as? PatientProfileInfo
    }


    /**
     * Unknown codes fall back to "ALL", the same keyword that getNewBillingList sends directly for
     * service 0.
     */
    private fun getFilterKeywordForService(service: Int): String {
        return when (service) {
            1 -> "RMSUBSCRIPTION"
            2 -> "QUESTION"
            3 -> "VIDEO"
            4 -> "BILLING"
            5 -> "APPOINTMENT"
            else -> "ALL"
        }
    }

    private fun getFilterKeywordForStatus(status: Int): String {
        return when (status) {
            1 -> ""
            else -> ""
        }
    }

    /**
     * A full profile gives the id nested in profileInfo, a Patient gives its own id, and any other
     * model gives null.
     */
    private fun getPatientId(): String? {
        var id: String? = null
        if (this.patient is PatientProfileInfo) {
            id = (this.patient as PatientProfileInfo).profileInfo.id
        } else if (this.patient is Patient) {
            id = (patient as Patient).id
        }
        return id
    }

    /**
     * Binds every view and must run before any method that dereferences them. It sets the default
     * filters (all services, status 0, ALL visibility), hides the summary panel and creates the
     * per-currency map.
     */
    private fun init() {
        txtAmount = findViewById<TextViewTertiary>(R.id.txtAmount)
        lblPaymentReceived = findViewById<TextViewTertiary>(R.id.lblPaymentReceived)
        txtFilterText = findViewById<MediumTextViewSecondary>(R.id.txtFilterText)
        txtMonthYear = findViewById<FloatingEditTextExt>(R.id.txtMonthYear)
        lytRightButtons = findViewById<RelativeLayout>(R.id.lytRightButtons)
        lytPaymentDetails = findViewById<RelativeLayout>(R.id.lytPaymentDetails)
        relDateTop = findViewById<RelativeLayout>(R.id.relDateTop)
        patientDetailsController = PatientDetailsController(this, findViewById<View>(R.id.patientDetailViewBase))
        lstPayments = findViewById<VerticalRecyclerView>(R.id.lstPayments)
        imgArrow = findViewById<View>(R.id.imgArrow)
        invoices = ArrayList()
        lstPayments!!.setAdapter(PaymentMainListAdapter(this@PaymentMainListActivity, invoices))
        lstPayments!!.recyclerViewCustom.layoutManager = LinearLayoutManager(this)
        lstPayments!!.setEmptyCaseImage(R.drawable.vp_patient_payment_empty_case_image)
        lstPayments!!.setInfoText(R.string.payment_empty_text_1, R.string.payment_empty_text_2, R.string.payment_empty_button_text)
        lstPayments!!
                .setActionButtonClickListener(VerticalRecyclerView.ActionButtonClickListener { openAddPaymentActivity() })
        service = 0
        status = 0
        visibility = PaymentFilterActivity.PAYMENT_VISIBILITY_ALL

        lytPaymentDetails!!.visibility = View.GONE
        serviceTypes = resources.getStringArray(R.array.payment_filter_service_types)
        billingItems = null
        organizationInfoController = OrganizationInfoController(this)
        totalAmount = HashMap()
    }

    /**
     * Only status codes 2 and 6 count toward totals; a missing amount or status excludes the
     * invoice.
     */
    private fun isValidAmount(invoice: Invoice): Boolean {
        if (invoice.totalAmount == null || invoice.paymentStatus == null) {
            return false
        }

        return (invoice.paymentStatus == 2
                || invoice.paymentStatus == 6)
    }

    /**
     * Relies on billingList having been assigned, which holds because its only caller runs after a
     * successful parse. The label is singular for exactly one loaded invoice and plural otherwise,
     * and the amount shown is the flattened totalPaid map.
     */
    private fun notifyDataSetChanged() {
        if (invoices.isEmpty()) {
            lytPaymentDetails!!.visibility = View.GONE
        } else {
            lytPaymentDetails!!.visibility = View.VISIBLE
            lblPaymentReceived!!.setText(if (invoices.size == 1)
                R.string.payment_label_total_payment_received_singular
            else
                R.string.payment_label_total_payments_received_plural)
            txtAmount!!.setText(replaceVal(billingList.totalPaidMap!!.totalPaid))
        }

        lstPayments?.refreshEmptyState()
    }

    /**
     * billingItems comes from getBillingList; until it has arrived, or if the organization has
     * none, the explanatory dialog opens instead of AddPaymentActivity.
     */
    private fun openAddPaymentActivity() {
        if (billingItems == null || billingItems!!.isEmpty()) {
            showNoBillingItemDialog()
        } else {
            val intent = Intent(this@PaymentMainListActivity, AddPaymentActivity::class.java)
            intent.putExtra("patient", patient)
            intent.putExtra("billingItems", AddPaymentActivity.BillingItemBundle(billingItems!!))
            startActivityForResult(intent, REQUEST_CODE_ADD)
        }
    }

    /**
     * Returns the current patient, which may have been replaced by the loaded profile, to the
     * caller with RESULT_OK on both back paths.
     */
    private fun preBackPressed() {
        val intent = Intent()
        intent.putExtra("patient", patient)
        setResult(Activity.RESULT_OK, intent)
    }

    override fun onBackButtonCLick() {
        preBackPressed()
        finish()
    }

    /**
     * Passes the current filter codes so the filter screen opens on them; the chosen codes come
     * back through onActivityResult.
     */
    override fun onMenuItemButtnCalick() {
        val intent = Intent(this@PaymentMainListActivity, PaymentFilterActivity::class.java)
        intent.putExtra("service", service)
        intent.putExtra("status", status)
        intent.putExtra("visibility", visibility)
        startActivityForResult(intent, REQUEST_CODE_FILTER)
    }

    override fun onMenuMainButtonClick() {
        openAddPaymentActivity()
    }

    override fun onSearchButtonClick(key: String) {

    }

    override fun searchBackClicked() {

    }

    override fun searchInitialClicked() {

    }

    /**
     * A full profile replaces the stored patient. A bare ProfileInfo is grafted into an existing
     * full profile and the merged object is shown. Any other model is shown without being stored.
     */
    override fun updatePatientDetails(patient: BaseModel) {
        var patient = patient
        if (patient is PatientProfileInfo) {
            this.patient = patient
        } else if (this.patient is PatientProfileInfo && patient is ProfileInfo) {
            (this.patient as PatientProfileInfo).profileInfo = patient
            patient = this.patient
        }
        patientDetailsController.setValues(patient)
    }

    /**
     * Tapping the date row opens a month picker seeded from the shown month, or from the current
     * time when the field is blank.
     */
    private fun setAction() {
        relDateTop!!.setOnClickListener {
            val dateValue = Calendar.getInstance()
            // Trim the shown month before checking whether one is set
            var s:CharSequence=txtMonthYear!!.text
            // startIndex skips leading characters at or below a space and len steps back over
            // trailing ones; for " ab " this gives startIndex 1, len 2 and the subsequence "ab".
            var len = s.length - 1
            var doneLooking = false
            var startIndex = 0
            while (startIndex <= len) {
                val value = if (doneLooking) len else startIndex
                val padChar = s[value]
                val padding = padChar.code <= ' '.code
                if (!doneLooking) {
                    if (!padding) {
                        doneLooking = true
                    } else {
                        startIndex++
                    }
                } else {
                    if (!padding) break
                    len--
                }
            }
            if(s.subSequence(startIndex, len + 1).toString().length!=0)
                dateValue.setTimeInMillis(AppUtils.parseMillis(txtMonthYear!!.text, DATE_FORMAT))

            showDateDialog("MONTH_YEAR", dateValue, object : BaseActivity.DateSetListener {
                override fun onDateReceive(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                    // The picked date is rebuilt as day/month/year text and reformatted to the
                    // shown pattern; the list is then cleared and loaded again for that month.
                    txtMonthYear!!.setText(AppUtils.formatDateString(dayOfMonth.toString() + "/" + monthOfYear + "/" + year, DATE_FORMAT, "dd/MM/yyyy"))

                    resetParameters()
                    getNewBillingList(false)
                }
            })
        }
    }

    /**
     * Must run before any fetch that should replace the list, because getNewBillingList only
     * appends; it also shows the refresh indicator until a page comes back empty.
     */
    internal fun resetParameters() {
        invoices.clear()
        offset = 0
        lstPayments?.setRefreshingState(true)
    }

    /**
     * The four texts fill the dialog's title, description, negative and positive slots, with the
     * negative one left empty; it is shown only if the activity is not destroyed.
     */
    private fun showNoBillingItemDialog() {
        val msgs = arrayOfNulls<CharSequence>(4)
        msgs[0] = getString(R.string.payment_add_dialog_no_billing_item_title)
        msgs[1] = getString(R.string.payment_add_dialog_no_billing_item_desc)
        msgs[2] = ""
        msgs[3] = getString(R.string.payment_add_dialog_no_billing_item_ok)

        val colors = IntArray(4)

        colors[0] = AppUtils.getColor2(this, R.color.app_label_color)
        colors[1] = AppUtils.getColor2(this, R.color.app_label_color_secondary)
        colors[2] = AppUtils.getColor2(this, R.color.app_dialog_label_color)
        colors[3] = AppUtils.getColor2(this, R.color.app_dialog_label_color)

        val dialog = FourViewDialog(this, msgs, colors, object : FourViewDialog.FourViewListener {
            override fun negativeClicked() {}

            override fun positiveClicked() {}
        })

        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        if (!this@PaymentMainListActivity.isDestroyed) {
            dialog.show()
        }
    }

    /**
     * Tapping the summary panel opens a read-only dialog listing the per-currency totals from
     * totalAmount, showing up to six rows, with adding disabled.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.lytPaymentDetails -> {
                val totalAmountListDialog = MultiItemListDialog(this@PaymentMainListActivity, getString(R.string.payment_total_amount_dialog_title), object : MultiItemListDialog.DialogAdapter {

                    override fun getListAdapter(): RecyclerView.Adapter<*>
                        = PaymentTotalAmountListAdapter(totalAmount)

                    override fun getActionButtonText(): String
                        = getString(R.string.payment_total_amount_dialog_button_ok)

                    override fun getAddButtonIcon(): Int
                        = 0

                    override fun getAddButtonLabel(): String
                        = ""

                    override fun isAddEnabled(): Boolean
                        = false

                    override fun getMaxItemVisible(): Int
                        = 6

                    override fun onAddItemClicked() {

                    }
                })

                if (totalAmountListDialog.window != null) {
                    totalAmountListDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                totalAmountListDialog.show()
            }
        }
    }

    /**
     * position indexes the shared invoices list; the record and its uuid (as billId) go to the
     * detail screen, whose RESULT_OK reloads the list.
     */
    fun onSelectingPayment(position: Int) {
        val intent = Intent(this@PaymentMainListActivity, PaymentDetailActivity::class.java)
        intent.putExtra("patient", patient)
        intent.putExtra("invoice", invoices[position])
        intent.putExtra("billId", invoices[position].uuid)
        startActivityForResult(intent, REQUEST_CODE_DETAIL)
    }

    /**
     * Flattens a JSON object string for display: {"USD":15.5} becomes "USD 15.5", and
     * {"USD":1,"EUR":2} becomes "USD 1,EUR 2" because commas are kept. A null value throws through
     * the !! assertion.
     */
    fun replaceVal(value:String?):String{
        var viewString:String=value!!
        viewString=viewString.replace("{", "")
        viewString=viewString.replace("}", "")
        viewString=viewString.replace(":", " ")
        viewString=viewString.replace("\"", "")
        return  viewString
    }
    /**
     * Compares against the total number of records loaded, not the last page. With 10 loaded and
     * offset 0, offset becomes 10 and the next page is requested; with fewer than 10 loaded,
     * nothing happens.
     */
    fun callBillingListNextIndex() {
        if (invoices.size < progression) return
        if (offset > invoices.size) return
        offset += progression
        getNewBillingList(false)
    }

    /**
     * Loads the organization's billing items; the cache flag is passed through to PaymentService,
     * and each retry reuses it.
     */
    fun getBillingList(cache: Boolean) {
        getBillingListTries++
        val url = (ApiEndpoints.getBillingList
                +
                "organizationId=" +
                AppPrefs.getOrganisationId(this) +
                "&token=" +
                AppPrefs.getUserAuthToken(this))

        PaymentService.getInstance().getBillingList(cache, this, object : PaymentService.ServiceListener<GetBillingList> {
            override fun serviceSuccess(model: GetBillingList) {
                billingItems = model.billingItems
            }

            override fun serviceFailed(errorMsg: String) {
                if(!this@PaymentMainListActivity.isDestroyed)
                    if (getBillingListTries <= TRIES_LIMIT) {
                        this@PaymentMainListActivity.getBillingList(cache)
                    }
            }
        }, url)
    }

    /**
     * Only RESULT_OK with data is handled. Filter results take the new codes and reset the list,
     * and add, detail and code 1217 reset it. Any other accepted code reloads without a reset, so
     * that page is appended to the current records.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_FILTER -> {
                    service = data.getIntExtra("service", 0)
                    status = data.getIntExtra("status", 0)
                    visibility = data.getIntExtra("visibility", PaymentFilterActivity.PAYMENT_VISIBILITY_ALL)
                    resetParameters()
                    addFilterParamsToActivity()
                }
                REQUEST_CODE_ADD, REQUEST_CODE_DETAIL, 1217 //refresh list
                -> resetParameters()

                else -> {
                }
            }
            getNewBillingList(false)
        }
    }

    override fun onBackPressed() {
        preBackPressed()
        super.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Order matters: extras sets patient before init and setValues use it, and init binds the
     * views that setValues fills. A plain Patient triggers the profile load, which itself starts
     * the first page; the direct getNewBillingList call below then has no profile and sends
     * nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        activity = this
        extras()
        init()
        setAction()
        patientDetailsController.setValues(patient)
        setValues(patient)

        if (patient is Patient) {
            getPatientInfo(getPatientId())
        }

        // invoices is replaced before the page request so that the response appends into the list
        // given to the new adapter set up below.
        invoices = ArrayList()
        getBillingList(true)
        getNewBillingList(true)

        // Reset after the first call, so the initial load does not count toward TRIES_LIMIT.
        getBillingListTries = 0
        adapter = PaymentMainListAdapter(activity, invoices)
        lstPayments!!.setAdapter(adapter)
    }
}
