package com.privonex.health.hp.modules.payment.model;

/**
 * This holds a single total as a string, not a number. Readers must parse it and handle null.
 */
@v2.p_2(ignoreUnknown = true)
@v2.r_2(v2.r_2.a_2.NON_EMPTY)
public final class TotalAmountMap {

    /**
     * This stays null until set. No numeric check is done on it.
     */
    private @org.jetbrains.annotations.Nullable String totalAmount;

    @org.jetbrains.annotations.Nullable
    public final String getTotalAmount() {
        return totalAmount;
    }

    public final void setTotalAmount(@org.jetbrains.annotations.Nullable String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
