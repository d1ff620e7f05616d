/*
 * Implemented by BottomBar, which selects or deselects the given tab by its position.
 */
package com.privonex.health.hp.customview.bottombar;

/**
 * The host of a BottomBar's tabs: redraws one tab once its layout is known.
 */
public interface BottomBarController {

    void updateTab(BottomBarTab tab);
}
