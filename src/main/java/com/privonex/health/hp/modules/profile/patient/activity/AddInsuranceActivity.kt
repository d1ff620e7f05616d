/*
 * Screen for adding an insurance entry to a patient's health record, or for editing or deleting
 * one that exists. onCreate reads the patient and list index from the intent, binds the views,
 * wires the clicks, and in edit mode fills the form from the stored entry. Saving rebuilds the
 * patient's whole insurance list as a JSON array, with the form values put in, and sends it
 * through PatientProfileService. A successful save or delete returns RESULT_OK and closes the
 * screen. The isSent flag blocks repeat submissions while a save is in flight.
 */
package com.privonex.health.hp.modules.profile.patient.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import app.base.BaseActivity
import app.base.BaseModel
import app.config.ApiEndpoints
import app.session.AppPrefs
import app.util.AppUtils
import com.privonex.health.hp.R
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView
import com.privonex.health.hp.models.AttachImageModel
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Insurance
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo
import com.privonex.health.hp.modules.patient_health_data.dialog.HealthDataDialog
import com.privonex.health.hp.modules.profile.patient.model.SaveInsuranceModel
import com.privonex.health.hp.modules.profile.patient.service.PatientProfileService
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AddInsuranceActivity : BaseActivity() {
    lateinit var insuranceFileUploadView: CentralFileUploadView
    private var activity: BaseActivity? = null
    private var txtProvider: FloatingEditTextExt? = null
    private var txtPolicy: FloatingEditTextExt? = null
    private var btnSave: RelativeLayout? = null
    private var lytButtons: LinearLayout? = null
    private var btnDelete: RelativeLayout? = null
    private var patient: PatientProfileInfo? = null
    private var insurance: Insurance? = null

    /**
     * -1 means add mode; any other value is the position of the edited entry in the patient's
     * insurance list.
     */
    private var index = 0
    private var INFO_ADDING_PHR: String? = null
    /**
     * Set when a save request starts and cleared on failure or on a false status, so a second tap
     * during a request only shows a toast.
     */
    private var isSent = false
    /**
     * Read from the upload view on every access, so a save is refused while any attachment upload
     * is still pending.
     */
    private val isAttachingFile get() = insuranceFileUploadView.hasPendingUploads()
    /**
     * Stays empty until the file picker is opened; onActivityResult checks it before it forwards
     * results to the upload view.
     */
    private var contextType: String = ""
    /**
     * Filled from the stored attachment in setValues, then rebuilt from the upload view's current
     * images in validate before each save.
     */
    private var insuranceId: String = ""
    private fun getExtra() {
        // A missing extra, or one of another type, shows a toast and finishes the screen; index is
        // still read afterwards.
        val obj = intent.getSerializableExtra("patient") as BaseModel?
        if (obj is PatientProfileInfo) {
            patient = obj
        } else {
            AppUtils.showToast(this, "Please connect to Internet and try again", Toast.LENGTH_SHORT)
            finish()
        }
        // With no index extra this defaults to -1, which puts the screen in add mode.
        index = intent.getIntExtra("index", -1)
    }

    private fun setValues(index: Int) {
        // The null checks run left to right, so the later dereferences of profileInfo, user and
        // phr are only reached once each earlier one is non-null.
        if (patient != null && index >= 0 && patient!!.profileInfo != null && patient!!.profileInfo.user != null && patient!!.profileInfo.user.phr != null) {
            if (patient!!.profileInfo.user.phr.insurances != null && !patient!!.profileInfo.user.phr.insurances.isEmpty()) {
                insurance = patient!!.profileInfo.user.phr.insurances[index]
                // A provider that is blank or only whitespace leaves the field empty instead of
                // setting spaces.
                if (insurance!!.provider != null && !insurance!!.provider.trim { it <= ' ' }.isEmpty()) {
                    txtProvider!!.setText(insurance!!.provider)
                }
                if (insurance!!.policyNumber != null && !insurance!!.policyNumber.trim { it <= ' ' }.isEmpty()) {
                    txtPolicy!!.setText(insurance!!.policyNumber)
                }
                // Any exception while showing the attachment is swallowed, so the provider and
                // policy already filled in stay on screen.
                try {
                    if (insurance!!.insuranceAttachmentImage != null && AppUtils.isValidString(insurance!!.insuranceAttachmentImage.link)) {
                        insuranceId = insurance!!.insuranceAttachmentImage.uuid
                        insuranceFileUploadView.visibility = View.VISIBLE
                        setAttachment(insuranceFileUploadView, insurance!!.insuranceAttachmentImage.link, insuranceId)
                    }
                } catch (ignored: Exception) {
                }
            }
        }
    }

    private fun validate() {
        insuranceId = ""
        // The last image with a non-null uuid wins; if there is none, insuranceId stays empty and
        // no resourceLinkId is sent.
        for (img in insuranceFileUploadView.attachImages) {
            if (img.attachment_uuid != null) {
                insuranceId = img.attachment_uuid
            }
        }
        AppUtils.hideKeyboard(this)
        // Checks run in order: provider, then policy, then pending uploads. Only the first failing
        // check is reported.
        if (AppUtils.isEditTextEmpty(txtProvider!!.editText)) {
            txtProvider!!.error = resources.getString(R.string.error_mandatory_field_missing)
        } else {
            if (AppUtils.isEditTextEmpty(txtPolicy!!.editText)) {
                txtPolicy!!.error = resources.getString(R.string.error_mandatory_field_missing)
            } else {
                if (isAttachingFile) {
                    AppUtils.showToast(this, getString(R.string.err_upload_incomplete), Toast.LENGTH_SHORT)
                } else {
                    saveInsurance(generateInsuranceJSON(false))
                }
            }
        }
    }

    private fun deleteInsurance() {
        // The dialog performs the delete using the entry's id. Success returns RESULT_OK with no
        // extras; failure leaves the screen open. The delete button sits in lytButtons, which init
        // shows only in edit mode, when insurance is set.
        HealthDataDialog(this).deleteInsurance(object : PatientProfileService.ServiceListener<Any> {
            override fun serviceSuccess(patientVaccinationDetail: Any) {
                val data = Intent()
                setResult(Activity.RESULT_OK, data)
                finish()
            }

            override fun serviceFailed() {}
        }, insurance!!.id)
    }

    /**
     * @param exclude true for remove this insurance, false to update this insurance
     * @return generated json string for the save function
     */
    private fun generateInsuranceJSON(exclude: Boolean): String {
        // The full list is sent each time. For example, in add mode with 2 stored entries the
        // array holds 3: the new one first with id "-1", then the 2 copies. With index 1 of 3,
        // exclude false still gives 3, and exclude true gives 2.
        val healthInsuranceArray = JSONArray()
        try {
            // A new entry is marked by the id "-1", since it has no server id yet.
            if (index == -1) {
                val entry = JSONObject()
                entry.put("insurenceId", "-1")
                entry.put("provider", txtProvider!!.text.toString().trim { it <= ' ' })
                entry.put("policyNumber", txtPolicy!!.text.toString().trim { it <= ' ' })
                if (AppUtils.isValidString(insuranceId)) {
                    entry.put("resourceLinkId", insuranceId)
                }
                healthInsuranceArray.put(entry)
            }
            if (patient!!.profileInfo != null && patient!!.profileInfo.user != null && patient!!.profileInfo.user.phr != null) {
                val count = patient!!.profileInfo.user.phr.insurances.size
                for (i in 0 until count) {
                    val entry = JSONObject()
                    entry.put("insurenceId", patient!!.profileInfo.user.phr.insurances[i].id)
                    // With exclude true, continue skips the put below, which drops this entry from
                    // the array.
                    if (i == index) {
                        if (exclude) {
                            continue
                        } else {
                            entry.put("provider", txtProvider!!.text.toString().trim { it <= ' ' })
                            entry.put("policyNumber", txtPolicy!!.text.toString().trim { it <= ' ' })
                            if (AppUtils.isValidString(insuranceId)) {
                                entry.put("resourceLinkId", insuranceId)
                            }
                        }
                    } else {
                        // Entries other than the edited one are copied unchanged from the loaded
                        // profile, keeping their attachment uuid.
                        entry.put("provider", patient!!.profileInfo.user.phr.insurances[i].provider)
                        entry.put("policyNumber", patient!!.profileInfo.user.phr.insurances[i].policyNumber)
                        if (patient!!.profileInfo.user.phr.insurances[i].insuranceAttachmentImage != null && AppUtils.isValidString(patient!!.profileInfo.user.phr.insurances[i].insuranceAttachmentImage.uuid)) {
                            entry.put("resourceLinkId", patient!!.profileInfo.user.phr.insurances[i].insuranceAttachmentImage.uuid)
                        }
                    }
                    healthInsuranceArray.put(entry)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return healthInsuranceArray.toString()
    }

    private fun init() {
        txtProvider = findViewById<View>(R.id.txtProvider) as FloatingEditTextExt
        txtPolicy = findViewById<View>(R.id.txtPolicy) as FloatingEditTextExt
        lytButtons = findViewById<View>(R.id.lytButtons) as LinearLayout
        btnDelete = findViewById<View>(R.id.btnDelete) as RelativeLayout
        btnSave = findViewById<View>(R.id.btnSave) as RelativeLayout
        insuranceFileUploadView = findViewById<View>(R.id.insuranceFileUploadView) as CentralFileUploadView
        isSent = false
        INFO_ADDING_PHR = resources.getString(R.string.info_adding_phr)
        // Hiding lytButtons in add mode leaves no delete action, since there is nothing stored yet
        // to delete.
        if (index == -1) {
            lytButtons!!.setVisibility(View.GONE)
        } else {
            lytButtons!!.setVisibility(View.VISIBLE)
        }
    }

    private fun saveInsurance(strInsurance: String) {
        // Set before the request goes out, so taps during the network call are caught by the
        // isSent checks.
        isSent = true
        // Keys and values are parallel arrays and must stay in the same order; "insurences"
        // carries the JSON array string from generateInsuranceJSON.
        PatientProfileService.getInstance().saveInsurance(this, arrayOf<String>("patientUserId", "patientId", "insurences", "token", "timezoneOffset", "tz"), arrayOf<String?>(patient!!.profileInfo.user.id, patient!!.profileInfo.id, strInsurance, AppPrefs.getUserAuthToken(this), AppUtils.getUtcOffset(), AppUtils.getTimeZoneId()), object : PatientProfileService.ServiceListener<SaveInsuranceModel> {
            override fun serviceSuccess(model: SaveInsuranceModel) {
                // A false status is treated like a failure: saving is allowed again and the screen
                // stays open.
                if (model.status) {
                    val data = Intent()
                    data.putExtra("response", model)
                    setResult(Activity.RESULT_OK, data)
                    finish()
                } else {
                    isSent = false
                }
            }

            override fun serviceFailed() {
                isSent = false
            }
        }, ApiEndpoints.saveMedicalInsurance)
    }

    private fun setAction() {
        btnDelete!!.setOnClickListener(View.OnClickListener { deleteInsurance() })
        // Same guard as onMenuMainButtonClick, so the toolbar save and this button act alike.
        btnSave!!.setOnClickListener {
            if (!isSent) {
                validate()
            } else {
                AppUtils.showToast(this, INFO_ADDING_PHR, Toast.LENGTH_SHORT)
            }
        }
        insuranceFileUploadView.touchArea.setOnClickListener {
            // Recorded so that the picker result coming back through onActivityResult is routed to
            // the upload view.
            contextType = "IMAGE_UPLOAD_TYPE_INSURANCE_ATTACHMENT"
            insuranceFileUploadView.attachmentType = contextType
            insuranceFileUploadView.showPickerDialog(activity)
        }
    }

    /**
     * Wraps an already uploaded remote file as a single non-temporary attachment, with the same id
     * as both attachment id and uuid, so validate finds it through attachment_uuid. It replaces
     * the view's attachment list.
     */
    private fun setAttachment(insuranceFileUploadView: CentralFileUploadView, link: String, id: String) {
        try {
            val attachmentList = ArrayList<AttachImageModel?>()
            val attachment = AttachImageModel()
            attachment.setAttachmentId(id)
            attachment.setAttachment_uuid(id)
            attachment.setImageFilePath(link)
            attachment.setTYPE("ON_ATTACHMENTS")
            attachment.setQuestionContentId("")
            attachment.setUrl(link)
            attachment.setIsTempImage(false)
            attachment.setDefaultErrorIcon(R.drawable.no_image_error)
            attachmentList.add(attachment)
            insuranceFileUploadView.setAttachments(attachmentList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutResourceId(): Int
        = R.layout.vp_activity_add_insurance
    override fun getActivityId(): String
        = "AddInsuranceActivity"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are forwarded only after the picker was opened here; super receives every result
        // either way.
        if (contextType == "IMAGE_UPLOAD_TYPE_INSURANCE_ATTACHMENT") insuranceFileUploadView.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    public override fun onBackButtonCLick() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so index is already set during any base-class
        // setup; init's view lookups come after it.
        activity = this
        getExtra()
        super.onCreate(savedInstanceState)
        init()
        setAction()
        // Only edit mode loads existing values; add mode starts with an empty form.
        if (index != -1) {
            setValues(index)
        }
    }

    override fun onMenuItemButtnCalick() {}
    override fun onMenuMainButtonClick() {
        // The toolbar save icon leads here; it is shown only in add mode, per setToolBarIcons.
        if (!isSent) {
            validate()
        } else {
            AppUtils.showToast(this, INFO_ADDING_PHR, Toast.LENGTH_SHORT)
        }
    }

    override fun onSearchButtonClick(key: String) {}
    override fun searchBackClicked() {}
    override fun searchInitialClicked() {}
    override fun setActionBarTitle(): Int {
        // The title follows the mode: add when index is -1, edit otherwise.
        return if (index == -1) {
            R.string.patient_add_insurance_title_bar_text
        } else {
            R.string.patient_edit_insurance_title_bar_text
        }
    }

    override fun setToolBarIcons(): IntArray {
        // Only the fourth slot differs: the save icon is shown in add mode, while edit mode leaves
        // it out and uses the on-screen buttons.
        val new = intArrayOf(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon)
        val old = intArrayOf(R.drawable.logo_back, 0, 0, 0)
        return if (index != -1) {
            old
        } else {
            new
        }
    }
}
