/*
 * A SwipeRefreshLayout that decides whether its content can scroll up from an attached ListView's
 * first visible row, not from its direct child.
 */
package com.privonex.health.hp.customview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    public ListView listView;
    public VerticalSwipeRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
    }

    @Override
    public final boolean canChildScrollUp() {
        // With no list set this returns false, so the pull gesture is allowed. Otherwise the
        // gesture is allowed only while row 0 is at least partly visible; a first visible position
        // of 3 returns true and blocks it.
        return listView != null && listView.getFirstVisiblePosition() != 0;
    }


    /**
     * setter getter
     * */

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }
}
