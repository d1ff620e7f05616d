/*
 * Empty Jackson target: unknown properties are ignored, so any JSON object maps to an instance
 * holding no data.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.tracker_detail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class OldValue {
}
