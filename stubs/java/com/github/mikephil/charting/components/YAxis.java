/* Stand-in for MPAndroidChart's YAxis (not served; see charts/BarChart): the value axis. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
