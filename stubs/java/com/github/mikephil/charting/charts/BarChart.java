/*
 * Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting, v2 API): the library is not
 * served (JitPack only), so this small View draws the bars it is given: one slot per x label, a bar per
 * entry scaled to the largest value, optional values, grid lines, shadow, legend and description, and a
 * growing animation. It holds only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * This stub handles no touch, so a tap does not highlight a bar and the chart cannot be dragged,
 * unlike MPAndroidChart's BarChart, which does both by default.
 */
public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    /**
     * Only a left axis exists here, and it is read only for its grid-line switch; no axis labels
     * are drawn, whereas MPAndroidChart draws value labels on both a left and a right axis by
     * default.
     */
    private final YAxis axisLeft = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private String description = "Description";
    private int maxVisibleValueCount = 100;
    private boolean drawBarShadow, drawGridBackground = true;
    private long animationStart, animationMillis;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Values are written over the bars only while the chart has at most this many bars. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** Zooming is not offered by this stand-in: the chart always shows every bar. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public Legend getLegend() {
        return legend;
    }

    /** The bars grow from the bottom over the given time. */
    public void animateY(int millis) {
        animationStart = SystemClock.uptimeMillis();
        animationMillis = millis;
        invalidate();
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float line = paint.getTextSize() * 1.4f;
        if (data == null || data.getXVals().isEmpty()) {
            paint.setColor(Color.GRAY);
            canvas.drawText("No chart data available.", line, getHeight() / 2f, paint);
            return;
        }
        boolean labelsBelow = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float left = line, right = getWidth() - line;
        float top = line + (labelsBelow ? 0 : line);
        float bottom = getHeight() - line - (labelsBelow ? line : 0) - (legend.isEnabled() ? line : 0);
        float phase = animationMillis <= 0 ? 1 : Math.min(1f, (SystemClock.uptimeMillis() - animationStart) / (float) animationMillis);
        float max = 0;
        int bars = 0;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                max = Math.max(max, e.getVal());
                bars++;
            }
        }
        if (max <= 0) max = 1;
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        int slots = data.getXVals().size();
        float slot = (right - left) / slots;
        paint.setColor(Color.LTGRAY);
        for (int i = 0; axisLeft.isDrawGridLinesEnabled() && i <= 4; i++)
            canvas.drawLine(left, bottom - (bottom - top) * i / 4, right, bottom - (bottom - top) * i / 4, paint);
        for (int i = 0; xAxis.isDrawGridLinesEnabled() && i < slots; i++)
            canvas.drawLine(left + slot * (i + .5f), top, left + slot * (i + .5f), bottom, paint);
        int sets = data.getDataSets().size();
        float barWidth = slot * 0.7f / Math.max(1, sets);
        for (int s = 0; s < sets; s++) {
            BarDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getEntries().size(); i++) {
                BarEntry e = set.getEntries().get(i);
                float x = left + slot * e.getXIndex() + slot * 0.15f + barWidth * s;
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(x, top, x + barWidth, bottom, paint);
                }
                // The tallest bar fills the whole plot height here, while MPAndroidChart leaves
                // some room above the largest value by default.
                float y = bottom - (bottom - top) * e.getVal() / max * phase;
                paint.setColor(set.getColor(i));
                canvas.drawRect(x, y, x + barWidth, bottom, paint);
                if (set.isDrawValuesEnabled() && bars <= maxVisibleValueCount) {
                    paint.setColor(Color.DKGRAY);
                    canvas.drawText(String.valueOf(e.getVal()), x, y - 4, paint);
                }
            }
        }
        paint.setColor(Color.DKGRAY);
        float labelY = labelsBelow ? bottom + line : top - line / 3;
        float free = left;
        for (int i = 0; i < slots; i++) {
            String label = data.getXVals().get(i);
            float x = left + slot * (i + .5f) - paint.measureText(label) / 2;
            if (x < free) continue;
            canvas.drawText(label, x, labelY, paint);
            free = x + paint.measureText(label) + paint.measureText("m") * xAxis.getSpaceBetweenLabels();
        }
        float legendY = getHeight() - line / 2;
        for (int s = 0, x = (int) left; legend.isEnabled() && s < sets; s++) {
            BarDataSet set = data.getDataSets().get(s);
            paint.setColor(set.getColor(0));
            canvas.drawRect(x, legendY - paint.getTextSize() * .8f, x + paint.getTextSize() * .8f, legendY, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(set.getLabel(), x + paint.getTextSize(), legendY, paint);
            x += paint.getTextSize() * 2 + paint.measureText(set.getLabel());
        }
        if (description.length() > 0)
            canvas.drawText(description, right - paint.measureText(description), legendY, paint);
        if (phase < 1) postInvalidateOnAnimation();
    }
}
