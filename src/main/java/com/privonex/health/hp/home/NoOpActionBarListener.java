/*
 * Implements CustomActionBar.ActionBarListener with every callback empty, so a toolbar given it
 * ignores all events, back included.
 */
package com.privonex.health.hp.home;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;

public final class NoOpActionBarListener
        implements CustomActionBar.ActionBarListener {

    @Override
    public void onBackButtonCLick() {
    }

    @Override
    public void onSearchButtonClick(String query) {
    }

    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void onMenuItemButtnCalick() {
    }
}
