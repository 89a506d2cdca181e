/*
 * Builds a PopupWindow whose real content view is a vertical LinearLayout holding a square pointer
 * image and a FrameLayout for the caller's view. setContentView and setBackgroundDrawable are
 * redirected into that inner frame, so the window itself keeps the container and a transparent
 * background. showAsPointer measures the container at the popup's width, decides whether it fits
 * below the anchor, moves the pointer to the top or bottom of the container, sets its margin and
 * places the window so the pointer lines up with the anchor's centre.
 */
package com.syteria.ppw;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A popup with a pointer toward the view it is shown at. Built in code: the library has no
 * resources of its own.
 */
public class PointerPopupWindow extends PopupWindow {

    public enum AlignMode { DEFAULT, CENTER_FIX, AUTO_OFFSET }

    private final LinearLayout mContainer;
    private final ImageView mPointer;
    private final FrameLayout mContent;
    private AlignMode mAlignMode = AlignMode.DEFAULT;

    public PointerPopupWindow(Context context, int width) {
        super(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        // 12 dp in pixels, truncated to an int: at density 2.75 the pointer is 33 px square.
        int size = (int) (12 * context.getResources().getDisplayMetrics().density);
        mPointer = new ImageView(context);
        mPointer.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        mContent = new FrameLayout(context);
        mContainer.addView(mPointer);
        mContainer.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // super is called because the override below would try to put the container inside its own
        // child frame.
        super.setContentView(mContainer);
        super.setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    @Override
    public void setContentView(View view) {
        // While the superclass constructor runs, the final field is not yet assigned, so such a
        // call goes straight to the window.
        if (mContent == null) {
            super.setContentView(view);
            return;
        }
        mContent.removeAllViews();
        mContent.addView(view);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Only the content frame gets the background; the pointer above or below it sits on the
        // window's transparent background.
        mContent.setBackgroundDrawable(background);
    }

    public void setPointerImageRes(int res) {
        mPointer.setImageResource(res);
    }

    public void setAlignMode(AlignMode mode) {
        mAlignMode = mode;
    }

    /**
     * Shows the popup under the anchor, or over it when there is no room below, with the pointer at
     * the anchor's centre.
     */
    public void showAsPointer(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        int width = getWidth();
        int anchorCentre = location[0] + anchor.getWidth() / 2;
        int x;
        switch (mAlignMode) {
            case CENTER_FIX:
            case AUTO_OFFSET:
                // Centred on the anchor, then clamped to the screen: anchor centre 540, width 600
                // and screen 1080 give max(0, min(240, 480)) = 240.
                x = Math.max(0, Math.min(anchorCentre - width / 2, screenWidth - width));
                break;
            default:
                // DEFAULT aligns the popup's left edge with the anchor's, with no clamp to the
                // screen.
                x = location[0];
                break;
        }
        // Measured at exactly the popup's width and unbounded height, so the full height is known
        // before choosing a side.
        mContainer.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = mContainer.getMeasuredHeight();
        // Fits below only if the anchor's bottom plus the measured height stays within the screen
        // height; otherwise the popup opens above.
        boolean below = location[1] + anchor.getHeight() + height <= screenHeight;
        mContainer.removeView(mPointer);
        mContainer.addView(mPointer, below ? 0 : 1);
        // The pointer is reinserted first when the popup is below and after the content when
        // above, where it is turned round; its left margin puts its middle on the anchor centre:
        // centre 540, x 240 and a 24 px pointer give 288.
        mPointer.setRotation(below ? 0 : 180);
        ((LinearLayout.LayoutParams) mPointer.getLayoutParams()).leftMargin =
                Math.max(0, anchorCentre - x - mPointer.getLayoutParams().width / 2);
        // Below, the window's top meets the anchor's bottom; above, its measured height is
        // subtracted so its bottom meets the anchor's top.
        int y = below ? location[1] + anchor.getHeight() : location[1] - height;
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
