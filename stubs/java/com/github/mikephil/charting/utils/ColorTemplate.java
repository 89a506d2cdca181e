/* Stand-in for MPAndroidChart's ColorTemplate (not served; see charts/BarChart): a palette of bar colours. */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /** Soft colours, used in turn for the bars of a data set. */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(0x9C, 0xCC, 0x65), Color.rgb(0xFF, 0xD5, 0x4F), Color.rgb(0x4F, 0xC3, 0xF7),
            Color.rgb(0xF0, 0x62, 0x92), Color.rgb(0xBA, 0x68, 0xC8)};
}
