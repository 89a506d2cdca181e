/*
 * Stand-in for fenchtose tooltip's TooltipAnimation (com.fenchtose:tooltip is not served): how a
 * Tooltip appears and goes away. Written from the app's calls, new TooltipAnimation(type, duration).
 */
package com.fenchtose.tooltip;

public class TooltipAnimation {

    public static final int NONE = 0, FADE = 1, REVEAL = 2, SCALE = 3, SCALE_AND_FADE = 4;

    final int type;
    final int duration;

    public TooltipAnimation(int type, int duration) {
        this.type = type;
        this.duration = duration;
    }

    boolean fades() {
        return type == FADE || type == SCALE_AND_FADE;
    }

    boolean scales() {
        return type == REVEAL || type == SCALE || type == SCALE_AND_FADE;
    }
}
