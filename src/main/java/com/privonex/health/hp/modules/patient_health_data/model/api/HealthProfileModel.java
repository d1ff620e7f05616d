/*
 * Declares no members of its own; everything it has comes from BaseModel.
 */
package com.privonex.health.hp.modules.patient_health_data.model.api;

import app.base.BaseModel;

public class HealthProfileModel extends BaseModel {
}
