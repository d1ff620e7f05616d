/*
 * Wraps a single total paid amount, held as text, for JSON mapping; extra keys are ignored on
 * read, and a null or empty value is left out on write.
 */
package com.privonex.health.hp.modules.payment.model;

@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonInclude(com.fasterxml.jackson.annotation.JsonInclude.Include.NON_EMPTY)
public final class TotalPaidMap {

    private @org.jetbrains.annotations.Nullable String totalPaid;

    @org.jetbrains.annotations.Nullable
    public final String getTotalPaid() {
        return totalPaid;
    }

    public final void setTotalPaid(@org.jetbrains.annotations.Nullable String totalPaid) {
        this.totalPaid = totalPaid;
    }
}
