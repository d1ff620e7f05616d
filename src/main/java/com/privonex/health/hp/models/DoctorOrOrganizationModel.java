package com.privonex.health.hp.models;

import java.io.Serializable;

/**
 * The doctor or organization a map/address detail screen is opened for, passed whole as the
 * "DOCTORORORGANIZATIONMODEL" intent extra; the screen shows the separate extras beside it.
 */
public class DoctorOrOrganizationModel implements Serializable {
}
