package com.privonex.health.hp.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Time zone entry; toString gives the label shown, e.g. name "India" and difference "+05:30" give
 * "India (+05:30)".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Timezone {

	private String id, name, code_meaning, timezone_code, time_difference;

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the code_meaning
	 */
	public String getCode_meaning() {
		return code_meaning;
	}

	/**
	 * @param code_meaning
	 *            the code_meaning to set
	 */
	public void setCode_meaning(String code_meaning) {
		this.code_meaning = code_meaning;
	}

	/**
	 * @return the timezone_code
	 */
	public String getTimezone_code() {
		return timezone_code;
	}

	/**
	 * @param timezone_code
	 *            the timezone_code to set
	 */
	public void setTimezone_code(String timezone_code) {
		this.timezone_code = timezone_code;
	}

	/**
	 * @return the time_difference
	 */
	public String getTime_difference() {
		return time_difference;
	}

	/**
	 * @param time_difference
	 *            the time_difference to set
	 */
	public void setTime_difference(String time_difference) {
		this.time_difference = time_difference;
	}

	/**
	 * @return String
	 */
	private String getUTCFromRawTimeZoneOffSet() {
		String gmt = "";
		// Throws NullPointerException when time_difference was never set; a blank value yields an
		// empty string.
		if (!time_difference.trim().isEmpty()) {
			final StringBuilder gmtString = new StringBuilder();
			gmtString.append("(").append(time_difference.trim()).append(")");
			gmt = gmtString.toString().trim();
		}
		return gmt;
	}

	@Override
	public String toString() {
		final StringBuilder stringBuilder = new StringBuilder();
		// A null name is written as "null".
		stringBuilder.append(name).append(" ");
		stringBuilder.append(getUTCFromRawTimeZoneOffSet());
		// The trim drops the trailing space when there is no offset text.
		return stringBuilder.toString().trim();
	}
}
