/*
 * Response gathering everything about one monitored package in one object: the package, the
 * patient, the pricing and tax, the subscription and the user's tracker settings. Jackson fills
 * each field through its setter and ignores unknown JSON properties. NON_EMPTY drops null fields
 * when the object is written back out.
 */
package com.privonex.health.hp.modules.consultations.monitoring.model;

import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Patient;
import com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model.UserSettings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMonitoredPackageDetails extends ResponseModel
{
  /**
   * Each of these fields stays null when the response omits it, so callers check before use.
   */
  private Package ccPackage ;

  private Patient patient;

  private MonitoringPrice price;

  private Subscription subscription;

  /**
   * Tax rates arrive separately from the price, which carries its own serviceTax value.
   */
  private MonitoringTax tax;

  private UserSettings userSettings;


  public Package getCcPackage()
  {
    return ccPackage;
  }

  public Patient getPatient()
  {
    return patient;
  }

  public MonitoringPrice getPrice()
  {
    return price;
  }

  public Subscription getSubscription()
  {
    return subscription;
  }

  public MonitoringTax getTax()
  {
    return tax;
  }

  public UserSettings getUserSettings()
  {
    return userSettings;
  }

  public void setCcPackage(Package ccPackage)
  {
    this.ccPackage = ccPackage;
  }

  public void setPatient(Patient patient)
  {
    this.patient = patient;
  }

  public void setPrice(MonitoringPrice price)
  {
    this.price = price;
  }

  public void setSubscription(Subscription subscription)
  {
    this.subscription = subscription;
  }

  public void setTax(MonitoringTax tax)
  {
    this.tax = tax;
  }

  public void setUserSettings(UserSettings userSettings)
  {
    this.userSettings = userSettings;
  }
}
