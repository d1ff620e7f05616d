/*
 * Radar data set of z3.r_2 entries with fill alpha, spoke and web styling, value text colour and a
 * filled flag.
 */
package app.model;

import z3.r_2;

public interface RadarDataSet extends CandleDataSet<r_2> {
    float getFillAlpha();
    float getSpokeWidth();
    float getWebWidth();

    int getValueTextColor();
    int getWebAlpha();
    int getWebColor();

    boolean isFilled();
}
