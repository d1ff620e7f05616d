/*
 * Jackson-mapped push payload that wraps a single LinkToContext. Unknown JSON properties are
 * ignored when reading.
 */
package com.privonex.health.hp.models;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PushNotificationModel extends BaseModel {

	private LinkToContext linkToContext;

	@Override
	public String toString() {
		// LinkToContext does not override toString, so this shows its default object form.
		return "ClassPojo [linkToContext = " + linkToContext + "]";
	}

	public LinkToContext getLinkToContext() {
		return linkToContext;
	}

	public void setLinkToContext(LinkToContext linkToContext) {
		this.linkToContext = linkToContext;
	}
	
}
