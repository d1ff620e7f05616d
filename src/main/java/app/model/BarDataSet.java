/*
 * Data set of z3.a_2 entries whose values may be stacked, exposing the stack labels and size.
 */
package app.model;

public interface BarDataSet extends EntryDataSet<z3.a_2> {

    String[] getStackLabels();

    int getStackSize();

    boolean isStacked();
}
