/*
 * Four-view dialog listener whose positive and negative clicks both do nothing.
 */
package com.privonex.health.hp.modules.payment.ui;

import app.dialog.FourViewDialog;

/** @noinspection EmptyMethod, EmptyMethod */
public final class PaymentDetailInfoDialogListener implements FourViewDialog.FourViewListener {
   @Override public void negativeClicked() {
   }

   @Override public void positiveClicked() {
   }
}
