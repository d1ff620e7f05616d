/*
 * Response listing an organization's monitored packages, read by Jackson with unknown fields
 * ignored.
 */
package com.privonex.health.hp.modules.consultations.monitoring.model;

import com.privonex.health.hp.models.ResponseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAllMonitoredPackagesForOrganization extends ResponseModel
{
  /**
   * Stays null, not empty, when the response has no such field.
   */
  private List<Package> ccPackage;

  public List<Package> getCcPackage()
  {
    return ccPackage;
  }

  public void setCcPackage(List<Package> ccPackage)
  {
    this.ccPackage = ccPackage;
  }
}
