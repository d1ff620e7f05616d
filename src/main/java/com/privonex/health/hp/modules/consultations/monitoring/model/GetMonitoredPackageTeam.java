/*
 * Response holding the teams assigned to a monitored package, read by Jackson with unknown fields
 * ignored.
 */
package com.privonex.health.hp.modules.consultations.monitoring.model;

import com.privonex.health.hp.models.ResponseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMonitoredPackageTeam extends ResponseModel
{
  /**
   * Stays null when the response omits the teams field.
   */
  private List<MonitoringTeam> teams;

  public List<MonitoringTeam> getTeams()
  {
    return teams;
  }

  public void setTeams(List<MonitoringTeam> teams)
  {
    this.teams = teams;
  }
}
