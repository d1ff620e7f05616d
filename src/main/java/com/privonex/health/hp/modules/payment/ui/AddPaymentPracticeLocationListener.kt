package com.privonex.health.hp.modules.payment.ui

import com.privonex.health.hp.customview.dropdown.DropDownView
import com.privonex.health.hp.models.DropDownModel

class AddPaymentPracticeLocationListener(private val dropDownView: DropDownView, private val activity: AddPaymentActivity) : DropDownView.DropDownSelectedListener {

    override fun OnItemSelected(code: DropDownModel) {
        dropDownView.setText(code.text)
        // The selected label is looked up by position in praticelocationArry, so that list must
        // line up index for index with the branch list; a label not found gives -1 and throws.
        val selectedId = activity.getBranchList()!![activity.getPraticelocationArry()!!.indexOf(code.text)]["id"]
        activity.practicelocationId = selectedId
    }

}
