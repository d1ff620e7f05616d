/*
 * Wraps a single unpaid amount as text for JSON mapping; unknown keys are skipped when reading,
 * and a null or empty value is omitted when writing.
 */
package com.privonex.health.hp.modules.payment.model;

@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonInclude(com.fasterxml.jackson.annotation.JsonInclude.Include.NON_EMPTY)
public final class TotalUnpaidMap {

    private @org.jetbrains.annotations.Nullable String amountUnpaid;

    @org.jetbrains.annotations.Nullable
    public final String getAmountUnpaid() {
        return amountUnpaid;
    }

    public final void setAmountUnpaid(@org.jetbrains.annotations.Nullable String amountUnpaid) {
        this.amountUnpaid = amountUnpaid;
    }
}
