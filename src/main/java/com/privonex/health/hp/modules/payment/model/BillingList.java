/*
 * Model for a billing report: a list of report records plus three separate total maps. Jackson
 * ignores unknown keys when reading and drops empty values when writing. It holds no state beyond
 * these four nullable fields.
 */
package com.privonex.health.hp.modules.payment.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

//Billing list model class
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public final class BillingList {
	//Variables
	@Nullable
	private ArrayList<ReportRecords> reportRecords;
	/**
	 * Each total has its own wrapper type, so amount, paid and unpaid totals cannot be mixed up
	 * when assigned.
	 */
	@Nullable
	private TotalAmountMap totalAmountMap;
	@Nullable
	private TotalPaidMap totalPaidMap;
	@Nullable
	private TotalUnpaidMap totalUnpaidMap;

	@Nullable
	public final ArrayList<ReportRecords> getReportRecords() {
		return reportRecords;
	}

	@Nullable
	public final TotalAmountMap getTotalAmountMap() {
		return totalAmountMap;
	}

	@Nullable
	public final TotalPaidMap getTotalPaidMap() {
		return totalPaidMap;
	}

	@Nullable
	public final TotalUnpaidMap getTotalUnpaidMap() {
		return totalUnpaidMap;
	}

	/**
	 * The list reference is stored as given, so later changes to that list show through this
	 * model.
	 */
	public final void setReportRecords(@Nullable ArrayList<ReportRecords> reportRecords) {
		this.reportRecords = reportRecords;
	}

	public final void setTotalAmountMap(@Nullable TotalAmountMap totalAmountMap) {
		this.totalAmountMap = totalAmountMap;
	}

	public final void setTotalPaidMap(@Nullable TotalPaidMap totalPaidMap) {
		this.totalPaidMap = totalPaidMap;
	}

	public final void setTotalUnpaidMap(@Nullable TotalUnpaidMap totalUnpaidMap) {
		this.totalUnpaidMap = totalUnpaidMap;
	}
}
