// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: a small
// working replacement that keeps the chart data and draws it plainly; only the members the app calls.
package com.github.mikephil.charting.data;

/** One point of a chart: x, y and optional attached data. */
public class Entry extends BaseEntry {
    private float x;

    public Entry() {
    }

    public Entry(float x, float y) {
        super(y);
        this.x = x;
    }

    public Entry(float x, float y, Object data) {
        super(y, data);
        this.x = x;
    }

    public float getX() { return x; }
    public void setX(float x) { this.x = x; }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + getY();
    }
}
