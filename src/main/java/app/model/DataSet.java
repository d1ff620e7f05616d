/*
 * Core contract of a chart data set over z3.i_2 entries. It covers lookup of entries by index, x
 * value, pixel position or point, and per-index colours. It also covers value bounds and range,
 * axis dependency, label, value and fill formatters, and flags for visibility, value drawing and
 * highlighting. Implementations also expose calls to recompute bounds, invalidate and recalculate.
 */
package app.model;

import java.util.List;

import y3.j_2;

public interface DataSet<T extends z3.i_2> {

    int getEntryIndex(T entry);
    int getColorAt(int index);
    int getHighlightColor(int index);
    boolean isVisible();
    boolean isDrawValuesEnabled();
    boolean isHighlightEnabled();
    boolean isEnabled();
    a4.d_2 getAxisDependency();
    float getAverage();
    String getLabel();
    void calcMinMax();
    void clear();
    void clearEntries();
    int getCount();
    T getEntryForIndex(int index);

    List<T> getEntriesForXValue(float xValue);
    T getEntryForPixels(float x, float y, z3.h_2.a_2 rounding);
    T getEntryForPoint(float x, float y);

    void setOffsets(float x, float y);
    List<Integer> getColors();
    float getXMax();
    float getYMin();
    float getYMax();
    float getYRange();
    float getMaxValue();
    float getMinValue();
    int getDataSetIndex();
    void invalidate();
    void recalculate();
    void setAxisDependency(a4.d_2 dependency);

    j_2.a_2 getValueFormatter();
    g4.d_2 getFillFormatter();
    int getEntryCount();
    boolean isValid();
}
