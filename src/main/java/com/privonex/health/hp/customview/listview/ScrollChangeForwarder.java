/*
 * Turns View scroll-change callbacks into ScrollListener calls, converting absolute scroll
 * positions into per-event deltas.
 */
package com.privonex.health.hp.customview.listview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollChangeForwarder implements View.OnScrollChangeListener {
    public final VerticalRecyclerView.ScrollListener scrollListener;

    public ScrollChangeForwarder(VerticalRecyclerView.ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public final void onScrollChange(View recyclerView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Each delta is new minus old, so a move from scrollY 100 to 130 reports dy 30. The cast
        // needs the listener to be registered on a RecyclerView.
        scrollListener.onScrolled((RecyclerView) recyclerView, scrollX - oldScrollX, scrollY - oldScrollY);
    }
}
