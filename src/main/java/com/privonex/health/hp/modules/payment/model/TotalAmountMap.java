/*
 * Wraps a single total amount, held as text, for JSON mapping; extra keys are ignored on read, and
 * a null or empty total is left out on write.
 */
package com.privonex.health.hp.modules.payment.model;

@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonInclude(com.fasterxml.jackson.annotation.JsonInclude.Include.NON_EMPTY)
public final class TotalAmountMap {

    private @org.jetbrains.annotations.Nullable String totalAmount;

    @org.jetbrains.annotations.Nullable
    public final String getTotalAmount() {
        return totalAmount;
    }

    public final void setTotalAmount(@org.jetbrains.annotations.Nullable String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
