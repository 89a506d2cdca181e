/*
 * Marks one group as animating when it is expanded through expandGroupWithAnimation. The adapter's
 * getChildView checks that mark and starts a fade on each row it returns for the marked group.
 * layoutChildren clears the mark once a layout pass is done, and collapse clears it at once, so
 * collapsing never animates.
 */
package com.Valreren.MustPlanIt.ServiceProvider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups can be expanded with their rows fading in. The adapter supplies
 * the rows through getRealChildView / getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final int ANIMATION_DURATION = 300;
    /**
     * -1 means no group is animating; group positions start at 0, so no real group matches it.
     */
    private int animatedGroup = -1;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        // The mark is set before expandGroup so that it is already in place when the following
        // layout builds the group's rows.
        animatedGroup = groupPos;
        return expandGroup(groupPos);
    }

    public boolean collapseGroupWithAnimation(int groupPos) {
        animatedGroup = -1;
        return collapseGroup(groupPos);
    }

    @Override
    protected void layoutChildren() {
        // super.layoutChildren runs first because it is the step that asks the adapter for the
        // visible rows while the mark is still set.
        super.layoutChildren();
        // Only the rows laid out right after the expand fade in; later rebinds show plainly.
        animatedGroup = -1;
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Being final means subclasses supply rows only through getRealChildView and cannot skip
         * the fade check.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View row = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // The instanceof check lets the adapter also serve a plain ExpandableListView, where
            // rows never animate.
            if (parent instanceof AnimatedExpandableListView && ((AnimatedExpandableListView) parent).animatedGroup == groupPosition) {
                AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(ANIMATION_DURATION);
                row.startAnimation(fadeIn);
            }
            return row;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
