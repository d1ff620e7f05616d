/*
 * Holds one tracked item's name, instruction and monitoring frequency, all as free text bound from
 * JSON through plain getters and setters. Unknown keys are skipped and null or empty fields are
 * left out when serialized.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class Trackable extends BaseModel
{
	private String name;
	private String trackerInstruction;
	/**
	 * The frequency is text, not a number or interval, so callers must interpret it themselves;
	 * null means the key was absent.
	 */
	private String frequencyOfMonitoring;
	
	@Override
	public String toString()
	{
		return "ClassPojo [frequencyOfMonitoring = " + frequencyOfMonitoring
				+ ", trackerInstruction = " + trackerInstruction
				+ ", name = " + name + "]";
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getTrackerInstruction()
	{
		return trackerInstruction;
	}
	
	public void setTrackerInstruction(String trackerInstruction)
	{
		this.trackerInstruction = trackerInstruction;
	}
	
	public String getFrequencyOfMonitoring()
	{
		return frequencyOfMonitoring;
	}
	
	public void setFrequencyOfMonitoring(String frequencyOfMonitoring)
	{
		this.frequencyOfMonitoring = frequencyOfMonitoring;
	}
}
