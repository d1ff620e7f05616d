/*
 * Response for one page of patients monitored under a package: the package id, its subscriptions
 * and a total count. Unknown JSON fields are ignored.
 */
package com.privonex.health.hp.modules.consultations.monitoring.model;

import com.privonex.health.hp.models.ResponseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMonitoredPatientsForPackage extends ResponseModel
{
  private String packageId;

  /**
   * Its size can differ from totalCount, because the two are read independently from the response.
   */
  private List<Subscription> subscriptions;

  /**
   * A boxed Long that stays null when absent, so unboxing it needs a null check.
   */
  private Long totalCount;

  public String getPackageId()
  {
    return packageId;
  }

  public List<Subscription> getSubscriptions()
  {
    return subscriptions;
  }

  public Long getTotalCount()
  {
    return totalCount;
  }

  public void setPackageId(String packageId)
  {
    this.packageId = packageId;
  }

  public void setSubscriptions(List<Subscription> subscriptions)
  {
    this.subscriptions = subscriptions;
  }

  public void setTotalCount(Long totalCount)
  {
    this.totalCount = totalCount;
  }
}
