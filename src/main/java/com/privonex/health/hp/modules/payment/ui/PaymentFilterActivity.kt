/*
 * Lets the user pick a service type, a payment status and a visibility range, then hands those
 * choices back to the screen that launched it. onCreate reads the current service, status and
 * visibility from the intent extras, binds the views, shows those values, and only then attaches
 * the listeners, so the order of its four calls matters. The dropdown and radio listeners keep the
 * three fields up to date. The Apply button returns them as an OK result under the same extra keys
 * that were read at start.
 */
package com.privonex.health.hp.modules.payment.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import app.base.BaseActivity
import com.privonex.health.hp.R
import com.privonex.health.hp.customview.dropdown.DropDownView
import com.privonex.health.hp.customview.radiobutton.RadioButtonCustom
import com.privonex.health.hp.models.DropDownModel

class PaymentFilterActivity : BaseActivity() {

    private var ddvServiceType: DropDownView? = null
    private var radAllStatus: RadioButtonCustom? = null
    private var radPaid: RadioButtonCustom? = null
    private var radUnpaid: RadioButtonCustom? = null
    private var radAllPayments: RadioButtonCustom? = null
    private var radMonth: RadioButtonCustom? = null
    private var btnApply: RelativeLayout? = null

    /**
     * Numeric id of the chosen service type, taken from the part after "-" in a service type
     * entry.
     */
    private var service = 0
    /**
     * Payment status code: 0 for all, 1 for unpaid, 2 for paid, matching the radio buttons in
     * setValues and setAction.
     */
    private var status = 0
    /**
     * Holds either PAYMENT_VISIBILITY_ALL or PAYMENT_VISIBILITY_MONTH.
     */
    private var visibility = 0
    private lateinit var serviceTypes: Array<String>

    override fun getLayoutResourceId(): Int
        = R.layout.vp_activity_payment_filter

    override fun getActivityId(): String
        = "PaymentFilterActivity"

    override fun setActionBarTitle(): Int {
        return R.string.payment_filter_title
    }

    override fun setToolBarIcons(): IntArray {
        return intArrayOf(R.drawable.logo_back, 0, 0, 0)
    }

    override fun onMenuItemButtnCalick() {

    }

    override fun onMenuMainButtonClick() {

    }

    override fun onBackButtonCLick() {
        // Finishing without setResult leaves the result as RESULT_CANCELED, so no filter values
        // reach the caller.
        finish()
    }

    override fun onSearchButtonClick(key: String) {

    }

    override fun searchBackClicked() {

    }

    override fun searchInitialClicked() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras must be read before setValues shows them, and init must bind the views before
        // setValues and setAction dereference them. setValues runs before setAction, so no
        // listeners are attached yet while the initial check states are set.
        getExtras()
        init()
        setValues()
        setAction()
    }

    private fun getExtras() {
        // Missing extras fall back to service 0, status 0 (all) and all payments.
        service = intent.getIntExtra("service", 0)
        status = intent.getIntExtra("status", 0)
        visibility = intent.getIntExtra("visibility", PAYMENT_VISIBILITY_ALL)
    }

    private fun init() {
        ddvServiceType = findViewById<View>(R.id.ddvServiceType) as DropDownView
        radAllStatus = findViewById<View>(R.id.radAllStatus) as RadioButtonCustom
        radPaid = findViewById<View>(R.id.radPaid) as RadioButtonCustom
        radUnpaid = findViewById<View>(R.id.radUnpaid) as RadioButtonCustom
        radAllPayments = findViewById<View>(R.id.radAllPayments) as RadioButtonCustom
        radMonth = findViewById<View>(R.id.radMonth) as RadioButtonCustom
        btnApply = findViewById<View>(R.id.btnApply) as RelativeLayout
        // Loaded before the dropdown is built, since serviceTypes is lateinit and reading it
        // earlier would throw.
        serviceTypes = resources.getStringArray(R.array.payment_filter_service_types)
        setServiceTypeDropDownItems(ddvServiceType!!)
    }

    private fun setServiceTypeDropDownItems(view: DropDownView) {
        val ddItems = ArrayList<DropDownModel>()
        for (item in serviceTypes) {
            // Each item shows the label part of the entry and carries the whole entry, such as
            // "Label-5", as its object, so the selection callback can split out both parts.
            ddItems.add(DropDownModel(item.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0], item))
        }
        view.setupSelectionDialog(this, ddItems) { obj ->
            view.setText((obj.`object` as String).split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0])
            // With "Label-5" this gives the text "Label" and sets service to 5; a second part that
            // is not numeric makes toInt throw.
            service = (obj.`object` as String).split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt()
        }
    }

    // Each service type entry holds its label first and its numeric id second.
    private fun getServiceType(type: Int): String {
        // Returns the label whose id part equals type as text; when no entry matches, it returns
        // an empty string and the dropdown is left blank.
        val serviceTypes = resources.getStringArray(R.array.payment_filter_service_types)
        for (serviceType in serviceTypes) {
            if ("$type".equals(
                    serviceType.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1],
                    ignoreCase = true
                )
            ) {
                return serviceType.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            }
        }
        return ""
    }

    private fun setAction() {
        val events = Events()
        btnApply!!.setOnClickListener(events)

        // The two visibility buttons act as a pair: checking one unchecks the other, and
        // unchecking one sets visibility to the other's value.
        radAllPayments!!.setOnCheckedChangeListener(object : RadioButtonCustom.OnCheckedChangeListener {
            override fun onCheckedChanged(checked: Boolean) {
                if (checked) {
                    radMonth!!.isChecked = false
                    visibility = PAYMENT_VISIBILITY_ALL
                } else {
                    radAllPayments!!.isChecked = false
                    visibility = PAYMENT_VISIBILITY_MONTH
                }
            }
        })

        radMonth!!.setOnCheckedChangeListener(object : RadioButtonCustom.OnCheckedChangeListener {
            override fun onCheckedChanged(checked: Boolean) {
                if (checked) {
                    radAllPayments!!.isChecked = false
                    visibility = PAYMENT_VISIBILITY_MONTH
                } else {
                    radMonth!!.isChecked = false
                    visibility = PAYMENT_VISIBILITY_ALL
                }
            }
        })

        // Status buttons react only when checked; each clears the other two and stores its own
        // code, so an uncheck on its own does not change status.
        radAllStatus!!.setOnCheckedChangeListener(object : RadioButtonCustom.OnCheckedChangeListener {
            override fun onCheckedChanged(checked: Boolean) {
                if (checked) {
                    radPaid!!.isChecked = false
                    radUnpaid!!.isChecked = false
                    status = 0
                }
            }
        })

        radPaid!!.setOnCheckedChangeListener(object : RadioButtonCustom.OnCheckedChangeListener {
            override fun onCheckedChanged(checked: Boolean) {
                if (checked) {
                    radAllStatus!!.isChecked = false
                    radPaid!!.isChecked = true
                    radUnpaid!!.isChecked = false
                    status = 2
                }
            }
        })

        radUnpaid!!.setOnCheckedChangeListener(object : RadioButtonCustom.OnCheckedChangeListener {
            override fun onCheckedChanged(checked: Boolean) {
                if (checked) {
                    radAllStatus!!.isChecked = false
                    radPaid!!.isChecked = false
                    radUnpaid!!.isChecked = true
                    status = 1
                }
            }
        })
    }

    private fun setValues() {
        ddvServiceType!!.setText(getServiceType(service))

        // A status other than 0, 1 or 2 leaves all three status buttons untouched.
        when (status) {
            1 -> {
                radAllStatus!!.isChecked = false
                radPaid!!.isChecked = false
                radUnpaid!!.isChecked = true
            }
            2 -> {
                radAllStatus!!.isChecked = false
                radPaid!!.isChecked = true
                radUnpaid!!.isChecked = false
            }
            0 -> {
                radAllStatus!!.isChecked = true
                radPaid!!.isChecked = false
                radUnpaid!!.isChecked = false
            }
        }

        // A visibility value other than the two constants changes neither button.
        when (visibility) {
            PAYMENT_VISIBILITY_ALL -> {
                radAllPayments!!.isChecked = true
                radMonth!!.isChecked = false
            }
            PAYMENT_VISIBILITY_MONTH -> {
                radAllPayments!!.isChecked = false
                radMonth!!.isChecked = true
            }
        }
    }

    private fun applyFilter() {
        val intent = Intent()
        // Uses the same keys that getExtras reads, so the returned values can be passed back in
        // when this screen is opened again.
        intent.putExtra("service", service)
        intent.putExtra("status", status)
        intent.putExtra("visibility", visibility)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * Visibility codes; ALL is also the default when the visibility extra is missing.
         */
        val PAYMENT_VISIBILITY_ALL = 0
        val PAYMENT_VISIBILITY_MONTH = 1
    }

    inner class Events : View.OnClickListener {
        override fun onClick(v: View) {
            // Only the Apply button is handled; clicks from any other view using this listener do
            // nothing.
            when (v.id) {
                R.id.btnApply -> applyFilter()
            }
        }
    }
}
