/*
 * Dispatches a view click to one of two static handlers, chosen by the action id fixed at
 * construction.
 */
package com.privonex.health.hp.modules.payment.ui;

import android.view.View;

import app.base.BaseActivity;

import com.privonex.health.hp.modules.profile.patient.activity.AddInsuranceActivity;

/**
 * This is a click listener class which managed the click event of the widgets
 */
public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Fixed per instance; it selects the handler on every click.
     */
    public final int actionId;
    public final BaseActivity activity;

    public ButtonClickListener(BaseActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Id 0 needs a PaymentDetailActivity and any other id needs an AddInsuranceActivity, else
        // the cast throws ClassCastException.
        switch(actionId) {
            case 0:
                PaymentDetailActivity.copyTransactionId((PaymentDetailActivity) activity, view);
                return;
            default:
                AddInsuranceActivity.onAttachClick((AddInsuranceActivity) activity, view);
        }
    }
}
