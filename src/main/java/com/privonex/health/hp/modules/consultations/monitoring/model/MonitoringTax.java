/*
 * Tax rates applied to monitoring charges: a service tax and two cess values, read from JSON with
 * unknown fields ignored.
 */
package com.privonex.health.hp.modules.consultations.monitoring.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonitoringTax extends BaseModel
{
  /**
   * All three rates are boxed Floats, so a missing rate is null and must be checked before
   * unboxing.
   */
  private Float eduCess;

  private Float highEduCess;

  private Float serviceTax;

  public Float getEduCess()
  {
    return eduCess;
  }

  public Float getHighEduCess()
  {
    return highEduCess;
  }

  public Float getServiceTax()
  {
    return serviceTax;
  }

  public void setEduCess(Float eduCess)
  {
    this.eduCess = eduCess;
  }

  public void setHighEduCess(Float highEduCess)
  {
    this.highEduCess = highEduCess;
  }

  public void setServiceTax(Float serviceTax)
  {
    this.serviceTax = serviceTax;
  }
}
