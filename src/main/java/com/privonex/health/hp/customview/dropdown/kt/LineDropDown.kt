/*
 * A compound input widget: a RelativeLayout that inflates a TextInputLayout wrapping an
 * AutoCompleteTextView. Its constructor reads XML attributes to set the hint, the counter, the
 * font, the icons, the text size and a length limit. setDropDownItems feeds item texts into an
 * ArrayAdapter and maps a tapped row back to its DropDownModel by text. Every edit is forwarded to
 * the optional TextChangeListener. The clear icon stays hidden until setClose enables it.
 */
package com.privonex.health.hp.customview.dropdown.kt

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RelativeLayout

import com.google.android.material.textfield.TextInputLayout
import com.privonex.health.hp.R
import com.privonex.health.hp.customview.textview.TextViewBase
import com.privonex.health.hp.models.DropDownModel

class LineDropDown : RelativeLayout {

    /**
     * Holds the field found in the constructor; most members dereference it with !!, so it must be
     * set before they run.
     */
    var appCompatEditTextValue: AutoCompleteTextView? = null

    // Null values are ignored
    var appCompatEditText: AutoCompleteTextView?
        get() = appCompatEditTextValue
        set(value) {
            value?.let {
                appCompatEditTextValue = value
            }
        }


    /**
     * Receives the first DropDownModel whose text equals the tapped row, or null if none matches.
     */
    interface OnDropItemSelectedListener {
        fun DropItemSelected(item: DropDownModel?)
    }


    var textWatcher: TextChangeListener? = null

    /**
     * On every edit, either onTextEmpty or onTextFilled runs first, and onTextChanged runs after
     * it.
     */
    interface TextChangeListener {
        fun onTextEmpty()

        fun onTextFilled()
        fun onTextChanged()
    }


    var textInputLayoutValue: TextInputLayout? = null

    // Null values are ignored
    var textInputLayout: TextInputLayout?
        get() = textInputLayoutValue
        set(value) {
            value?.let {
                textInputLayoutValue = value
            }
        }

    var mandatory: Boolean? = null
    var active: Boolean? = null
    var textSize = 1F
    var textPaddingRight = 1f
    var infoText: String? = ""
    var infoTextSize = 1

    var inputType: String? = "text"
    /**
     * Used as the icon's background only when iconValue is true.
     */
    var outline_iconvalue_image: Int = R.drawable.empty_1

    var mContext: Context? = null
    var v: View? = null

    var infoTextView: TextViewBase? = null

    var counterEnabled = false
    var counterMax = 0
    var requestFocus = false

    var line_starticon: Drawable? = null

    var close_icon: RelativeLayout? = null

    var flagIcon: Boolean = false

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun setMandatory(mandatory: Boolean) {
        this.mandatory = mandatory
    }


    /**
     * Turns the clear icon on, shows it if text is already present, and makes a tap clear the text
     * and hide the icon.
     */
    fun setClose(activity: Activity) {

        flagIcon = true

        updateCloseVisibility()

        close_icon!!.setOnClickListener {
            setText("")
            updateCloseVisibility()

        }

    }

    /**
     * Visibility is recomputed only here, and this runs only from setClose and the icon tap, not
     * on each edit. Before setClose, flagIcon is false, so the icon stays hidden whatever the
     * text.
     */
    fun updateCloseVisibility() {
        close_icon!!.visibility =
            if (flagIcon && appCompatEditText!!.text.toString() != "") View.VISIBLE
            else View.GONE
    }


    val editText: AutoCompleteTextView?
        get() = appCompatEditText

    /**
     * The error icon is removed so only the message is shown under the field.
     */
    fun setError(message: CharSequence?) {
        textInputLayout!!.isErrorEnabled = true
        textInputLayout!!.setErrorIconDrawable(null)
        textInputLayout!!.error = message
    }


    var layClick: RelativeLayout? = null
    var iconValue = false
    var icon: ImageView? = null
    var dropdown_iconvalue_visible = false


    /**
     * This is the only constructor, so the widget is built with an AttributeSet, as happens during
     * XML inflation. The layout is inflated straight into this view.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.mContext = context
        this.v = LayoutInflater.from(context)
            .inflate(R.layout.custom_line_dropdown, this)

        val a =
            context.obtainStyledAttributes(attrs, R.styleable.LineDropDown)
        // The child views are looked up before the attributes are read because the try block
        // applies attribute values to them.
        this.appCompatEditText =
            this.findViewById(R.id.floating_ext_app_comp_edit_id)
        this.textInputLayout =
            this.findViewById(R.id.floating_ext_text_input_layout)
        this.infoTextView = this.findViewById(R.id.infoTextView)
        this.layClick = this.findViewById(R.id.layClick)
        this.icon = this.findViewById(R.id.img_icon)
        this.close_icon = this.findViewById(R.id.close_icon)

        try {
            infoText = a.getString(R.styleable.LineDropDown_line_dropdown_text_info)
            // The input type attribute is read but not applied
            a.getString(R.styleable.LineDropDown_line_dropdown_hint_text)
            // The default is 16dp expressed in pixels.
            textSize =
                a.getDimension(R.styleable.LineDropDown_line_dropdown_text_size_float, 16f * resources.displayMetrics.density)
            textPaddingRight =
                a.getDimension(R.styleable.LineDropDown_line_dropdown_padding_right, 0f)
            infoTextSize =
                a.getInteger(R.styleable.LineDropDown_line_dropdown_info_text_size_float, 16)
            counterEnabled = a.getBoolean(
                0,
                false
            )
            counterMax = a.getInteger(R.styleable.LineDropDown_line_dropdown_counter_max, 0)
            requestFocus =
                a.getBoolean(R.styleable.LineDropDown_line_dropdown_requestFocus, false)
            iconValue =
                a.getBoolean(R.styleable.LineDropDown_line_dropdown_iconvalue, false)

            dropdown_iconvalue_visible =
                a.getBoolean(R.styleable.LineDropDown_line_dropdown_iconvalue_visible, false)
            outline_iconvalue_image =
                a.getResourceId(
                    4,
                    R.drawable.empty_1
                )

            line_starticon =
                a.getDrawable(R.styleable.LineDropDown_line_dropdown_starticon)


            textInputLayout!!.startIconDrawable = line_starticon


            // Focus is requested during construction, before the view is attached.
            if (requestFocus) {
                editText!!.requestFocus()
            }

            if (iconValue) {
                icon!!.visibility = View.VISIBLE
                icon!!.setBackgroundResource(outline_iconvalue_image)
            }
            // This runs after the iconValue step, so when both flags are true the icon ends up
            // hidden.
            if (dropdown_iconvalue_visible)
                icon!!.visibility = View.GONE


            textInputLayout!!.hint = infoText
            textInputLayout!!.counterMaxLength = counterMax
            textInputLayout!!.isCounterEnabled = counterEnabled

            // Pixels are converted back to dp and truncated, and the result is used as the text
            // size. For example, the default of 16 * density gives 16; a 20.5dp attribute gives
            // 20.
            val setTextSize =
                ((textSize / resources.displayMetrics.density).toInt()).toFloat()
            appCompatEditText!!.textSize = setTextSize

            // Pixels are divided by density. For example, a 24px attribute at density 2.0 adds 12
            // to the existing right padding.
            val textPaddingRightPX = (textPaddingRight / resources.displayMetrics.density).toInt()
            appCompatEditText!!.setPadding(
                appCompatEditText!!.paddingLeft,
                appCompatEditText!!.paddingTop,
                appCompatEditText!!.paddingRight + textPaddingRightPX,
                appCompatEditText!!.paddingBottom
            )
            val tf = Typeface.createFromAsset(
                context.assets,
                context.resources.getString(R.string.app_font_path)
            )
            textInputLayout!!.typeface = tf
            appCompatEditText!!.typeface = tf
            // This sets a default limit of 100 characters, which the finally block may replace.
            appCompatEditText!!.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(
                    100
                )
            )

        } finally {
            // This runs even if a step in the try block throws, so the counter limit is applied
            // and the attributes are recycled either way. For example, counterEnabled with
            // counterMax 50 limits input to 50 characters, while a counterMax of 0 keeps the
            // 100-character limit.
            if (counterEnabled && counterMax > 0) {
                appCompatEditText!!.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(
                        counterMax
                    )
                )
            }
            a.recycle()
        }

        appCompatEditText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // For example, deleting the last character calls onTextEmpty and then
                // onTextChanged.
                if (s.isEmpty()) {
                    textWatcher?.onTextEmpty()
                } else {
                    textWatcher?.onTextFilled()
                }
                textWatcher?.onTextChanged()
            }

            override fun afterTextChanged(s: Editable) {}
        })


    }

    /**
     * Null entries are skipped. Duplicate texts appear as separate rows, but tapping either one
     * reports the first model with that text.
     */
    fun setDropDownItems(items: ArrayList<DropDownModel>, listener: OnDropItemSelectedListener) {
        val itemList = ArrayList<String>()
        items.forEach {
            it?.let { itemList.add(it.text) }
        }
        val adapter =
            ArrayAdapter(
                context,
                R.layout.exposed_dropdown_item, itemList
            )
        // Replacing the adapter drops any list set by an earlier call, while the new click
        // listener refers to the new items.
        appCompatEditText!!.setAdapter(adapter)
        // The position indexes the adapter's current (possibly filtered) rows, so the tapped text
        // is matched back to the DropDownModel that was passed in.
        appCompatEditText!!.setOnItemClickListener { _, _, position, _ ->
            val selectedText = adapter.getItem(position)
            listener.DropItemSelected(items.firstOrNull { it?.text == selectedText })
        }
    }

    /**
     * The message is shown in the label colour; nothing here hides it again.
     */
    fun setInfo(message: CharSequence?) {
        infoTextView!!.text = message
        infoTextView!!.setTextColor(
            resources.getColor(
                R.color.app_label_color,
                null
            )
        )

        infoTextView!!.visibility = View.VISIBLE
    }

    companion object {


        const val DEFAULT_FLAG = 0
    }


    /**
     * Returns an empty string rather than null when the field is empty.
     */
    fun getText(): String? {
        return appCompatEditText!!.getText().toString()
    }

    /**
     * Setting the text triggers the TextWatcher, so passing "" reports onTextEmpty and then
     * onTextChanged.
     */
    fun setText(text: String?) {
        appCompatEditText!!.setText(text)
    }




}
