/*
 * Adds one invoice to the inherited response model, stored and returned as the same reference,
 * null until set.
 */
package com.privonex.health.hp.modules.payment.model;

import com.privonex.health.hp.models.ResponseModel;

public class UpdatePatientBill extends ResponseModel {

    private Invoice billInvoice;

    public Invoice getBillInvoice() {
        return billInvoice;
    }

    public void setBillInvoice(Invoice billInvoice) {
        this.billInvoice = billInvoice;
    }
}
