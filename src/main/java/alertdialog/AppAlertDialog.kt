/*
 * Builds and shows a non-cancelable alert from a custom layout inside a separate inner Dialog,
 * hiding each text or button whose string is empty. Constructing an instance publishes that inner
 * dialog through the companion's shared field. Callers construct, call showAlert and later
 * dismissDialog. Button taps only forward to the AlertListener and do not dismiss anything, so
 * closing is left to the caller.
 */
package alertdialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View

import com.privonex.health.hp.R
import com.privonex.health.hp.customview.textview.TextViewBase

class AppAlertDialog(context: Context) : Dialog(context) {

    /**
     * Refers to the inner dialog of the most recently constructed instance; nothing clears it on
     * dismiss, so it can point at a dialog that is no longer showing.
     */
    companion object {
        @JvmField
        var currentDialog: Dialog? = null
    }

    /**
     * Built from the same context as this instance; it receives the inflated content and the
     * window settings.
     */
    private val ownDialog: Dialog = Dialog(context)

    // Every new instance replaces the shared dialog
    init {
        // Only this instance's own dialog is ever shown or dismissed, never the instance itself;
        // the shared reference points at the dialog of the newest instance.
        currentDialog = ownDialog
    }

    /**
     * Each method runs once per tap on its button.
     */
    interface AlertListener {
        fun positiveButtonClickListener()
        fun negativeButtonClickListener()
    }
    fun showAlert(
        title: String,
        description: String,
        note: String,
        positiveButtonTitle: String,
        negativeButtonTitle: String,
        listener: AlertListener
    ) {
        // A fresh view is inflated on every call, so calling showAlert again replaces the content
        // of the same inner dialog.
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_app_alert, null, false)
         val headerTextView : TextViewBase = v.findViewById(R.id.headerTextView)
        // The visibility check is an exact string comparison, so a title of a single space still
        // shows the header.
        headerTextView.visibility = if (title != "") View.VISIBLE else View.GONE

        val descriptionTextView : TextViewBase = v.findViewById(R.id.descriptionTextView)
        descriptionTextView.visibility = if (description != "") View.VISIBLE else View.GONE

        val btnSubmit : TextViewBase = v.findViewById(R.id.btnSubmit)
        btnSubmit.visibility = if (positiveButtonTitle != "") View.VISIBLE else View.GONE

         val btnCancel : TextViewBase = v.findViewById(R.id.btnCancel)
        btnCancel.visibility = if (negativeButtonTitle != "") View.VISIBLE else View.GONE

         val txtNote: TextViewBase = v.findViewById(R.id.subNote)
        txtNote.visibility = if (note != "") View.VISIBLE else View.GONE

        headerTextView.text = title
        descriptionTextView.text =  description
        txtNote.text = note
        btnSubmit.text = positiveButtonTitle
        btnCancel.text = negativeButtonTitle


        btnSubmit.setOnClickListener {
           listener.positiveButtonClickListener()
        }
        btnCancel.setOnClickListener {
            listener.negativeButtonClickListener()
        }
        ownDialog.apply {
            // A transparent window background lets the layout's own shape show. Because the dialog
            // is not cancelable, back presses and outside taps leave it open.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
            setContentView(v)        }
        ownDialog.show()
    }

    /**
     * Dismisses the dialog that this instance created.
     */
    fun dismissDialog(): Unit? {
        return ownDialog.dismiss()
    }

}
