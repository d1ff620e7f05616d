/*
 * Bubble-style data set of z3.f_2 entries adding a circle count and radius.
 */
package app.model;

public interface LineDataSet extends
        BubbleDataSet<z3.f_2> {

    int getCircleCount();

    int getCircleRadius();
}
