/* Stand-in for MPAndroidChart's Legend (not served; see charts/BarChart): whether the data set labels are shown. */
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
