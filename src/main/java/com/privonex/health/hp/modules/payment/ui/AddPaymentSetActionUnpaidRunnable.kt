/*
 * Runnable that marks the add-payment screen's unpaid radio button as checked.
 */
package com.privonex.health.hp.modules.payment.ui

class AddPaymentSetActionUnpaidRunnable(private val activity: AddPaymentActivity) : Runnable {

    override fun run() {
        activity.radUnpaid!!.isChecked = true
    }

}
