/*
 * A custom RelativeLayout builds a single-line-style text field by inflating a layout that holds a
 * TextInputLayout with a TextInputEditText, an info text view, an icon and two containers, then
 * configuring them once from the LineEditText styled attributes. The constructor maps an
 * input-type string to InputType flags, applies hint, counter, text size, an asset typeface and a
 * length filter, and finally attaches a LineEditTextWatcher. Most other members are getters and
 * setters over fields, and those setters only store values; the views are styled only in init.
 * setError, setInfo, setPassword, setText and getText act on the views directly and dereference
 * them with !!, so the id lookups in init must have found every view.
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
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.privonex.health.hp.R
import com.privonex.health.hp.customview.textview.TextViewBase
import listeners.PasswordToggleListener

/**
 * The AttributeSet is non-null, so the view can only be built with a real attribute set, such as
 * during XML inflation.
 */
class LineEditTextExt(context: Context,attrs: AttributeSet): RelativeLayout(context,attrs) {

    companion object {
        const val DEFAULT_STATE = 0
    }

    private var mContext : Context? = null
    private var v : View? = null
    private var textSize : Float    = 1f
     private var textPaddingRight    : Float = 1f
     private var infoTextSize  : Int = 1
    private  var infoTextView: TextViewBase? = null
    private var infoText: String? = ""
    private var inputType : String?  = "text"
    private var mandatory : Boolean?  = false
    private var label : String? = null
    /**
     * Properties initialise in declaration order, so this copies mandatory's starting value,
     * false; later calls to setMandatory never change active.
     */
    private var active: Boolean?  = mandatory
    private var enabled   : Boolean? = true
    private var layModule: LinearLayout? = null
    private var layClick: RelativeLayout? = null
    private var icon: ImageView? = null
    /**
     * This default is kept when the line_iconvalue_image attribute is absent, because
     * getResourceId falls back to it.
     */
    private var outline_iconvalue_image : Int = R.drawable.empty_1
    private var  counterEnabled:Boolean = false
    private var  counterMax :Int = 0
    private var requestFocus : Boolean = false
     private var iconValue : Boolean = false
    private var dropdown_iconvalue_visible : Boolean = false
    private  var line_endicon: Drawable? = null
    private  var line_starticon : Drawable? = null
    private var appCompatEditText: TextInputEditText? = null
    private var textInputLayout : TextInputLayout? = null
    private  var endIconTint: Int? = null

    init {
        mContext   = context
        // Inflating with this as root attaches the layout's children here, so the findViewById
        // calls below search this view's own subtree.
        v    = LayoutInflater.from(context).inflate(R.layout.custom_line_textbox,this)
        var array = context.obtainStyledAttributes(attrs, R.styleable.LineEditText)
        setAppCompatEditText(findViewById<View>(R.id.floating_ext_app_comp_edit_id) as TextInputEditText)
        setTextInputLayout(findViewById<View>(R.id.floating_ext_text_input_layout) as TextInputLayout)
        infoTextView = findViewById(R.id.infoTextView)
        layModule = findViewById(R.id.layModule)
        layClick = findViewById(R.id.layClick)
        icon = findViewById<View>(R.id.img_icon) as ImageView
        try {

            infoText = array.getString(R.styleable.LineEditText_line_text_info)
            array.getString(R.styleable.LineEditText_line_hint_text)
            // getDimension returns pixels, and the default is 16dp in pixels: at density 2.0 that
            // is 32f.
            textSize = array.getDimension(R.styleable.LineEditText_line_text_size_float, 16f * resources.displayMetrics.density)
            textPaddingRight = array.getDimension(R.styleable.LineEditText_line_padding_right, 0f)
             // The value is read as a plain integer with default 16; init applies it to no view.
             infoTextSize = array.getInteger(R.styleable.LineEditText_line_info_text_size_float,16);
            inputType    = array.getString(R.styleable.LineEditText_line_text_input_type)
            counterEnabled = array.getBoolean(R.styleable.LineEditText_line_counter_enabled,false);
            counterMax   = array.getInteger(R.styleable.LineEditText_line_counter_max,0);
            requestFocus = array.getBoolean(R.styleable.LineEditText_line_requestFocus,false);
            iconValue   = array.getBoolean(R.styleable.LineEditText_line_iconvalue,false);
            dropdown_iconvalue_visible   = array.getBoolean(R.styleable.LineEditText_line_iconvalue_visible,false);
            outline_iconvalue_image = array.getResourceId(R.styleable.LineEditText_line_iconvalue_image,R.drawable.empty_1);
             line_starticon = array.getDrawable(R.styleable.LineEditText_line_starticon);
            line_endicon = array.getDrawable(R.styleable.LineEditText_line_endicon);
            textInputLayout!!.startIconDrawable = line_starticon
            textInputLayout!!.endIconDrawable = line_endicon
            // Custom mode shows the end drawable read above instead of a built-in icon;
            // setPassword later swaps this mode for the password toggle.
            textInputLayout!!.endIconMode = TextInputLayout.END_ICON_CUSTOM
            // A missing attribute leaves inputType null, which falls to the else branch as plain
            // text, as does any unlisted string.
            when(inputType){

                "text" -> {
                    appCompatEditText!!.inputType = InputType.TYPE_CLASS_TEXT
                }
                "textCapSentences" ->  appCompatEditText!!.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_CLASS_TEXT
                "textCapWords"->  appCompatEditText!!.inputType = InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_CLASS_TEXT
                "numberDecimal"->  appCompatEditText!!.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER
                "textMultiLine"->  {
                    appCompatEditText!!.inputType = InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE or InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_CLASS_TEXT
                    // Turning single-line off lets the text wrap across lines, and
                    // IME_FLAG_NO_ENTER_ACTION makes the Enter key insert a newline instead of
                    // running an editor action.
                    appCompatEditText!!.isSingleLine = false
                    appCompatEditText!!.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
                }
                "textPassword"->  appCompatEditText!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                 "phone"-> appCompatEditText!!.inputType = InputType.TYPE_CLASS_PHONE
                "number"-> appCompatEditText!!.inputType = InputType.TYPE_CLASS_NUMBER
                "numberSigned"-> appCompatEditText!!.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                else ->   appCompatEditText!!.inputType = InputType.TYPE_CLASS_TEXT
            }
            if(requestFocus){
                appCompatEditText!!.requestFocus()
            }
            if(iconValue){
                icon!!.visibility = View.VISIBLE
                icon!!.setBackgroundResource(outline_iconvalue_image)
            }
            // This check runs after the iconValue branch, so when both flags are true the icon
            // ends up GONE, though its background has already been set.
            if(dropdown_iconvalue_visible){
                icon!!.visibility = View.GONE

            }
            // The floating hint shows the line_text_info text; the separately read hint attribute
            // is not applied.
            textInputLayout!!.hint = infoText
            textInputLayout!!.counterMaxLength = counterMax
            textInputLayout!!.isCounterEnabled = counterEnabled
            // The pixel size is converted back by density and truncated, then passed to
            // setTextSize, which takes sp: 33px at density 2.0 gives 16.5, truncated to 16.
            val size = (textSize / resources.displayMetrics.density).toInt()
            appCompatEditText!!.textSize = size.toFloat()
            // If the asset path from the string resource cannot be loaded, this throws; the
            // finally block still runs and the exception leaves the constructor.
            val typeface = Typeface.createFromAsset(
                context.assets,
                context.resources.getString(R.string.app_font_path)
            )
            textInputLayout!!.typeface = typeface
            appCompatEditText!!.typeface = typeface
            // Without an enabled counter, input is capped at 100 characters.
            appCompatEditText!!.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(100)
            )


        }finally {
            // The counter limit replaces the default length limit
            if(counterEnabled && counterMax>0){
                // This runs in finally, so it applies even if the try block threw: with the
                // counter enabled and a max of 50, the 100 cap becomes 50, but a max of 0 keeps
                // 100.
                appCompatEditText!!.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(counterMax)
                )
            }
            // Recycling must come after every attribute read, since the TypedArray cannot be used
            // afterwards.
            array.recycle()
        }

        // Each construction adds exactly one watcher, after input type and filters are set, and it
        // gets this whole view rather than the edit text.
        appCompatEditText!!.addTextChangedListener(LineEditTextWatcher(this))
    }

    fun getActive(): Boolean?{
            return this.active
    }

    fun getAppCompatEditText(): TextInputEditText? {
        return appCompatEditText
    }

    /**
     * This returns the same field as getAppCompatEditText and getEditText.
     */
    fun getAppCompatEditTextValue(): TextInputEditText? {
        return appCompatEditText
    }

    fun getCounterEnabled(): Boolean {
        return this.counterEnabled
    }

    fun getCounterMax(): Int {
        return this.counterMax
    }

    fun getDropdown_iconvalue_visible(): Boolean {
        return this.dropdown_iconvalue_visible
    }

    fun getEditText(): TextInputEditText? {
        return this.getAppCompatEditText()
    }

    fun getEndIconTint(): Int? {
        return this.endIconTint
    }


    fun getIcon(): ImageView? {
        return this.icon
    }

    fun getIconValue(): Boolean {
        return this.iconValue
    }

    fun getInfoText(): String? {
        return this.infoText
    }

    fun getInfoTextSize(): Int {
        return this.infoTextSize
    }

    fun getInfoTextView(): TextViewBase? {
        return this.infoTextView
    }

    fun getInputType(): String? {
        return this.inputType
    }

    fun getLabel(): String? {
        return this.label
    }

    /**
     * getLabel and getLabelMenu, like their setters, share the single label field.
     */
    fun getLabelMenu(): String? {
        return this.label
    }

    fun getLayClick(): RelativeLayout? {
        return this.layClick
    }

    fun getLayModule(): LinearLayout? {
        return this.layModule
    }

    fun getLine_endicon(): Drawable? {
        return this.line_endicon
    }

    fun getLine_starticon(): Drawable? {
        return this.line_starticon
    }

    fun getMContext(): Context? {
        return this.mContext
    }

    fun getMandatory(): Boolean? {
        return this.mandatory
    }

    fun getOutline_iconvalue_image(): Int {
        return this.outline_iconvalue_image
    }

    fun getRequestFocus(): Boolean {
        return this.requestFocus
    }


    /**
     * The result is never null despite the nullable type; it throws instead if the edit text field
     * has been set to null.
     */
    fun getText(): String? {
        return this.appCompatEditText!!.text.toString()
    }

    fun getTextInputLayout(): TextInputLayout? {
        return this.textInputLayout
    }

    fun getTextInputLayoutValue(): TextInputLayout? {
        return this.textInputLayout
    }

    fun getTextPaddingRight(): Float {
        return this.textPaddingRight
    }

    fun getTextSize(): Float {
        return this.textSize
    }



    /**
     * This listener is stored apart from the LineEditTextWatcher attached in init; setTextWatcher
     * only assigns it.
     */
    private var textWatcher : TextChangeListener? = null

    fun getTextWatcher(): TextChangeListener? {
        return this.textWatcher
    }

    fun getV(): View? {
        return this.v
    }

    fun setActive(active: Boolean?) {
            this.active = active

    }

    /**
     * The non-null overload is picked for plain Boolean arguments; both overloads assign the same
     * field.
     */
    fun setActive(active: Boolean){
        this.active = active
    }

    /**
     * A null argument is ignored and the current edit text is kept, unlike
     * setAppCompatEditTextValue, which also accepts null.
     */
    fun setAppCompatEditText(text : TextInputEditText? ){
        if(text != null){
            this.appCompatEditText = text
        }
    }

    fun setAppCompatEditTextValue(text : TextInputEditText? ){
        // Storing null here makes getText, setText and any other !! access to the edit text throw.
        this.appCompatEditText = text
    }

    fun setCounterEnabled(enabled: Boolean) {
        this.counterEnabled = enabled
    }

    fun setCounterMax(max: Int) {
        this.counterMax = max
    }

    fun setDropdown_iconvalue_visible(visible: Boolean) {
        this.dropdown_iconvalue_visible = visible
    }



    fun setEndIconTint(integer: Int?) {
        this.endIconTint = integer
    }

    /**
     * The error icon is removed, so only the message is shown; passing null clears the message but
     * leaves error display enabled.
     */
    fun setError(sequence: CharSequence?) {
        textInputLayout!!.isErrorEnabled = true
        textInputLayout!!.errorIconDrawable = null
        textInputLayout!!.error = sequence
    }

    fun setIcon(imageView: ImageView?) {
        this.icon = imageView
    }

    fun setIconValue(value: Boolean) {
        this.iconValue = value
    }

    /**
     * The info view is made visible with the label color each time; its text is independent of the
     * hint set from infoText.
     */
    fun setInfo(sequence: CharSequence?) {
    infoTextView!!.text = sequence
    infoTextView!!.setTextColor(resources.getColor(R.color.app_label_color,null));
    infoTextView!!.visibility = View.VISIBLE
      }

    fun setInfoText(text: String?) {
        this.infoText = text
    }

    fun setInfoTextSize(size: Int) {
        this.infoTextSize = size
    }

    fun setInfoTextView(base: TextViewBase?) {
        this.infoTextView = base
    }

    fun setInputType(type: String?) {
        this.inputType = type
    }

    fun setLabel(label: String) {
        this.label = label
    }

    fun setLabelMenu(labelMenu: String?) {
        this.label = labelMenu
    }

    fun setLayClick(click: RelativeLayout?) {
        this.layClick = click
    }

    fun setLayModule(module: LinearLayout?) {
        this.layModule = module
    }

    fun setLine_endicon(drawable: Drawable?) {
        this.line_endicon = drawable
    }

    fun setLine_starticon(drawable: Drawable?) {
        this.line_starticon = drawable
    }

    fun setMContext(context: Context?) {
        this.mContext = context
    }

    fun setMandatory(mandatory: Boolean?) {
        this.mandatory = mandatory
    }

    fun setMandatory(mandatory: Boolean) {
        this.mandatory = mandatory
    }

    fun setOutline_iconvalue_image(resId: Int) {
        this.outline_iconvalue_image = resId
    }

    fun setPassword(activity: Activity) {
        // The mode must be set before the drawable, because setting the password-toggle mode
        // installs its own default icon, which the next line replaces.
        this.textInputLayout!!.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        this.textInputLayout!!.setEndIconDrawable(R.drawable.create_accnt_hide_password);
        // This reads the edit text that the TextInputLayout holds, not the appCompatEditText
        // field, so it still works if that field was swapped.
        val editText = this.getTextInputLayout()!!.getEditText();
        editText!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD;
        // A custom click listener replaces the built-in toggle behaviour, so
        // PasswordToggleListener, given this view and the activity, handles what a tap does.
        this.textInputLayout!!.setEndIconOnClickListener(PasswordToggleListener(this,activity))
    }

    fun setRequestFocus(focus: Boolean) {
        this.requestFocus = focus
    }

    fun setText(s: String?) {
        // Setting text fires the edit text's watchers, including the LineEditTextWatcher added in
        // init.
        this.appCompatEditText!!.setText(s)
    }

    /**
     * Like setAppCompatEditText, a null layout is ignored; setTextInputLayoutValue stores null as
     * well.
     */
    fun setTextInputLayout(layout : TextInputLayout? ){
        if(layout != null){
            this.textInputLayout = layout
        }
    }

    fun setTextInputLayoutValue(layout : TextInputLayout? ){
        this.textInputLayout = layout
    }

    fun setTextPaddingRight(padding: Float) {
        this.textPaddingRight = padding
    }

    /**
     * Only the stored value changes, in whatever unit the caller uses; the edit text's displayed
     * size was fixed in init.
     */
    fun setTextSize(size: Float) {
        this.textSize = size
    }

    fun setTextWatcher(watcher: TextChangeListener?) {
        this.textWatcher = watcher
    }




    fun setV(view: View?) {
        this.v = view
    }

    /**
     * The callbacks take no arguments, so an implementer must read the current text itself, for
     * example through getText.
     */
    interface TextChangeListener {

        fun afterTextChanged()

        fun beforeTextChanged()

        fun onTextChanged()
    }

}
