/*
 * Empty Jackson model that ignores every unknown JSON field, so it carries only what BaseModel
 * declares.
 */
package com.privonex.health.hp.modules.consultations.monitoring.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Comment extends BaseModel
{
}
