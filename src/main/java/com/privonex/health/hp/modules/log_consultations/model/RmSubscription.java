/*
 * Binds one subscription record from JSON, nesting a CcPackage and a LastInvoice, with plain
 * accessors and no logic; unknown keys are skipped and null or empty fields are left out when
 * serialized.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public
class RmSubscription extends BaseModel
{
	private CcPackage ccPackage;
	private String id;
	/**
	 * Unlike the other fields this one is public, so callers can read or replace it directly as
	 * well as through the accessors.
	 */
	public LastInvoice lastInvoice;
	private String subscriptionStatus;
	/**
	 * A primitive long, so it reads as 0 rather than null when the JSON has no such key.
	 */
	private long lastRenewed;
	
	/**
	 * The string shows only the id, package, renewal value and status; lastInvoice is left out.
	 */
	@Override
	public String toString()
	{
		return "ClassPojo [id = " + id + ", ccPackage = " + ccPackage
				+ ", lastRenewed = " + lastRenewed + ", subscriptionStatus = "
				+ subscriptionStatus + "]";
	}
	
	public CcPackage getCcPackage()
	{
		return ccPackage;
	}
	
	public void setCcPackage(CcPackage ccPackage)
	{
		this.ccPackage = ccPackage;
	}
	
	@Override
	public String getId()
	{
		return id;
	}
	
	@Override
	public void setId(String id)
	{
		this.id = id;
	}
	
	public LastInvoice getLastInvoice()
	{
		return lastInvoice;
	}
	
	public void setLastInvoice(LastInvoice lastInvoice)
	{
		this.lastInvoice = lastInvoice;
	}
	
	public long getLastRenewed()
	{
		return lastRenewed;
	}
	
	public void setLastRenewed(long lastRenewed)
	{
		this.lastRenewed = lastRenewed;
	}
	
	public String getSubscriptionStatus()
	{
		return subscriptionStatus;
	}
	
	public void setSubscriptionStatus(String subscriptionStatus)
	{
		this.subscriptionStatus = subscriptionStatus;
	}
}
