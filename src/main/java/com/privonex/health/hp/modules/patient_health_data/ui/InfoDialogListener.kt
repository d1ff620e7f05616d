/*
 * Gives FourViewDialog a listener whose positive and negative clicks both do nothing.
 */
package com.privonex.health.hp.modules.patient_health_data.ui

import app.dialog.FourViewDialog.FourViewListener

class InfoDialogListener constructor() :

    FourViewListener {
    override fun negativeClicked() {
    }

    override fun positiveClicked() {

    }

}
