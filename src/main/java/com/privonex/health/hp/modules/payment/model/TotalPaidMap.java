package com.privonex.health.hp.modules.payment.model;

/**
 * This wraps a single paid total kept as a string. Any arithmetic needs a parse first.
 */
@v2.p_2(ignoreUnknown = true)
@v2.r_2(v2.r_2.a_2.NON_EMPTY)
public final class TotalPaidMap {

    /**
     * This may be null. The text is stored without validation.
     */
    private @org.jetbrains.annotations.Nullable String totalPaid;

    @org.jetbrains.annotations.Nullable
    public final String getTotalPaid() {
        return totalPaid;
    }

    public final void setTotalPaid(@org.jetbrains.annotations.Nullable String totalPaid) {
        this.totalPaid = totalPaid;
    }
}
