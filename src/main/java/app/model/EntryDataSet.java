/*
 * Data set that also reports a maximum entry count.
 */
package app.model;

public interface EntryDataSet<T extends z3.i_2> extends DataSet<T> {

    int getMaxEntryCount();
}
