package com.privonex.health.hp.customview.bottombar;

/**
 * Told when the user, or selectTabAtPosition, moves the BottomBar to another tab.
 */
public interface OnTabSelectListener {

    /**
     * @param tabId the resource id of the newly selected tab
     */
    void onTabSelected(int tabId);
}
