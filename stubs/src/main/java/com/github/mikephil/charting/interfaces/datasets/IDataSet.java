// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: a small
// working replacement that keeps the chart data and draws it plainly; only the members the app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** A labelled series of entries drawn in its colours. */
public interface IDataSet<T extends Entry> {
    int getEntryCount();
    T getEntryForIndex(int index);
    String getLabel();
    int getColor();
    int getColor(int index);
    boolean isDrawValuesEnabled();
    float getYMin();
    float getYMax();
    float getXMin();
    float getXMax();
    void calcMinMax();
}
