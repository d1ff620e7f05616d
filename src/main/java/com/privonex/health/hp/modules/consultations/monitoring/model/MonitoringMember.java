/*
 * Links an employee user to a role on a monitoring team, plus an integer view type, read from JSON
 * with unknown fields ignored.
 */
package com.privonex.health.hp.modules.consultations.monitoring.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonitoringMember extends BaseModel
{
  private MonitoringEmployee employeeUser;

  private String role;

  /**
   * Primitive int, so it reads 0 whenever the JSON omits it.
   */
  private int viewType;

  public MonitoringEmployee getEmployeeUser()
  {
    return employeeUser;
  }

  public String getRole()
  {
    return role;
  }

  public int getViewType()
  {
    return viewType;
  }

  public void setEmployeeUser(MonitoringEmployee employeeUser)
  {
    this.employeeUser = employeeUser;
  }

  public void setRole(String role)
  {
    this.role = role;
  }

  public void setViewType(int viewType)
  {
    this.viewType = viewType;
  }
}
