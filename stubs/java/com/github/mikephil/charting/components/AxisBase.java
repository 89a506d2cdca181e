/* Stand-in for MPAndroidChart's axis base (not served; see charts/BarChart): whether the axis draws grid lines. */
package com.github.mikephil.charting.components;

public class AxisBase {

    private boolean drawGridLines = true;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }
}
