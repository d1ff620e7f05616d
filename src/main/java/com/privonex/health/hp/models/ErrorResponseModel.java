package com.privonex.health.hp.models;

import java.util.List;

/**
 * Wraps a list of error entries; the list may be null when nothing has been set.
 */
public class ErrorResponseModel {

	public List<ErrorResponse> errors;
	
	/**
	 * @return the errors
	 */
	public List<ErrorResponse> getErrors() {
		return errors;
	}
	/**
	 * @param errors the errors to set
	 */
	public ErrorResponseModel setErrors(final List<ErrorResponse> errors) {
		this.errors = errors;
		return this;
	}

	
}
