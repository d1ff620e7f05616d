/*
 * Marker popup for a highlighted chart point: candle entries show their high value, and other
 * entries show y, an x-axis label from xVals and the entry's attached data.
 */
package com.privonex.health.hp.managers.chart;

import android.app.Activity;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.privonex.health.hp.R;

import java.util.List;

/**
 * Custom implementation of the MarkerView.
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;
    private List<String> xVals;
    private Activity activity;

    public MyMarkerView(Activity context, int layoutResource, List<String> xVals) {
        super(context, layoutResource);
        this.xVals = xVals;
        // this markerview only displays a textview
        tvContent = findViewById(R.id.tvContent);
        activity = context;
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            // Shown with no decimals and with thousands separators.
            tvContent.setText(Utils.formatNumber(ce.getHigh(), 0, true));

        } else {
            int index=(int)e.getX();
            // x is truncated to index xVals, so it must lie inside the list; y 5.0 at x 2.7 with
            // data "A" shows "5.0, " followed by xVals.get(2) and "@A".
            tvContent.setText(e.getY() +", " + xVals.get((int) e.getX()) + "@"+e.getData());

        }

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {

        // Centres the marker horizontally over the point with its bottom edge on it: a 200 x 80
        // view gives an offset of (-100, -80).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
