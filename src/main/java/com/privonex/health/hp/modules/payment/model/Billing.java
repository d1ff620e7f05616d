/*
 * Plain Jackson-mapped holder for one price list item, with nullable fields that stay null when
 * the JSON leaves them out. Unknown JSON fields are ignored on reading, and null or empty fields
 * are dropped when it is written back.
 */
package com.privonex.health.hp.modules.payment.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import org.jetbrains.annotations.Nullable;

//Billing item model class: one service of the practice's price list, offered when a bill is added
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Billing extends BaseModel {
	//Variables
	@Nullable
	private String title;
	@Nullable
	private String content;
	/**
	 * Null when the response gives no charge, so readers must check before unboxing.
	 */
	@Nullable
	private Double charge;
	/**
	 * 1 when tax applies to this item; null or any other value means no tax.
	 */
	@Nullable
	private Integer isTaxApplicable;

	@Nullable
	public String getTitle() {
		return title;
	}

	public void setTitle(@Nullable String title) {
		this.title = title;
	}

	@Nullable
	public String getContent() {
		return content;
	}

	public void setContent(@Nullable String content) {
		this.content = content;
	}

	@Nullable
	public Double getCharge() {
		return charge;
	}

	public void setCharge(@Nullable Double charge) {
		this.charge = charge;
	}

	@Nullable
	public Integer getIsTaxApplicable() {
		return isTaxApplicable;
	}

	public void setIsTaxApplicable(@Nullable Integer isTaxApplicable) {
		this.isTaxApplicable = isTaxApplicable;
	}
}
