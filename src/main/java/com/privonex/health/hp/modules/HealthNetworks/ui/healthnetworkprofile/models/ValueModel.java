/*
 * Plain holder for a following value and a recommended value, both as strings.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.models;

public class ValueModel {
    public String following;
    public String recommended;
}
