/*
 * Runnable that marks the add-payment screen's paid radio button as checked.
 */
package com.privonex.health.hp.modules.payment.ui

class AddPaymentSetActionPaidRunnable(private val activity: AddPaymentActivity) : Runnable {

    override fun run() {
        activity.radPaid!!.isChecked = true
    }

}
