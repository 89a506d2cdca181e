/*
 * Stand-in for fenchtose tooltip's Tooltip (com.fenchtose:tooltip is not served): a view laid over
 * a parent layout that shows the given content next to an anchor, with a pointed tip toward the
 * anchor, optionally animated, kept inside the parent (autoAdjust) and closed by a tap outside the
 * content (cancelable) or by dismiss. Only the members the app calls, written from those calls.
 */
package com.fenchtose.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class Tooltip extends ViewGroup {

    public static final int LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3;

    private final Builder b;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tipPath = new Path();

    private Tooltip(Builder b) {
        super(b.context);
        this.b = b;
        setWillNotDraw(false);
        addView(b.content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // placed again whenever the anchor is laid out or moves
        b.anchor.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int bottom, int ol, int ot, int or, int ob) {
                requestLayout();
            }
        });
        if (b.tip != null) {
            paint.setColor(b.tip.color);
            paint.setPathEffect(new CornerPathEffect(b.tip.radius));
        }
    }

    /** The pointed tip: its size, colour and corner radius. */
    public static class Tip {
        final int width, height, color, radius;

        public Tip(int width, int height, int color, int radius) {
            this.width = width;
            this.height = height;
            this.color = color;
            this.radius = radius;
        }
    }

    public static class Builder {
        private final Context context;
        private View anchor, content;
        private int position = BOTTOM, padding;
        private TooltipAnimation animation;
        private boolean autoAdjust, cancelable, debug;
        private Tip tip;
        private ViewGroup root;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchor(View anchor, int position) {
            this.anchor = anchor;
            this.position = position;
            return this;
        }

        public Builder animate(TooltipAnimation animation) {
            this.animation = animation;
            return this;
        }

        public Builder autoAdjust(boolean autoAdjust) {
            this.autoAdjust = autoAdjust;
            return this;
        }

        public Builder withPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder content(View content) {
            this.content = content;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder withTip(Tip tip) {
            this.tip = tip;
            return this;
        }

        public Builder into(ViewGroup root) {
            this.root = root;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Adds the tooltip over the root layout and answers it. */
        public Tooltip show() {
            Tooltip tooltip = new Tooltip(this);
            root.addView(tooltip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tooltip.animateIn();
            return tooltip;
        }
    }

    public void dismiss(boolean animate) {
        final ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) return;
        TooltipAnimation a = b.animation;
        if (!animate || a == null || a.type == TooltipAnimation.NONE) {
            parent.removeView(this);
            return;
        }
        animate().alpha(a.fades() ? 0f : 1f).scaleX(a.scales() ? 0f : 1f).scaleY(a.scales() ? 0f : 1f)
                .setDuration(a.duration).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(Tooltip.this);
                    }
                });
    }

    private void animateIn() {
        TooltipAnimation a = b.animation;
        if (a == null || a.type == TooltipAnimation.NONE) return;
        if (a.fades()) setAlpha(0f);
        if (a.scales()) {
            setScaleX(0f);
            setScaleY(0f);
        }
        animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(a.duration);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        b.content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
        Rect a = anchorRect();
        int cw = b.content.getMeasuredWidth(), ch = b.content.getMeasuredHeight();
        int gap = (b.tip != null ? b.tip.height : 0) + b.padding;
        int x, y;
        if (b.position == LEFT || b.position == RIGHT) {
            x = b.position == LEFT ? a.left - gap - cw : a.right + gap;
            y = a.centerY() - ch / 2;
        } else {
            x = a.centerX() - cw / 2;
            y = b.position == TOP ? a.top - gap - ch : a.bottom + gap;
        }
        if (b.autoAdjust) {
            x = Math.max(0, Math.min(x, getWidth() - cw));
            y = Math.max(0, Math.min(y, getHeight() - ch));
        }
        b.content.layout(x, y, x + cw, y + ch);
        tipPath.reset();
        if (b.tip == null) return;
        int tw = b.tip.width / 2;
        switch (b.position) {
            case LEFT: tipPath.moveTo(a.left - b.padding, a.centerY()); tipPath.lineTo(x + cw, a.centerY() - tw); tipPath.lineTo(x + cw, a.centerY() + tw); break;
            case RIGHT: tipPath.moveTo(a.right + b.padding, a.centerY()); tipPath.lineTo(x, a.centerY() - tw); tipPath.lineTo(x, a.centerY() + tw); break;
            case TOP: tipPath.moveTo(a.centerX(), a.top - b.padding); tipPath.lineTo(a.centerX() - tw, y + ch); tipPath.lineTo(a.centerX() + tw, y + ch); break;
            default: tipPath.moveTo(a.centerX(), a.bottom + b.padding); tipPath.lineTo(a.centerX() - tw, y); tipPath.lineTo(a.centerX() + tw, y);
        }
        tipPath.close();
        if (b.debug) Log.d("Tooltip", "anchor " + a + " content at " + x + "," + y);
    }

    /** The anchor's bounds in this view's coordinates (taken from the parent: this view may be scaled). */
    private Rect anchorRect() {
        int[] parent = new int[2], its = new int[2];
        ((View) getParent()).getLocationInWindow(parent);
        b.anchor.getLocationInWindow(its);
        int left = its[0] - parent[0] - getLeft(), top = its[1] - parent[1] - getTop();
        return new Rect(left, top, left + b.anchor.getWidth(), top + b.anchor.getHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawPath(tipPath, paint);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!b.cancelable) return false;
        Rect r = new Rect();
        b.content.getHitRect(r);
        if (event.getAction() == MotionEvent.ACTION_UP && !r.contains((int) event.getX(), (int) event.getY())) dismiss(true);
        return true;
    }
}
