/*
 * Line data set over z3.i_2 entries with circle, fill, line and cubic-curve styling, per-index
 * shapes, and calls to mark it dirty or reset colours.
 */
package app.model;

public interface ILineDataSet extends
        CandleDataSet<z3.i_2> {
    float getCircleSize();
    int getFillColor();
    int getLineColor();
    float getLineSize();
    float getCubicIntensity();

    int getShape();
    int getShapeIndex(int index);

    boolean isDrawCircles();
    boolean isDrawCubic();

    void markDirty();
    void resetColors();
}
