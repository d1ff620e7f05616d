/*
 * Turns x-axis values into labels: whole values pick a string from datesList by index, fractional
 * values are passed to a shared Utils helper, and out-of-range values get an empty label.
 */
package com.privonex.health.hp.managers.chart;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.privonex.health.hp.managers.utils.Utils;

import java.util.List;

public class XAxisDateValueFormatter extends ValueFormatter {
    List<String> datesList;
    LineChart mChart;

    public XAxisDateValueFormatter(List<String> datesList, LineChart mChart) {
        this.datesList = datesList;
        this.mChart = mChart;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {

        int index = (int) value;
        // The cast truncates toward zero, so a value like -0.5 maps to index 0 and passes this
        // check.
        if (index < 0 || index >= datesList.size()) {
            return "";
        } else {
            float noticePasswordChangefloat = value % 1f;
            // Example: 3.0 returns datesList.get(3), while 3.25 passes 0.25 to the helper.
            if (noticePasswordChangefloat == 0f) {
                return datesList.get(index);
            } else {
                return Utils.getXAxisPercentToTimeForGraph(noticePasswordChangefloat);
            }
        }

    }
}
