/*
 * Pie data set of z3.p_2 entries exposing slice count and spacing, hole settings, radius, angles,
 * rotation and entry label colour, plus layout update and highlight clearing.
 */
package app.model;

import z3.p_2;

public interface IPieDataSet extends DataSet<p_2> {
    void clearHighlight();

    int getEntryLabelColor();
    int getHoleColor();

    float getHoleRadius();
    float getMaxAngle();
    float getRadius();
    float getAngle();
    float getRotation();
    float getSliceSpace();

    int getSliceCount();
    boolean isHoleEnabled();
    void updateLayout();
}
