/*
 * Inherits layout, loading and handling of extras from HealthNetworksDetailViewArticle and
 * overrides only getActivityId.
 */
package com.privonex.health.hp.modules.HealthNetworks.ui.detailview;

/**
 * Detail screen for one health-network post or health tip (every stream item that is not an
 * ARTICLE). Posts come in the same item shape as articles (title, author, counts, images,
 * snippet, an optional link), so the article screen shows them; this class gives the post path
 * its own screen id. The same extras apply: "MODEL" and "POSITION" from the lists, or
 * NODEID/ITEMID/TYPE from a push.
 */
public class HealthNetworksDetailViewPost extends HealthNetworksDetailViewArticle {

    /**
     * Returns this class's own id in place of the one the article screen reports, so the post path
     * can be told apart; changing the string changes that id.
     */
    @Override
    public String getActivityId() {
        return "HealthNetworksDetailViewPost";
    }
}
