/*
 * Holds the response to adding a subscription for a patient: the package, its price and the
 * created subscription. Jackson fills it through the setters, skips unknown JSON fields, and
 * leaves null any field the response omits.
 */
package com.privonex.health.hp.modules.consultations.monitoring.model;

import com.privonex.health.hp.models.ResponseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddSubscriptionForPatient extends ResponseModel
{

  private Package contPackage;

  private MonitoringPrice price;

  private Subscription subscription;


  public Package getContPackage()
  {
    return contPackage;
  }

  public MonitoringPrice getPrice()
  {
    return price;
  }

  public Subscription getSubscription()
  {
    return subscription;
  }

  public void setContPackage(Package contPackage)
  {
    this.contPackage = contPackage;
  }

  public void setPrice(MonitoringPrice price)
  {
    this.price = price;
  }

  public void setSubscription(Subscription subscription)
  {
    this.subscription = subscription;
  }
}
