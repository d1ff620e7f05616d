/*
 * Holds a patient's monitored health record items, how many are unreviewed, and an alert flag.
 * Jackson fills it with unknown fields ignored.
 */
package com.privonex.health.hp.modules.consultations.monitoring.model;

import app.base.BaseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonitoredHealthRecords extends BaseModel
{

  private List<MonitoredHealthRecordItem> monitoredHealthRecordItems;

  /**
   * Boxed, so it stays null rather than 0 when the response omits it.
   */
  private Integer unreviewedCount;
  
  /**
   * Primitive and public, so it defaults to false and can also be set directly without the setter.
   */
  public boolean showAlert;

  public List<MonitoredHealthRecordItem> getMonitoredHealthRecordItems()
  {
    return monitoredHealthRecordItems;
  }

  public Integer getUnreviewedCount()
  {
    return unreviewedCount;
  }
  
  public boolean isShowAlert()
  {
    return showAlert;
  }

  public void setMonitoredHealthRecordItems(List<MonitoredHealthRecordItem> monitoredHealthRecordItems)
  {
    this.monitoredHealthRecordItems = monitoredHealthRecordItems;
  }

  public void setShowAlert(boolean showAlert)
  {
    this.showAlert = showAlert;
  }

  public void setUnreviewedCount(Integer unreviewedCount)
  {
    this.unreviewedCount = unreviewedCount;
  }
}
