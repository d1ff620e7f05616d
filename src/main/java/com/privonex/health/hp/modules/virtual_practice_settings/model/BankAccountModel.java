package com.privonex.health.hp.modules.virtual_practice_settings.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The practice's bank account in the payment settings. No screen reads its details; only its
 * id and uuid are kept, other fields of the JSON are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class BankAccountModel extends BaseModel {
}
