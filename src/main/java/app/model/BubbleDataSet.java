/*
 * Data set adding shape calculation, a size scale, and dashed or filled drawing flags.
 */
package app.model;

public interface BubbleDataSet<T extends z3.i_2> extends EntryDataSet<T> {

    void calcShape();
    float getSizeScale();

    boolean isDrawDashed();
    boolean isDrawFilled();
}
