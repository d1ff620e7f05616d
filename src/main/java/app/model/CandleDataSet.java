/*
 * Extends the bubble contract with a shadow width and a hook run after setup.
 */
package app.model;

public interface CandleDataSet<T extends z3.i_2> extends BubbleDataSet<T> {

    float getShadowWidth();

    void updateAfterSetup();
}
