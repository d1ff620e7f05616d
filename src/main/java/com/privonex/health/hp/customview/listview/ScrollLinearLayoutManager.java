/*
 * A LinearLayoutManager whose scrolling a public flag can switch off.
 */
package com.privonex.health.hp.customview.listview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ScrollLinearLayoutManager extends LinearLayoutManager {

    /**
     * When false, both axes report that they cannot scroll. When true, the normal orientation
     * check decides, so a vertical manager still reports no horizontal scrolling.
     */
    public boolean scrollEnabled = true;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public final boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public final boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
