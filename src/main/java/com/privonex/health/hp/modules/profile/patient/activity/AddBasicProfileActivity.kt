/*
 * Edits a patient's basic profile: name, height, weight, date of birth, gender, blood group,
 * photo, and two identity numbers, each with an attached image. onCreate reads the patient from
 * the intent, binds the views, wires the click handlers, then fills the form from the patient or
 * leaves the dropdowns empty. Each image picker records its kind in contextType so that
 * onActivityResult can hand the result back to the upload view that opened it. Saving runs
 * validate, then updateBasicProfile, which posts parallel field/value arrays through
 * PatientProfileService. isSent blocks a second save while one is in flight.
 */
package com.privonex.health.hp.modules.profile.patient.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.cardview.widget.CardView
import app.base.BaseActivity
import app.base.BaseModel
import com.privonex.health.hp.R
import com.privonex.health.hp.controller.AppController
import com.privonex.health.hp.customview.dropdown.DropDownView
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt
import com.privonex.health.hp.customview.imageview.CachedCircularImageView
import com.privonex.health.hp.customview.imageview.ImageViewBase
import com.privonex.health.hp.customview.textview.SmallTextView
import com.privonex.health.hp.managers.image_uploader.CentralFileUploadView
import com.privonex.health.hp.models.AttachImageModel
import com.privonex.health.hp.models.DropDownModel
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.PatientProfileInfo
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.references.UnitSettings
import com.privonex.health.hp.modules.mytrackers.json_constant.JsonString
import com.privonex.health.hp.modules.profile.patient.model.SaveProfileModel
import com.privonex.health.hp.modules.profile.patient.service.PatientProfileService
import app.config.ApiEndpoints
import app.session.AppPrefs
import upload.FileUploadListener
import app.util.AppUtils
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

class AddBasicProfileActivity : BaseActivity(), FileUploadListener {
    private var profileIcon: String? = null
    private var patient: PatientProfileInfo? = null
    private lateinit var NHID_info: ImageViewBase
    private lateinit var NHIDCard: CardView
    private lateinit var OffID_info: ImageViewBase
    private lateinit var OffIDCard: CardView
    private var ddvBloodGroup: DropDownView? = null
    private var ddvGender: DropDownView? = null
    private var edtNHID: FloatingEditTextExt? = null
    private var edtOffID: FloatingEditTextExt? = null
    private lateinit var imgPatient: CachedCircularImageView
    private var imgEditDisplayPicture: ImageView? = null
    /**
     * True from the moment a save request is built until the service reports failure or a false
     * status; while true, the save button only shows a toast.
     */
    private var isSent = false
    private var lblHeightUnit: SmallTextView? = null
    private var lblWeightUnit: SmallTextView? = null
    private var timeTopLayoutDoB: RelativeLayout? = null
    private lateinit var nhIdFileUploadView: CentralFileUploadView
    /**
     * Set by whichever picker was opened last ("PROFILE_PHOTO", "IDENTIFICATION_IMAGE" or
     * "NH_IMAGE"); onActivityResult uses it to choose the upload view. It stays "" until a picker
     * is opened.
     */
    private var contextType: String = ""
    /**
     * Holds the selected code as a string, or "-1" (set in init) while nothing is selected; it is
     * sent as is.
     */
    private var gender: String? = null
    private var bloodgroup: String? = null
    private lateinit var centralFileUploadView: CentralFileUploadView
    private lateinit var officialFileUploadView: CentralFileUploadView
    /**
     * Attachment ids and URLs for the two identity images. setValues fills them from the server,
     * and updateBasicProfile rebuilds them from the upload views before sending.
     */
    private var identificationResourceId: String = ""
    private var nhidResourceId: String = ""
    private var identificationUrl: String = ""
    private var nhidResourceUrl: String = ""
    /**
     * The uuid of a newly uploaded profile photo, set in onSuccess; it stays "" if the photo was
     * not changed.
     */
    private var profileIconId: String = ""
    private var ERR_FUTURE_DATE: String? = null
    private var ERR_UPLOAD_INCOMPLETE: String? = null
    private var INFO_ADDING_PHR: String? = null
    private var txtDoB: FloatingEditTextExt? = null
    private var txtFirstName: FloatingEditTextExt? = null
    private var txtHeight: FloatingEditTextExt? = null
    private var txtLastName: FloatingEditTextExt? = null
    private var txtWeight: FloatingEditTextExt? = null
    /**
     * Each array holds {refMin, refMax} from the tracker template; setValues assigns these only
     * when the patient has user settings.
     */
    private lateinit var heightLimit: Array<String?>
    private lateinit var weightLimit: Array<String?>
    /**
     * Set to this in onCreate; the picker dialogs and onFailure dereference it.
     */
    var activity: BaseActivity? = null
    private fun getExtra() {
        // Any extra that is missing or of another type ends the screen with a connectivity toast.
        // onCreate still continues after finish(), with patient left null.
        val s = intent.getSerializableExtra("patient") as BaseModel?
        if (s is PatientProfileInfo) {
            patient = s
        } else {
            AppUtils.showToast(this, "Please connect to Internet and try again", Toast.LENGTH_SHORT)
            finish()
        }
    }

    override fun getActivityId(): String {
        return "AddBasicProfileActivity"
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.vp_activity_patient_detail_edit
    }

    /**
     * Looks up every view and resets the form state. It must run before setAction and setValues,
     * because the lateinit views they use throw if accessed first.
     */
    private fun init() {
        imgPatient = findViewById(R.id.imgPatient)
        imgEditDisplayPicture = findViewById(R.id.imgEditDisplayPicture)
        txtFirstName = findViewById(R.id.txtFirstName)
        txtLastName = findViewById(R.id.txtLastName)
        txtHeight = findViewById(R.id.txtHeight)
        txtWeight = findViewById(R.id.txtWeight)
        txtDoB = findViewById(R.id.txtDoB)

        ddvGender = findViewById(R.id.ddvGender)
        ddvBloodGroup = findViewById(R.id.ddvBloodGroup)
        lblHeightUnit = findViewById(R.id.lblHeightUnit)
        lblWeightUnit = findViewById(R.id.lblWeightUnit)
        timeTopLayoutDoB = findViewById(R.id.timeTopLayoutDoB)
        edtNHID = findViewById(R.id.edtNHID)
        edtOffID = findViewById(R.id.edtOffID)
        OffID_info = findViewById(R.id.OffID_info)
        NHID_info = findViewById(R.id.NHID_info)
        OffIDCard = findViewById(R.id.OffIDCard)
        NHIDCard = findViewById(R.id.NHIDCard)
        officialFileUploadView = findViewById(R.id.officialFileUploadView)
        nhIdFileUploadView = findViewById(R.id.nhIdFileUploadView)
        imgPatient.imageOnLoadingError = R.drawable.app_user_neutral
        imgPatient.loadingImage = R.drawable.loading

        isSent = false
        INFO_ADDING_PHR = resources.getString(R.string.info_adding_phr)
        ERR_FUTURE_DATE = resources.getString(R.string.err_future_date)
        ERR_UPLOAD_INCOMPLETE = resources.getString(R.string.err_upload_incomplete)
        // "-1" marks "nothing selected" for both dropdowns until initBloodGroup/initGender find a
        // match or the user picks one.
        bloodgroup = "-1"
        gender = "-1"
        profileIcon = ""
        officalInfo(false, NHIDCard) // hide info block
        officalInfo(false, OffIDCard) // hide info block
    }

    /**
     * Builds the blood group choices from a string array whose entries take the form "text,code".
     * If selectedCode's string form equals a code (ignoring case), that entry is preselected. A
     * null selectedCode becomes the string "null", which preselects nothing unless some code is
     * that string.
     */
    private fun initBloodGroup(selectedCode: Int?) {
        val groups = ArrayList<DropDownModel>()
        val blood_groups_code = resources.getStringArray(R.array.blood_groups_code)
        for (i in blood_groups_code.indices) {
            val model = DropDownModel()
            // each entry splits into the display text [0] and the code [1]
            model.`object` = blood_groups_code[i].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
            model.text = blood_groups_code[i].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            if (java.lang.String.valueOf(selectedCode).equals(blood_groups_code[i].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1], ignoreCase = true)) {
                bloodgroup = blood_groups_code[i].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                // "ve" is appended to the shown text here and again on selection, so an entry
                // whose text is "A+" shows as "A+ve". The stored value is still only the code.
                ddvBloodGroup!!.text = blood_groups_code[i].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0] + "ve"
            }
            groups.add(model)
        }
        ddvBloodGroup!!.setupSelectionDialog(this, groups, object : DropDownView.DropDownSelectedListener {
            override fun OnItemSelected(code: DropDownModel) {
                ddvBloodGroup!!.text = code.text + "ve"
                bloodgroup = code.`object` as String
            }
        })
    }

    /**
     * Same "text,code" parsing and preselection as initBloodGroup, without the suffix.
     */
    private fun initGender(selectedCode: Int?) {
        val groups = ArrayList<DropDownModel>()
        val gender_code = resources.getStringArray(R.array.gender_code)
        for (i in gender_code.indices) {
            val model = DropDownModel()
            model.`object` = gender_code[i].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
            model.text = gender_code[i].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            if (java.lang.String.valueOf(selectedCode).equals(gender_code[i].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1], ignoreCase = true)) {
                gender = gender_code[i].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                ddvGender!!.text = gender_code[i].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            }
            groups.add(model)
        }
        ddvGender!!.setupSelectionDialog(this, groups, object : DropDownView.DropDownSelectedListener {
            override fun OnItemSelected(code: DropDownModel) {
                ddvGender!!.text = code.text
                gender = code.`object` as String
                // Picking a gender replaces the avatar with that gender's placeholder only while
                // no profile photo is set, so a real photo is never overwritten.
                if (profileIcon == null || profileIcon!!.trim { it <= ' ' }.isEmpty()) {
                    imgPatient.setImageResource2(AppUtils.getGenderDrawableByName(this@AddBasicProfileActivity, gender))
                }
            }
        })
    }

    /**
     * Creates a new upload view on each tap, bound to imgPatient and this activity as listener.
     * Because contextType is set to "PROFILE_PHOTO", the picker result reaches this view in
     * onActivityResult.
     */
    private fun onProfilePhotoClick(view: View) {
        centralFileUploadView = CentralFileUploadView(this)
        contextType = "PROFILE_PHOTO"
        centralFileUploadView.setListener(this)
        centralFileUploadView.setImageView(imgPatient)
        centralFileUploadView.attachmentType = contextType
        centralFileUploadView.imageOnly = true
        centralFileUploadView.showPickerDialog(this)
    }

    private fun setAction() {
        timeTopLayoutDoB!!.setOnClickListener {
            // Opens the picker on the date already in the field if it is filled, parsed from the
            // display format "dd MMM yyyy"; otherwise it opens on today.
            val calendar = Calendar.getInstance()
            if (!txtDoB!!.text.trim { it <= ' ' }.isEmpty()) {
                calendar.timeInMillis = AppUtils.parseMillis(txtDoB!!.text, "dd MMM yyyy")
            }
            showDateDialog("ALL", calendar) { datePicker, year, month, dayOfMonth ->
                val date = "" + dayOfMonth + "/" + month + "/" + year
                if (!AppUtils.isDateInFuture(date, "dd/MM/yyyy")) {
                    txtDoB!!.text = AppUtils.formatDateString(date, "dd MMM yyyy", "dd/MM/yyyy")
                } else {
                    txtDoB!!.setError("Invalid date")
                }
            }
        }
        OffID_info.setOnClickListener { showOffIDCard(it) }
        OffIDCard.setOnClickListener { hideOffIDCard(it) }
        NHID_info.setOnClickListener { showNHIDCard(it) }
        NHIDCard.setOnClickListener { hideNHIDCard(it) }
        officialFileUploadView.touchArea.setOnClickListener {
            contextType = "IDENTIFICATION_IMAGE"
            officialFileUploadView.attachmentType = "IDENTIFICATION_IMAGE"
            officialFileUploadView.showPickerDialog(activity)
        }
        nhIdFileUploadView.touchArea.setOnClickListener { onNhIdUploadClick(it) }
        imgPatient.setOnClickListener { onProfilePhotoClick(it) }
    }

    /**
     * The two info cards toggle independently: tapping an info icon shows its card, and tapping
     * the card hides it again.
     */
    fun hideOffIDCard(view: View) {
        officalInfo(false, OffIDCard)
    }

    fun showOffIDCard(view: View) {
        officalInfo(true, OffIDCard)
    }

    fun showNHIDCard(view: View) {
        officalInfo(true, NHIDCard)
    }

    fun hideNHIDCard(view: View) {
        officalInfo(false, NHIDCard)
    }

    override fun onFailure(message: String?) {
        AppUtils.showToast(activity, activity!!.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
    }

    /**
     * Returns early if the patient, profileInfo or user is null, leaving every field empty and the
     * dropdowns without selection handlers.
     */
    private fun setValues(patient: PatientProfileInfo?) {
        if (patient == null) return
        if (patient.profileInfo == null) return
        if (patient.profileInfo.user == null) return
        if (patient.profileInfo.height != null) {
            // Numbers are shown as doubles, so a height of 170 appears as "170.0".
            txtHeight!!.setText("" + patient.profileInfo.height.toDouble())
        }
        if (patient.profileInfo.weight != null) {
            txtWeight!!.setText("" + patient.profileInfo.weight.toDouble())
        }
        val user = patient.profileInfo.user
        if (user.profileIcon != null && !(user.profileIcon == null || user.profileIcon!!.trim { it <= ' ' }.isEmpty())) {
            profileIcon = user.profileIcon
            imgPatient.loadImage(
                profileIcon, 0
            )
        } else {
            // With no photo, the avatar becomes the drawable for the PHR gender code, or for -1
            // when the gender is unknown.
            val gender = if (user.phr?.gender == null) -1 else user.phr!!.gender!!
            val `res id` = AppUtils.getGenderDrawable(gender)
            imgPatient.setImageResource2(`res id`)
        }
        if (user.firstName != null && !(user.firstName == null || user.firstName!!.trim { it <= ' ' }.isEmpty())) {
            txtFirstName!!.setText(user.firstName)
        }
        if (user.lastName != null && !(user.lastName == null || user.lastName!!.trim { it <= ' ' }.isEmpty())) {
            txtLastName!!.setText(user.lastName)
        }
        if (user.phr != null) {
            val phr = user.phr
            if (patient.profileInfo.dobDate != null) {
                // The server date arrives as "dd-MM-yyyy" and is shown as "dd MMM yyyy";
                // updateBasicProfile converts it back before sending.
                txtDoB!!.setText(AppUtils.formatDateString(patient.profileInfo.dobDate, "dd MMM yyyy", "dd-MM-yyyy"))
            }
            // The dropdowns get their options and handlers only when the user has a PHR.
            initBloodGroup(phr.bloodType)
            initGender(phr.gender)
        }
        if (patient.userSettings != null) {
            // The unit settings are saved to preferences before they are read for the labels
            // below.
            AppPrefs.setUserUnitSettings(patient.userSettings.toString(), this@AddBasicProfileActivity)
            val settings = patient.userSettings
            if (settings.height != null) {
                try {
                    val unit = AppController.getInstance().fromJson<UnitSettings>(JsonString.unitJson, UnitSettings::class.java)
                    val value = unit.height.getValue(settings.height)
                    // Takes the text between the first '(' and the first ')' of the unit
                    // description; for example "Centimeter (cm)" gives "cm". A description without
                    // parentheses throws, the catch absorbs it, and the labels keep their layout
                    // text.
                    var units = value.substring(value.indexOf('(', 0) + 1, value.indexOf(')', 0))
                    lblHeightUnit!!.text = units
                    // The weight label is resolved only inside the height check, so it is left
                    // unchanged when no height unit is set.
                    val value1 = unit.weight.getValue(settings.weight)
                    units = value1.substring(value1.indexOf('(', 0) + 1, value1.indexOf(')', 0))
                    lblWeightUnit!!.text = units
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            heightLimit = getMinMaxFor("Height", settings.height)
            weightLimit = getMinMaxFor("Weight", settings.weight)
        }

        if (AppUtils.isValidString(patient.profileInfo.nhId)) {
            edtNHID!!.setText(patient.profileInfo.nhId)
        }
        if (AppUtils.isValidString(patient.profileInfo.nhAttachment)) {
            // Existing attachments are loaded into the upload views, so updateBasicProfile finds
            // them again unless the user removes them.
            nhidResourceId = patient.profileInfo.nhAttachmentId
            nhidResourceUrl = patient.profileInfo.nhAttachment
            setAttachment(nhIdFileUploadView, nhidResourceUrl, nhidResourceId)
        }
        if (AppUtils.isValidString(user.identificationNumber)) {
            edtOffID!!.setText(user.identificationNumber)
        }
        if (AppUtils.isValidString(user.identificationImage)) {
            identificationResourceId = user.identificationUuid
            identificationUrl = user.identificationImage
            setAttachment(officialFileUploadView, identificationUrl, identificationResourceId)
        }
    }

    private fun onNhIdUploadClick(view: View) {
        contextType = "NH_IMAGE"
        nhIdFileUploadView.attachmentType = "NH_IMAGE"
        nhIdFileUploadView.showPickerDialog(activity)
    }

    /**
     * Clears the four attachment values and then refills them from the upload views. When a view
     * holds several images with a uuid, the last one wins. If an image was removed, its id is sent
     * as "".
     */
    private fun updateBasicProfile() {
        identificationResourceId = ""
        identificationUrl = ""
        nhidResourceId = ""
        nhidResourceUrl = ""
        for (imageModel in officialFileUploadView.attachImages) {
            if (imageModel.attachment_uuid != null) {
                identificationResourceId = imageModel.attachment_uuid
                identificationUrl = imageModel.url
            }
        }
        for (imageModel in nhIdFileUploadView.attachImages) {
            if (imageModel.attachment_uuid != null) {
                nhidResourceId = imageModel.attachment_uuid
                nhidResourceUrl = imageModel.url
            }
        }
        // Set before the request so that repeated save taps are ignored; reset only on failure or
        // a false status.
        isSent = true
        val patientProfileService = PatientProfileService.getInstance()
        // field and terms are parallel: terms[i] is the value for field[i]. Adding a parameter
        // means extending both arrays and the size given to arrayOfNulls in step.
        val field = arrayOf(
            "patientUserId",
            "patientId",
            "organizationId",
            "firstName",
            "lastName",
            "height",
            "weight",
            "dateOfBirth",
            "gender",
            "bloodType",
            "profileIcon",
            "token",
            "timezoneOffset",
            "tz",
            "nhId",
            "identificationImage",
            "identificationNumber",
            "identificationResourceId",
            "nhAttachmentId",
            "profileIconId"
        )
        val terms = arrayOfNulls<String>(20)
        terms[0] = patient!!.profileInfo.user.id
        terms[1] = patient!!.profileInfo.id
        terms[2] = AppPrefs.getOrganisationId(this)
        terms[3] = txtFirstName!!.text.toString().trim { it <= ' ' }
        terms[4] = txtLastName!!.text.toString().trim { it <= ' ' }
        terms[5] = txtHeight!!.text.toString().trim { it <= ' ' }
        terms[6] = txtWeight!!.text.toString().trim { it <= ' ' }
        // Converts the display date back to "dd-MM-yyyy"; an empty field sends "".
        terms[7] = if (txtDoB!!.text.toString().trim { it <= ' ' }.isEmpty()) "" else AppUtils.formatDateString(txtDoB!!.text.toString().trim { it <= ' ' }, "dd-MM-yyyy", "dd MMM yyyy")
        // These are the dropdown codes, or "-1" when nothing was chosen.
        terms[8] = gender
        terms[9] = bloodgroup
        // Either the URL from the server or the presigned URL from the latest upload.
        terms[10] = profileIcon
        terms[11] = AppPrefs.getUserAuthToken(this)
        terms[12] = AppUtils.getUtcOffset()
        terms[13] = AppUtils.getTimeZoneId()
        terms[14] = edtNHID!!.text.trim()
        terms[15] = identificationUrl
        terms[16] = edtOffID!!.text.trim()
        terms[17] = identificationResourceId
        terms[18] = nhidResourceId
        terms[19] = profileIconId
        patientProfileService.saveProfile(this, field, terms, object : PatientProfileService.ServiceListener<SaveProfileModel> {
            override fun serviceSuccess(model: SaveProfileModel) {
                val status = model.status
                if (status) {
                    if (model.userSettings != null) {
                        AppPrefs.setUserUnitSettings(model.userSettings.toString(), this@AddBasicProfileActivity)
                    }
                    val intent = Intent()
                    // The saved profile goes back to the caller under the same "patient" key this
                    // screen reads on start.
                    intent.putExtra("patient", model.profileInfo)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    isSent = false
                }
            }

            override fun serviceFailed() {
                isSent = false
            }
        }, ApiEndpoints.saveProfilePatientByAdmin)
    }

    /**
     * Back goes through the pending-upload check instead of finishing directly.
     */
    override fun onBackButtonCLick() {
        processOnBackground()
    }

    override fun onSearchButtonClick(key: String) {}
    /**
     * Bound to the save icon, the fourth toolbar entry returned by setToolBarIcons.
     */
    override fun onMenuMainButtonClick() {
        if (!isSent) {
            validate()
        } else {
            AppUtils.showToast(this, INFO_ADDING_PHR, Toast.LENGTH_SHORT)
        }
    }

    override fun onMenuItemButtnCalick() {}
    override fun setToolBarIcons(): IntArray {
        return intArrayOf(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon)
    }

    override fun setActionBarTitle(): Int {
        return R.string.patient_edit_basic_profile_title_bar_text
    }

    override fun searchInitialClicked() {}
    override fun searchBackClicked() {}

    /**
     * Checks first name, last name, date of birth and gender in that order and stops at the first
     * empty one, so only one error shows at a time. After that, pending uploads block the save
     * with a toast.
     */
    private fun validate() {
        AppUtils.hideKeyboard(this)
        if (AppUtils.isEmpty(txtFirstName!!.editText)) {
            txtFirstName!!.error = resources.getString(R.string.error_mandatory_field_missing)
            return
        }
        if (AppUtils.isEmpty(txtLastName!!.editText)) {
            txtLastName!!.error = resources.getString(R.string.error_mandatory_field_missing)
            return
        }
        if (AppUtils.isEmpty(txtDoB!!.editText)) {
            txtDoB!!.error = getString(R.string.mandatory_field)
            return
        }
        if (AppUtils.isEmpty(ddvGender!!.editText)) {
            ddvGender!!.error = getString(R.string.mandatory_field)
            return
        }

        if (isAttachingFile()) {
            AppUtils.showToast(this, ERR_UPLOAD_INCOMPLETE, Toast.LENGTH_SHORT)
        } else {
            updateBasicProfile()
        }
    }

    /**
     * Reads the tracker template JSON from preferences and follows key → fields[0] → refVal → unit
     * to get refMin and refMax. When the key is absent or the JSON fails to parse, both entries
     * stay null.
     */
    private fun getMinMaxFor(key: String, unit: String): Array<String?> {
        val limit = arrayOfNulls<String>(2)
        try {
            val jsonObj = JSONObject(AppPrefs.getTrackerTemplate(this))
            if (AppUtils.hasValue(jsonObj, key)) {
                val temp = jsonObj.optJSONObject(key).optJSONArray("fields").optJSONObject(0)
                limit[0] = temp.optJSONObject("refVal").optJSONObject(unit).optString("refMin")
                limit[1] = temp.optJSONObject("refVal").optJSONObject(unit).optString("refMax")
            }
        } catch (e: JSONException) {
        }
        return limit
    }

    private fun isAttachingFile(): Boolean {
        return officialFileUploadView.hasPendingUploads() || nhIdFileUploadView.hasPendingUploads()
    }

    /**
     * Returns true when the value is out of range and marks the field. For example, min "30", max
     * "250" and input 300 set "Invalid value" and return true. The text and both limits must parse
     * as floats.
     */
    private fun isValidateField(editText: FloatingEditTextExt, min: String, max: String): Boolean {
        var value = editText.text.toFloat()
        if (value < min.toFloat()) {
            editText.error = "Invalid value"
            return true
        } else if (value > max.toFloat()) {
            editText.error = "Invalid value"
            return true
        }
        return false
    }

    private fun officalInfo(isVisible: Boolean, view: CardView) {
        if (isVisible) view.visibility = View.VISIBLE else view.visibility = View.GONE
    }

    /**
     * When both upload views have pending uploads, only the official-ID view's dialog appears,
     * because it is checked first. Confirming leaves the screen and cancelling stays on it.
     */
    private fun processOnBackground() {
        if (officialFileUploadView.hasPendingUploads()) {
            officialFileUploadView.showConfirmDialog(this, object : CentralFileUploadView.DialogClickListener {
                override fun positiveClicked() {
                    finish()
                }

                override fun negativeClicked() {}
            })
        } else if (nhIdFileUploadView.hasPendingUploads()) {
            nhIdFileUploadView.showConfirmDialog(this, object : CentralFileUploadView.DialogClickListener {
                override fun positiveClicked() {
                    finish()
                }

                override fun negativeClicked() {}
            })
        } else {
            finish()
        }
    }

    /**
     * Wraps an existing server attachment as a single non-temporary image. Its id goes into both
     * attachmentId and attachment_uuid so updateBasicProfile reads it back as a resource id.
     * Errors are printed and the view is left as it was.
     */
    private fun setAttachment(view: CentralFileUploadView, url: String, id: String) {
        try {
            val imageModels = java.util.ArrayList<AttachImageModel>()
            val model = AttachImageModel()
            model.attachmentId = id
            model.attachment_uuid = id
            model.imageFilePath = url
            model.setTYPE("ON_ATTACHMENTS")
            model.questionContentId = ""
            model.url = url
            model.setIsTempImage(false)
            model.defaultErrorIcon = R.drawable.no_image_error
            imageModels.add(model)
            view.setAttachments(imageModels)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Treats the upload as the new profile photo: the presigned URL becomes profileIcon and is
     * displayed, and the uuid becomes profileIconId, both sent on save.
     */
    override fun onSuccess(presignedUrl: String, resource_id: String, resource_uuid: String) {
        profileIcon = presignedUrl
        imgPatient.loadImage(presignedUrl, 2)
        profileIconId = resource_uuid
    }

    /**
     * Routes the picker result by the last contextType. With contextType still "", no upload view
     * gets it; super is called in every case.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, imageReturnedIntent: Intent?) {
        if (contextType == "IDENTIFICATION_IMAGE") {
            officialFileUploadView.onActivityResult(requestCode, resultCode, imageReturnedIntent)
        } else if (contextType == "PROFILE_PHOTO") {
            centralFileUploadView.onActivityResult(requestCode, resultCode, imageReturnedIntent)
        } else if (contextType == "NH_IMAGE") {
            nhIdFileUploadView.onActivityResult(requestCode, resultCode, imageReturnedIntent)
        }
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // getExtra runs before super.onCreate, so a bad extra finishes the activity, but the rest
        // of this method still runs with patient null.
        getExtra()
        activity = this
        super.onCreate(savedInstanceState)
        init()
        setAction()
        // Without a patient, both dropdowns are still built with no preselection so that they
        // remain usable.
        if (patient != null) {
            setValues(patient)
        } else {
            initBloodGroup(null)
            initGender(null)
        }
    }
}
