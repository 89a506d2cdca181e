/*
 * Serializable per-date tally of normal and overbooked counts, with a color code.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import java.io.Serializable;

public class CountMaxOverBook implements Serializable {
    private static final long serialVersionUID = 4855719062426887863L;
    int max_normal = 0;
    float max_overbook = 0;
    String AppointmentDate;
    int colorCode;

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    public int getMax_normal() {
        return max_normal;
    }

    /**
     * Adds to the running total instead of replacing it. For example, calling setMax_normal(3) and
     * then setMax_normal(2) gives 5.
     */
    public void setMax_normal(int max_normal) {
        this.max_normal+=max_normal;
    }

    public float getMax_overbook() {
        return max_overbook;
    }

    /**
     * Accumulates like setMax_normal. For example, 1.5 followed by 0.5 leaves 2.0.
     */
    public void setMax_overbook(float max_overbook) {
        this.max_overbook+=max_overbook;
    }
}
