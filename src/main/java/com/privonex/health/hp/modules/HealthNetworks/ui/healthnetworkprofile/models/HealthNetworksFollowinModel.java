package com.privonex.health.hp.modules.HealthNetworks.ui.healthnetworkprofile.models;

/**
 * One person the user follows: the same fields as a follower.
 */
public class HealthNetworksFollowinModel extends HealthNetworksFollowersListModel {
}
