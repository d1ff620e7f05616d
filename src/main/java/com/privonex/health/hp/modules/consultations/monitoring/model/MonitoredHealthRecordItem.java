/*
 * Pairs a personal health record item with the threshold value set for monitoring it, read from
 * JSON with unknown fields ignored.
 */
package com.privonex.health.hp.modules.consultations.monitoring.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonitoredHealthRecordItem extends BaseModel
{
  private PersonalHealthRecordItem personalHealthRecordItem;

  /**
   * Kept as the raw string from the response; callers must parse it themselves before comparing
   * numbers.
   */
  private String thresholdValue;

  public PersonalHealthRecordItem getPersonalHealthRecordItem()
  {
    return personalHealthRecordItem;
  }

  public String getThresholdValue()
  {
    return thresholdValue;
  }

  public void setPersonalHealthRecordItem(PersonalHealthRecordItem personalHealthRecordItem)
  {
    this.personalHealthRecordItem = personalHealthRecordItem;
  }

  public void setThresholdValue(String thresholdValue)
  {
    this.thresholdValue = thresholdValue;
  }
}
