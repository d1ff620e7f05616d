package com.privonex.health.hp.modules.payment.model;

/**
 * This wraps a single unpaid amount as a string. The field is named amountUnpaid, not totalUnpaid.
 */
@v2.p_2(ignoreUnknown = true)
@v2.r_2(v2.r_2.a_2.NON_EMPTY)
public final class TotalUnpaidMap {

    /**
     * This may be null. It is not checked to be numeric.
     */
    private @org.jetbrains.annotations.Nullable String amountUnpaid;

    @org.jetbrains.annotations.Nullable
    public final String getAmountUnpaid() {
        return amountUnpaid;
    }

    public final void setAmountUnpaid(@org.jetbrains.annotations.Nullable String amountUnpaid) {
        this.amountUnpaid = amountUnpaid;
    }
}
