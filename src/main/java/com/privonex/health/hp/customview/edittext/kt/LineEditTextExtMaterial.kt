/*
 * Builds a Material text field inside a relative layout. The constructor inflates a layout, reads
 * the LineEditText styled attributes and applies them to the inner TextInputLayout and
 * TextInputEditText: hint, icons, input type, text size, font, counter and length limit. The rest
 * of the class is accessors and helpers that act on those two inner views. Any helper that uses !!
 * needs its field still set. A watcher that receives this view is attached to the edit text last.
 * The error, info and password helpers change the layout's error state, the info text view and the
 * end icon.
 */
package com.privonex.health.hp.customview.edittext.kt

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.privonex.health.hp.R
import com.privonex.health.hp.customview.textview.TextViewBase
import listeners.PasswordToggleListener

class LineEditTextExtMaterial : RelativeLayout {
    private var label: String? = null
    private var appCompatEditText: TextInputEditText? = null
    private var textInputLayout: TextInputLayout? = null

    var infoTextView: TextViewBase? = null

    var layModule: LinearLayout? = null
    var layClick: RelativeLayout? = null
    var icon: ImageView? = null
    /**
     * These are defaults only until the constructor reads the attributes. After that, textSize and
     * textPaddingRight hold pixel values.
     */
    var textSize: Float = 1.0f
    var textPaddingRight: Float = 1.0f
    var infoTextSize: Int = 1
    var infoText: String? = ""
    var inputType: String? = "text"
    /**
     * Drawable resource id used as the icon background when iconValue is true.
     */
    var outline_iconvalue_image: Int = R.drawable.empty_1
    var mandatory: Boolean? = false
    var active: Boolean? = false
    private var enabled: Boolean? = true
    var counterEnabled: Boolean = false
    var counterMax: Int = 0
    var requestFocus: Boolean = false
    var iconValue: Boolean = false
    var dropdown_iconvalue_visible: Boolean = false
    var mContext: Context? = null
    var v: View? = null

    var textWatcher: TextChangeListener? = null
    var line_starticon: Drawable? = null
    var line_endicon: Drawable? = null

    var endIconTint: Int? = null;


    /**
     * Three callbacks for before, during and after a text change. An implementation can be kept in
     * textWatcher.
     */
    interface TextChangeListener {
        fun onBeforeChange()
        fun onChanged()
        fun onAfterChange()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        v = LayoutInflater.from(context).inflate(R.layout.custom_line_textbox_new, this)
        // The typed array must be recycled, which the finally block below does even if reading
        // fails.
        val t = context.obtainStyledAttributes(attrs, R.styleable.LineEditText)
        appCompatEditText = findViewById<View>(R.id.floating_ext_app_comp_edit_id) as TextInputEditText
        textInputLayout = findViewById<View>(R.id.floating_ext_text_input_layout) as TextInputLayout
        infoTextView = findViewById<TextViewBase>(R.id.infoTextView)
        layModule = findViewById<LinearLayout>(R.id.layModule)
        layClick = findViewById<RelativeLayout>(R.id.layClick)
        icon = findViewById<View>(R.id.img_icon) as ImageView
        try {
            infoText = t.getString(R.styleable.LineEditText_line_text_info)
            t.getString(R.styleable.LineEditText_line_hint_text)
            // An unset size defaults to 16 times the density, so at a density of 2.0 this is 32
            // pixels.
            textSize = t.getDimension(R.styleable.LineEditText_line_text_size_float, 16f * resources.displayMetrics.density)
            textPaddingRight = t.getDimension(R.styleable.LineEditText_line_padding_right, 0f)
            infoTextSize = t.getInteger(R.styleable.LineEditText_line_info_text_size_float, 16)
            inputType = t.getString(R.styleable.LineEditText_line_text_input_type)
            counterEnabled = t.getBoolean(R.styleable.LineEditText_line_counter_enabled, false)
            counterMax = t.getInteger(R.styleable.LineEditText_line_counter_max, 0)
            requestFocus = t.getBoolean(R.styleable.LineEditText_line_requestFocus, false)
            iconValue = t.getBoolean(R.styleable.LineEditText_line_iconvalue, false)
            dropdown_iconvalue_visible = t.getBoolean(R.styleable.LineEditText_line_iconvalue_visible, false)
            outline_iconvalue_image =
                t.getResourceId(R.styleable.LineEditText_line_iconvalue_image, R.drawable.empty_1)

            line_starticon = t.getDrawable(R.styleable.LineEditText_line_starticon)
            line_endicon = t.getDrawable(R.styleable.LineEditText_line_endicon)
            // Start and end icons come straight from the attributes. A missing attribute gives
            // null, which leaves no icon.
            textInputLayout!!.startIconDrawable = line_starticon
            textInputLayout!!.endIconDrawable = line_endicon
            textInputLayout!!.endIconMode = TextInputLayout.END_ICON_CUSTOM
            // A missing attribute gives null, and null or any unlisted name falls through to plain
            // text.
            when (inputType) {
                "number" -> appCompatEditText!!.inputType = InputType.TYPE_CLASS_NUMBER
                "numberSigned" -> appCompatEditText!!.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                "textMultiLine" -> {
                    appCompatEditText!!.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE or InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
                    appCompatEditText!!.isSingleLine = false
                    // No enter action, so the enter key inserts a new line
                    appCompatEditText!!.imeOptions = 0x40000000
                }
                "textCapWords" -> appCompatEditText!!.inputType = InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_CLASS_TEXT
                "phone" -> appCompatEditText!!.inputType = InputType.TYPE_CLASS_PHONE
                "textPassword" -> appCompatEditText!!.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                "numberDecimal" -> appCompatEditText!!.inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
                "textCapSentences" -> appCompatEditText!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                else -> appCompatEditText!!.inputType = InputType.TYPE_CLASS_TEXT
            }
            if (requestFocus) appCompatEditText!!.requestFocus()
            if (iconValue) {
                icon!!.visibility = VISIBLE
                icon!!.setBackgroundResource(outline_iconvalue_image)
            }
            // This is checked after iconValue, so it hides the icon even if the branch above made
            // it visible.
            if (dropdown_iconvalue_visible) {
                icon!!.visibility =
                    GONE
            }
            // The line_text_info attribute becomes the floating hint, not separate info text.
            textInputLayout!!.hint = infoText
            textInputLayout!!.counterMaxLength = counterMax
            textInputLayout!!.isCounterEnabled = counterEnabled
            // The attribute is read in pixels; divide by density before applying it
            val setTextSize = (textSize / resources.displayMetrics.density).toInt()
            // The float setter treats the value as sp. For 32 pixels at density 2.0 this is 16;
            // toInt truncates, so 31 pixels gives 15.
            appCompatEditText!!.textSize = setTextSize.toFloat()

            // Loads the font from the asset path in the app_font_path string and applies it to
            // both the hint layout and the edit text.
            val mTypeface = Typeface.createFromAsset(
                context.assets,
                context.resources
                    .getString(R.string.app_font_path)
            )
            textInputLayout!!.setTypeface(mTypeface)

            appCompatEditText!!.setTypeface(mTypeface)
            // Every field gets a 100 character limit unless the finally block replaces it.
            val maxLengthDefault: Int = 100
            appCompatEditText!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLengthDefault))
        } finally {
            // An enabled counter with a positive maximum replaces the default length limit
            if (counterEnabled) {
                // For example, counterMax 50 sets a 50 character limit, while counterMax 0 keeps
                // the 100 limit.
                if (counterMax > 0) {
                    appCompatEditText!!.filters= arrayOf<InputFilter>(InputFilter.LengthFilter(counterMax))
                }
            }
            t.recycle()
        }

        // Registered after all setup, so it sees only text changes made after configuration.
        appCompatEditText!!.addTextChangedListener(LineEditTextMaterialWatcher(this))
    }

    /**
     * This accessor, appCompatEditTextValue and editText all read the same field. This setter
     * ignores null, but the appCompatEditTextValue setter accepts it, after which getText, setText
     * and the constructor-style !! uses throw.
     */
    fun getAppCompatEditText(): TextInputEditText? {
        return appCompatEditText
    }

    fun setAppCompatEditText(text: TextInputEditText?) {
        if (text != null) {
            appCompatEditText = text
        }
    }

    var appCompatEditTextValue: TextInputEditText?
        get() = appCompatEditText
        set(appCompatEditText) {
            this.appCompatEditText = appCompatEditText
        }
    val editText: TextInputEditText?
        get() = appCompatEditText

    /**
     * Stores the flag for callers to read back through the active property.
     */
    fun setActive(active: Boolean) {
        this.active = active
    }


    fun setMandatory(mandatory: Boolean) {
        this.mandatory = mandatory
    }

    /**
     * Returns the current content as a String built from the live Editable.
     */
    fun getText(): String? {
        return appCompatEditText!!.text.toString()
    }

    fun setText(text: String?) {
        appCompatEditText!!.setText(text)
    }

    /**
     * getLabel, setLabel and labelMenu share the label field. The constructor never sets it, so it
     * stays null until a setter runs.
     */
    fun getLabel(): String? {
        return label
    }

    fun setLabel(label: String) {
        this.label = label
    }

    var labelMenu: String?
        get() {
            return label
        }
        set(value) {
            label = value
        }

    fun getTextInputLayout(): TextInputLayout? {
        return textInputLayout
    }

    /**
     * Ignores null like setAppCompatEditText. textInputLayoutValue accepts null, after which every
     * helper that uses !! on the layout throws.
     */
    fun setTextInputLayout(layout: TextInputLayout?) {
        if (layout != null) {
            textInputLayout = layout
        }
    }

    var textInputLayoutValue: TextInputLayout?
        get() = textInputLayout
        set(textInputLayout) {
            this.textInputLayout = textInputLayout
        }

    /**
     * Turns error display on and removes the error icon, so only the message shows under the
     * field. Error display stays enabled afterwards, even when message is null.
     */
    fun setError(message: CharSequence?) {
        textInputLayout!!.isErrorEnabled = true
        textInputLayout!!.errorIconDrawable = null
        textInputLayout!!.error = message
    }

    /**
     * Shows the message in the separate info text view in app_label_color, apart from the layout's
     * error text. Nothing in this class hides it again.
     */
    fun setInfo(message: CharSequence?) {
        infoTextView!!.text = message
        infoTextView!!.setTextColor(resources.getColor(R.color.app_label_color, null))
        infoTextView!!.visibility = View.VISIBLE
    }

    /**
     * The password toggle mode is set before the drawable so the hide-password icon replaces the
     * mode's default. The input type is set on the layout's own edit text. The click listener is
     * then replaced with a PasswordToggleListener built from this view and the activity.
     */
    fun setPassword(activity: Activity) {
        textInputLayout!!.endIconMode =
            TextInputLayout.END_ICON_PASSWORD_TOGGLE
        textInputLayout!!.setEndIconDrawable(R.drawable.create_accnt_hide_password)
        textInputLayout!!.editText!!.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        textInputLayout!!.setEndIconOnClickListener(
            PasswordToggleListener(
                this,
                activity,
                0
            )
        )
    }
}
