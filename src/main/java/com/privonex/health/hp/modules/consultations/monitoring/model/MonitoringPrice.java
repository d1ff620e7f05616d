/*
 * Pricing for a monitoring package: for each of four plan lengths, a flag saying whether it is
 * offered and its fee, plus a start-up fee and a service tax rate. Jackson fills the fields
 * through the setters and ignores unknown properties.
 */
package com.privonex.health.hp.modules.consultations.monitoring.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonitoringPrice extends BaseModel
{
  /**
   * Plan numbers run from 1 to 4 in order of length. Nothing in this class maps them to the
   * allowed and fee fields; callers do that.
   */
  public static final int ONE_MONTH_PLAN = 1;
  public static final int THREE_MONTHS_PLAN = 2;
  public static final int SIX_MONTHS_PLAN = 3;
  public static final int ONE_YEAR_PLAN = 4;

  /**
   * The allowed flags are boxed Booleans, so a missing flag reads as null rather than false;
   * Boolean.TRUE.equals is the null-tolerant test.
   */
  private Boolean halfyearlyAllowed;

  /**
   * Fees stay as strings from the response, so a caller must parse them before doing any
   * arithmetic.
   */
  private String halfyearlyFees;

  private Boolean monthlyAllowed;

  private String monthlyFees;

  private Boolean quarterlyAllowed;

  private String quarterlyFees;

  /**
   * A Double here, while MonitoringTax carries its service tax as a Float.
   */
  private Double serviceTax;

  private String startUpFees;

  private Boolean yearlyAllowed;

  private String yearlyFees;

  public Boolean getHalfyearlyAllowed()
  {
    return halfyearlyAllowed;
  }

  public String getHalfyearlyFees()
  {
    return halfyearlyFees;
  }

  public Boolean getMonthlyAllowed()
  {
    return monthlyAllowed;
  }

  public String getMonthlyFees()
  {
    return monthlyFees;
  }

  public Boolean getQuarterlyAllowed()
  {
    return quarterlyAllowed;
  }

  public String getQuarterlyFees()
  {
    return quarterlyFees;
  }

  public Double getServiceTax()
  {
    return serviceTax;
  }

  public String getStartUpFees()
  {
    return startUpFees;
  }

  public Boolean getYearlyAllowed()
  {
    return yearlyAllowed;
  }

  public String getYearlyFees()
  {
    return yearlyFees;
  }

  public void setHalfyearlyAllowed(Boolean halfyearlyAllowed)
  {
    this.halfyearlyAllowed = halfyearlyAllowed;
  }

  public void setHalfyearlyFees(String halfyearlyFees)
  {
    this.halfyearlyFees = halfyearlyFees;
  }

  public void setMonthlyAllowed(Boolean monthlyAllowed)
  {
    this.monthlyAllowed = monthlyAllowed;
  }

  public void setMonthlyFees(String monthlyFees)
  {
    this.monthlyFees = monthlyFees;
  }

  public void setQuarterlyAllowed(Boolean quarterlyAllowed)
  {
    this.quarterlyAllowed = quarterlyAllowed;
  }

  public void setQuarterlyFees(String quarterlyFees)
  {
    this.quarterlyFees = quarterlyFees;
  }

  public void setServiceTax(Double serviceTax)
  {
    this.serviceTax = serviceTax;
  }

  public void setStartUpFees(String startUpFees)
  {
    this.startUpFees = startUpFees;
  }

  public void setYearlyAllowed(Boolean yearlyAllowed)
  {
    this.yearlyAllowed = yearlyAllowed;
  }

  public void setYearlyFees(String yearlyFees)
  {
    this.yearlyFees = yearlyFees;
  }
}
