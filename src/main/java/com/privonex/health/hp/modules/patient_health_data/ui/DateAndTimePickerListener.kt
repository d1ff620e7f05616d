/*
 * Receives the date picked in a MaxDateRescheduleDialog and writes it into one floating text field
 * of AddPatientActivity, unless that date is in the future.
 */
package com.privonex.health.hp.modules.patient_health_data.ui

import app.dialog.MaxDateRescheduleDialog
import app.util.AppUtils
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt

class DateAndTimePickerListener internal constructor(
    private val floatingEditTextExt: FloatingEditTextExt,
    private val activity: AddPatientActivity
) :
    MaxDateRescheduleDialog.MaxDateSaveListener {
    override fun saveClicked(
        text: String,
        date: String
    ) {
        // The date is checked as dd-MM-yyyy. A future date sets an error and returns, keeping the
        // field's text. Otherwise formatDateString's result with activity.DATE_FORMAT becomes the
        // text.
        val selected =
            if (AppUtils.isDateInFuture(
                    date,
                    "dd-MM-yyyy"
                )
            ) {
                floatingEditTextExt.setError("Invalid date")

                return

            } else {
                AppUtils.formatDateString(
                    date,
                    activity.DATE_FORMAT,
                    "dd-MM-yyyy"
                )


            }
        floatingEditTextExt.text = selected


    }


}
