/*
 * Pairs an int count with an Employees list, both public and also reachable through getters and
 * setters. Nothing here keeps count equal to the list size.
 */
package com.privonex.health.hp.modules.patient_health_data.model.feedback;

import java.util.ArrayList;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class FeedBackEmployee {

    public int count;
    public ArrayList<Employees> employees;

    public int getCount() {return count;}
    public ArrayList<Employees> getEmployees() {return employees;}
    public void setCount(int count) {this.count=count;}
    public void setEmployees(ArrayList<Employees> employees) {this.employees=employees;}
}
